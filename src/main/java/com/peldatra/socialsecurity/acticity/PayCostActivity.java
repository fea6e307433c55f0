/*
 * Entry screen for two fee payments, social insurance and health insurance. Each tile opens its
 * own payment screen only when a user id is stored. Otherwise it shows a login prompt, starts
 * LoginActivity and finishes this screen.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;

public class PayCostActivity extends BaseActivity {
    TextView textViewsb;//社保
    TextView textViewyb;//医保
    String user_id;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycostactivity);
        // Read once in onCreate; a login made while this screen stays open is not seen until it is
        // created again.
        user_id = mPreferences.getString("user_id", "");
        textViewsb = (TextView)findViewById(R.id.pay_cost_sb);
        textViewyb=(TextView)findViewById(R.id.pay_cost_yb);
        imageView = (ImageView)findViewById(R.id.jf_back_iomage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        textViewsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored value counts as logged out, the same as null.
                if (user_id != null && !user_id.equals("")) {

                    Intent intent = new Intent();
                    intent.setClass(PayCostActivity.this, SocialSecurityAndHealthCareActivity.class);
                    startActivity(intent);
                } else {
                    showToast("请先登录");
                    Intent intent = new Intent();
                    intent.setClass(PayCostActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so the next visit
                    // recreates it and reads user_id afresh.
                    finish();
                }
            }
        });
        textViewyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login check as the social insurance tile, but it leads to YiBaoActivity.
                if (user_id != null && !user_id.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(PayCostActivity.this,YiBaoActivity.class);
                    startActivity(intent);
                } else {
                    showToast("请先登录");
                    Intent intent = new Intent();
                    intent.setClass(PayCostActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
