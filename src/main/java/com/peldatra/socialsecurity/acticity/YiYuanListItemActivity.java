/*
 * Shows six text values passed in the launching Intent (grade, type, address, person, telephone
 * and name) in matching TextViews, and tapping the image closes the screen.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;

public class YiYuanListItemActivity extends BaseActivity{
	ImageView imageView;
	String grade = "";
	String type = "";
	String name = "";
	String address = "";
	String person = "";
	String telephone = "";
	TextView textViewgrade;
	TextView textViewtype;
	TextView textViewaddress;
	TextView textViewperson;
	TextView textViewtelephone;
	TextView textViewtelename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yiyuandetails);
		// The "" initial values of the fields are overwritten even when an extra is absent,
		// because getStringExtra then returns null.
		Intent intent = getIntent();
		grade = intent.getStringExtra("grade");
		name = intent.getStringExtra("name");
		type = intent.getStringExtra("type");
		address = intent.getStringExtra("address");
		person = intent.getStringExtra("person");
		telephone = intent.getStringExtra("telephone");
		// initview must run before initdata, which writes into the views it finds.
		initview();
		initdata();
		initEvent();
	}
	public void initview(){
		imageView = (ImageView) findViewById(R.id.yiyuandetails_image);
		textViewgrade = (TextView) findViewById(R.id.yiyuan_dj);
		textViewtype = (TextView) findViewById(R.id.yiyuan_lx);
		textViewaddress = (TextView) findViewById(R.id.yiyuan_dz);
		textViewperson = (TextView) findViewById(R.id.yiyuan_lxr);
		textViewtelephone = (TextView) findViewById(R.id.yiyuan_dh);
		textViewtelename = (TextView) findViewById(R.id.yiyuan_name);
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
