/*
 * Login screen. The button handler checks the phone and password fields, and when they pass, login
 * posts them as user_phone and password to the LOGIN endpoint. A reply with code 200 stores the
 * returned user_id in the SS preferences and closes the screen. Any other reply, or a network
 * error, is shown as a toast. Two text links open the registration and password-recovery screens,
 * and the back image finishes the activity.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.tool.ComContants;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    ImageView imageViewback;
    EditText editTextphone;
    EditText editTextpassword;
    Button button;
    TextView textViewregister;//注册
    TextView textViewforget;//忘记密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        imageViewback = (ImageView) findViewById(R.id.login_back);
        editTextphone = (EditText) findViewById(R.id.login_phone);
        editTextpassword = (EditText) findViewById(R.id.login_password);
        button = (Button) findViewById(R.id.login_btn);
        textViewregister = (TextView) findViewById(R.id.login_register);
        textViewforget = (TextView) findViewById(R.id.login_forget);
        initevent();
    }

    public void initevent() {
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a password typed with surrounding spaces is sent
                // without them.
                String username = editTextphone.getText().toString().trim();
                String password = editTextpassword.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure: empty phone, then
                // format, then empty password. For example, "1380013800" (ten digits) passes the
                // first check and fails isMobile, so the password is never examined.
                if (username.equals("")) {
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_LONG).show();
                } else if (!Commons.isMobile(username)) {
                    Toast.makeText(LoginActivity.this, "手机格式不对", Toast.LENGTH_LONG).show();
                } else if (password.equals("")) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only when all three checks pass.
                    login(username, password);
                }
            }
        });
        textViewregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisteredActivity.class);
                startActivity(intent);
            }
        });
        textViewforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RetrienePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void login(String username, String password) {
        // The dialog is not cancelable, so it stays up until one of the two callbacks below
        // dismisses it.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_phone", username);
        map.put("password", password);
        PostJsonRequest postJsonRequest = new PostJsonRequest(ComContants.LOGIN, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                try {
                    // A missing code or user_id key throws JSONException, which is only logged.
                    // The screen then stays open with the dialog already closed.
                    if (response.getInt("code") == 200) {
                        mEditor.putString("user_id", response.getString("user_id"));
                        // commit writes synchronously, so the id is stored before finish is
                        // called. SettingFragment reads this key again in its onResume.
                        mEditor.commit();
                        finish();
                    } else {
                        // A non-200 reply keeps the screen open so the user can retry with the
                        // same inputs.
                        showToast(response.getString("msg"));
                    }
                } catch (JSONException e) {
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
