/*
 * Changes the signed-in user's password. onCreate reads user_id from shared preferences, binds the
 * back image, the confirm button and the three text fields, then wires the click handlers. The
 * confirm handler checks the fields in order: old password filled, new password filled, and
 * confirmation filled and equal to the new one. It toasts the first failure and calls etpassword
 * only when all checks pass. The server's msg is shown either way, and the screen closes only on
 * code 200.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑密码
 */
public class EditPasswordActivity extends BaseActivity {
	ImageView imageViewback;
	Button buttonbtn;
	EditText editTextjiu;
	EditText editTextxin;
	EditText editTextnewxin;
	String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
		// Defaults to an empty string when no user_id is stored; the request is still sent with
		// that value.
		user_id = mPreferences.getString("user_id", "");

		imageViewback = (ImageView) findViewById(R.id.edit_password_title_back);
		buttonbtn = (Button) findViewById(R.id.edit_password_sure);
		editTextjiu = (EditText) findViewById(R.id.edit_password_jiu);
		editTextxin = (EditText) findViewById(R.id.edit_password_new);
		editTextnewxin = (EditText) findViewById(R.id.edit_password_new_new);

		initdata();
	}

	public void initdata() {
		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		buttonbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Fields are compared after trim, so input made only of spaces counts as empty.
				if (editTextjiu.getText().toString().trim() == null
						|| editTextjiu.getText().toString().trim().equals("")) {
					Toast.makeText(EditPasswordActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
				} else {
					if (editTextxin.getText().toString().trim() == null||
							editTextxin.getText().toString().trim().equals("")) {
						Toast.makeText(EditPasswordActivity.this, "请输入新密码", Toast.LENGTH_LONG).show();
					} else {
						// A blank confirmation and a mismatch with the new password share the same
						// message.
						if (editTextnewxin.getText().toString().trim() == null ||
								editTextnewxin.getText().toString().trim().equals("") ||
								!editTextnewxin.getText().toString().trim()
										.equals(editTextxin.getText().toString().trim())) {
							Toast.makeText(EditPasswordActivity.this, "密码不一致", Toast.LENGTH_LONG).show();
						}else{
							etpassword();
						}
					}
				}

				
			}
		});
	}
	
	/**
	 * 修改密码
	 */
	private void etpassword() {
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("old_password", editTextjiu.getText().toString().trim());
		// The confirmation field is sent as the new password; the check above ensures it equals
		// the second field after trimming.
		map.put("password", editTextnewxin.getText().toString().trim());

		PostJsonRequest postJsonRequest = new PostJsonRequest(
				"http://api.example/api.php/public/user_edit_password", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgressDialog.dismiss();
						try {
							Log.d("asd", response.toString());
							// On any other code, the server's msg is toasted and the screen stays
							// open so the user can retry.
							if (response.getInt("code") == 200) {
								showToast(response.getString("msg"));
								finish();
							}else {
								
								 showToast(response.getString("msg"));
							}
						} catch (JSONException e) {
							// A reply missing code or msg is only printed; the dialog has already
							// been dismissed.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On network or HTTP failure, the Volley error text is shown and the
						// fields keep their input.
						mProgressDialog.dismiss();

						showToast(error.toString());
					}
				}, map);
		mQueue.add(postJsonRequest);

	}

}
