/*
 * Shows the six text values passed in the launching intent in the details layout, and closes when
 * the back image is tapped. onCreate reads the extras first, then initview finds the views and
 * initdata writes the strings into them.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;

public class YaoFangListItemActivity extends BaseActivity {
    ImageView imageView;
    TextView textViewgrade;
    TextView textViewtype;
    TextView textViewaddress;
    TextView textViewperson;
    TextView textViewtelephone;
    TextView textViewtelename;
    String grade = "";
    String name = "";
    String type = "";
    String address = "";
    String person = "";
    String telephone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaofangdetails);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. YaoFangListActivity sends all six as
        // non-null strings, and these replace the empty defaults above.
        grade = intent.getStringExtra("grade");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        address = intent.getStringExtra("address");
        person = intent.getStringExtra("person");
        telephone = intent.getStringExtra("telephone");
        // initview has to run before initdata, which calls setText on the views it looks up.
        initview();
        initdata();
        initEvent();
    }

    public void initview(){
        imageView = findViewById(R.id.yaofangdetails_image);
        textViewgrade = findViewById(R.id.yaofang_dj);
        textViewtype = findViewById(R.id.yaofang_lx);
        textViewaddress = findViewById(R.id.yaofang_dz);
        textViewperson = findViewById(R.id.yaofang_lxr);
        textViewtelephone = findViewById(R.id.yaofang_dh);
        textViewtelename = findViewById(R.id.yaofang_name);
    }

    public void initdata(){
        textViewgrade.setText(grade);
        textViewtype.setText(type);
        textViewaddress.setText(address);
        textViewperson.setText(person);
        textViewtelephone.setText(telephone);
        textViewtelename.setText(name);
    }

    public void initEvent(){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
