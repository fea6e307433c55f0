/*
 * Payment screen whose confirm button only shows a "支付成功" toast and closes. No request or payment
 * call is made. The back arrow also just finishes.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldatra.socialsecurity.R;

public class PayActivity extends BaseActivity{
    ImageView imageViewback;
    Button buttonbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payactivity);
        imageViewback=(ImageView)findViewById(R.id.pay_image_image);
        buttonbtn=(Button)findViewById(R.id.button_zf_btn_btn);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        buttonbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is tied to PayActivity.this, and the screen finishes right after it is
                // shown.
                Toast.makeText(PayActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
