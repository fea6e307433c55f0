/*
 * Shows a phone-binding screen whose back button closes it and whose bind button shows a success
 * toast and closes it.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.peldatra.socialsecurity.R;

public class BinDingPhoneActivity extends BaseActivity {

	ImageView imageViewback;//返回
	Button buttonbn;//馬上綁定
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindingphone);
		imageViewback= (ImageView) findViewById(R.id.binding_image_back);
		buttonbn= (Button) findViewById(R.id.binding_btn);
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttonbn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast and finish run straight away, with no request or input check.
				Toast.makeText(BinDingPhoneActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
				finish();

			}
		});
	}

}
