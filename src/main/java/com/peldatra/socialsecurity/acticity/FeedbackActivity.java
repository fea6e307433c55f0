/*
 * Sends a free-text feedback message for the stored user. onCreate reads user_id from shared
 * preferences, wires the back image to finish and the button to message. message posts user_id and
 * the trimmed text, shows a progress dialog until a reply arrives, and toasts the server's msg.
 * The screen closes only when code is 200.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	ImageView imageViewback;
	EditText  editTextmessage;
	Button  buttonbtn;
	String user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// Empty string when no user is stored; it is sent as is.
		user_id = mPreferences.getString("user_id", "");
		
		imageViewback = (ImageView) findViewById(R.id.feedback_image);
		buttonbtn = (Button) findViewById(R.id.feedback_btn);
		editTextmessage = (EditText) findViewById(R.id.feedbback_back_edit);
		
		imageViewback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		buttonbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				message();
			}
		});
		
		
		
	}
	
	private void message() {
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// The text is posted without a client-side emptiness check, so the server's code and msg
		// decide the outcome.
		map.put("message", editTextmessage.getText().toString().trim());

		PostJsonRequest postJsonRequest = new PostJsonRequest(
				"http://api.example/api.php/public/message", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.dismiss();
						try {
							Log.d("asd", response.toString());
							// Only 200 closes the screen; other codes keep the typed text so it
							// can be sent again.
							if (response.getInt("code") == 200) {
								showToast(response.getString("msg"));
								finish();
							}else {
								
								 showToast(response.getString("msg"));
							}
						} catch (JSONException e) {
							// JSON errors are only printed; the dialog was dismissed first, so the
							// screen stays usable.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();

						showToast(error.toString());
					}
				}, map);
		mQueue.add(postJsonRequest);

	
	}
	
	

}
