/*
 * Lets a user reset a forgotten password using their phone number and a verification code.
 * onCreate binds the views, creates a 60-second TimeCount and attaches listeners. The code label
 * posts the phone number to the verify endpoint and starts the countdown only when the reply's
 * code is 200. The submit button checks the four fields in order, then posts phone, code and
 * password to the forget-password endpoint, and the screen closes on 200. Both requests use the
 * progress dialog and request queue inherited from BaseActivity, and onDestroy cancels the timer.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrienePasswordActivity extends BaseActivity {
    ImageView imageViewback;
    Button retrienebuttom;
    EditText editTextphone,editTextyz,editTextpasswordqd,editTextpassword;
    TextView textViewyz;
    /**
     * Created once in initView and shared by getverify, which starts it, and onDestroy, which
     * cancels it, so it must exist before any click can arrive.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_password);
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up; calling them the other way round would set listeners on null fields.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        imageViewback = (ImageView)findViewById(R.id.retrieve_password_image_back);
        retrienebuttom = (Button)findViewById(R.id.retrieve_password_login);
        editTextphone = (EditText)findViewById(R.id.retrieve_password_phone);
        editTextyz = (EditText)findViewById(R.id.retrieve_password_yzm);
        editTextpassword = (EditText)findViewById(R.id.retrieve_password_new_password);
        editTextpasswordqd = (EditText)findViewById(R.id.retrieve_password_new_password_sure);
        textViewyz = (TextView)findViewById(R.id.retrieve_password_hu_mibtn);
        // 60000 ms in total with 1000 ms ticks, so the label counts down from about 59 seconds,
        // and onFinish then restores it.
        time = new TimeCount(60000, 1000);

    }

    private void initData() {

    }

    private void initEvent() {
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        retrienebuttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = editTextphone.getText().toString().trim();
                String verifyq = editTextyz.getText().toString().trim();
                String password = editTextpassword.getText().toString().trim();
                String newpassword = editTextpasswordqd.getText().toString().trim();
                // The checks stop at the first failure, so each tap shows at most one toast, and
                // getpassword runs only when every check passes.
                if(username == null || username.equals("")){
                    Toast.makeText(RetrienePasswordActivity.this,"请输入用户名",Toast.LENGTH_LONG).show();
                }else if(!Commons.isMobile(username)){
                    Toast.makeText(RetrienePasswordActivity.this,"手机格式不对",Toast.LENGTH_LONG).show();
                }else if(verifyq == null || verifyq.equals("")){
                    Toast.makeText(RetrienePasswordActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
                }else if(password == null || password.equals("")){
                    Toast.makeText(RetrienePasswordActivity.this,"请输入密码",Toast.LENGTH_LONG).show();
                }else if(newpassword == null || newpassword.equals("")||!newpassword.equals(password)){
                    Toast.makeText(RetrienePasswordActivity.this,"密码不一致",Toast.LENGTH_LONG).show();
                }else{
                    getpassword();
                }
            }
        });

        textViewyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty phone field is rejected before the code request is sent.
                if(editTextphone.getText().toString().trim().equals("")){
                    Toast.makeText(RetrienePasswordActivity.this,"请输入电话号码",Toast.LENGTH_LONG).show();
                }else {
                    getverify();
                }

            }
        });
    }


    private void getpassword(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("phone",editTextphone.getText().toString().trim());
        map.put("verify",editTextyz.getText().toString().trim());
        // The value is read from the confirmation field, which the submit handler has already
        // checked is equal to the first password.
        map.put("password",editTextpasswordqd.getText().toString().trim());
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://socialsecurity.example/api.php/public/user_forget_password", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgressDialog.dismiss();
                try {
                    // Only code 200 closes the screen. Other codes show the server's msg and keep
                    // the inputs for another try. A missing code or msg key throws JSONException,
                    // which is printed, and no toast is shown.
                    if(jsonObject.getInt("code") == 200){
                        showToast(jsonObject.getString("msg"));
                        finish();
                    }else{
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                // Network and HTTP failures show the VolleyError text instead of a server message.
                showToast(volleyError.toString());
            }
        },map);
        mQueue.add(postJsonRequest);
    }
    private void getverify(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("user_phone",editTextphone.getText().toString().trim());
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://socialsecurity.example/api.php/public/verify", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgressDialog.dismiss();
                try {
                    // The server's msg is shown before the code is checked, so the user sees the
                    // reply either way. Only code 200 starts the countdown, so a failed request
                    // leaves the label clickable.
                    showToast(jsonObject.getString("msg"));
                    if(jsonObject.getInt("code") == 200){
                        time.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                showToast(volleyError.toString());
            }
        },map);
        mQueue.add(postJsonRequest);
    }
    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further onTick or onFinish calls from writing to
        // the label of a destroyed screen.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Its callbacks update textViewyz directly, and the timer is built in initView on the UI
     * thread.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {
            // 计时完毕时触发
            textViewyz.setText("重新验证");
            textViewyz.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // 计时过程显示
            textViewyz.setClickable(false);
            textViewyz.setText("倒计时" + millisUntilFinished / 1000 + "秒");
        }
    }

}
