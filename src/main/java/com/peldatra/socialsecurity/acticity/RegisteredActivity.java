/*
 * Runs the account registration screen, which collects a phone number, ID card number, SMS code, a
 * password entered twice, a county and a street, checks them locally, then posts them to a
 * registration endpoint. Every network call goes through the inherited mQueue, shows the progress
 * dialog first and dismisses it in both the success and error listeners. Each time a picker opens,
 * its county or street list is fetched again into shared lists behind the adapters. A county pick
 * stores towncode and clears the street, and the street request sends that towncode. A
 * code-request reply of 200 starts a 60-second TimeCount that keeps the "get code" link disabled,
 * and a successful registration stores user_id and opens HomeFragmentActivity.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.ChooseCountyAdapter;
import com.peldatra.socialsecurity.adapter.ChooseStreetAdapter;
import com.peldatra.socialsecurity.bean.ChooseCountyBean;
import com.peldatra.socialsecurity.bean.ChooseCountyInfo;
import com.peldatra.socialsecurity.bean.ChooseStreetBean;
import com.peldatra.socialsecurity.bean.ChooseStreetInfo;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on showDialog, mProgressDialog, showToast, mQueue and mEditor inherited from
 * BaseActivity, none of which is declared here.
 */
public class RegisteredActivity extends BaseActivity {
    ImageView imageViewback;
    Button button;
    EditText editTextphone;
    EditText editTextsfz;
    EditText editTextyzm;
    EditText editTextpassword;
    EditText editTextpasswordok;
    TextView textViewhuyzm;
    TextView textViewqx;
    TextView textViewjd;

    /**
     * The county and street pickers share this one field, so tapping either picker while the
     * other's popup is showing closes that popup instead of opening a new one.
     */
    private PopupWindow mPopupProvinceWindow;
    /**
     * These list instances are handed to the adapters in initdata, and the network callbacks clear
     * and refill the same objects, so they must not be replaced with new lists.
     */
    ArrayList<ChooseCountyInfo> listqx;
    ArrayList<ChooseStreetInfo> listjd;
    ChooseCountyAdapter chooseCountyAdapter;
    ChooseStreetAdapter chooseStreetAdapter;
    LinearLayout linearLayoutqx;
    LinearLayout linearLayoutjd;
    private TimeCount time;
    /**
     * Filled with trimmed field text on each register tap; username holds the phone number.
     */
    String username;
    String password;
    String sfnum;
    String verifyq;
    String passwordok;
    /**
     * Codes of the chosen county and street. Both stay null until picked, the register button
     * refuses to submit while either is null, and picking a county sets xccode back to null.
     */
    String towncode;
    String xccode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.registered);
        // initview must run first, because initdata attaches listeners to the views it looks up.
        initview();
        initdata();
    }

    public void initview(){
        imageViewback = (ImageView) findViewById(R.id.registered_back_image);
        button =(Button)findViewById(R.id.registered_btn);
        editTextphone=(EditText)findViewById(R.id.etregistered_name);
        editTextsfz=(EditText)findViewById(R.id.etregistered_sfz);
        editTextyzm=(EditText)findViewById(R.id.etregistered_yzm);
        editTextpassword=(EditText)findViewById(R.id.etregistered_password);
        editTextpasswordok=(EditText)findViewById(R.id.etregistered_password_ok);
        textViewhuyzm=(TextView)findViewById(R.id.etregistered_hqyzm);
        textViewqx=(TextView)findViewById(R.id.etregistered_hk_qx);
        textViewjd=(TextView)findViewById(R.id.etregistered_hk_jd);
        linearLayoutqx=(LinearLayout)findViewById(R.id.linerlayout_qu_xian);
        linearLayoutjd=(LinearLayout)findViewById(R.id.linerlayout_jie_dao);

        // The timer runs 60,000 ms in total with a tick every 1,000 ms. It is created once and
        // restarted after each successful code request.
        time = new TimeCount(60000, 1000);//获取验证码倒计时初始化
    }

    public void initdata(){
        listqx=new ArrayList<ChooseCountyInfo>();
        listjd=new ArrayList<ChooseStreetInfo>();
        chooseCountyAdapter=new ChooseCountyAdapter(this,listqx);
        chooseStreetAdapter=new ChooseStreetAdapter(this,listjd);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only blank input is rejected here; the phone format is checked only by the register
        // button.
        textViewhuyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextphone.getText().toString().trim().equals("")){
                    Toast.makeText(RegisteredActivity.this,"请输入电话号码",Toast.LENGTH_LONG).show();
                }
                else {
                    getverify();
                }
            }
        });
        linearLayoutqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showqx(v);
            }
        });
        linearLayoutjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The street picker is gated on the county label rather than towncode. The county
                // item click sets both together, so they agree.
                if (textViewqx.getText().toString().equals("")){
                    showToast("请选择区县");
                }
                else {
                    showjd(v);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username=editTextphone.getText().toString().trim();
                sfnum=editTextsfz.getText().toString().trim();
                verifyq=editTextyzm.getText().toString().trim();
                password=editTextpassword.getText().toString().trim();
                passwordok=editTextpasswordok.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure, showing a single
                // toast. For example, a filled phone with an empty ID number and empty password
                // reports only the ID number.
                if(username == null || username.equals("")){
                    Toast.makeText(RegisteredActivity.this,"请输入用户名",Toast.LENGTH_LONG).show();
                }
                else if(sfnum == null || sfnum.equals("")){
                    Toast.makeText(RegisteredActivity.this,"请输入身份证号码",Toast.LENGTH_LONG).show();
                }
                else if(Commons.isMobile(username)==false){
                    Toast.makeText(RegisteredActivity.this,"手机格式不对",Toast.LENGTH_LONG).show();
                }
                else if(verifyq == null || verifyq.equals("")){
                    Toast.makeText(RegisteredActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
                }
                else if(password== null || password.equals("")) {
                    Toast.makeText(RegisteredActivity.this,"请输入密码",Toast.LENGTH_LONG).show();
                }
                else if (passwordok == null || passwordok.equals("")){
                    Toast.makeText(RegisteredActivity.this,"请确定密码",Toast.LENGTH_LONG).show();
                }
                else if(password.equals(passwordok)!=true){
                    Toast.makeText(RegisteredActivity.this,"两次密码不一致，请重新输入",Toast.LENGTH_LONG).show();
                }
                else if(towncode == null || xccode == null){
                    Toast.makeText(RegisteredActivity.this,"请选择区县和街道",Toast.LENGTH_LONG).show();
                }
                else {
                    register();
                }
            }
        });

    }

    /**
     * Sends the trimmed phone as user_phone. The server's msg is shown whatever the code, and only
     * code 200 starts the countdown that keeps the link unclickable until it ends.
     */
    private void getverify(){

        showDialog();
        //2.封装参数
        Map<String, String> map = new HashMap<>();
        map.put("user_phone", editTextphone.getText().toString().trim());


        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/verify",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The dialog is dismissed before parsing, so it closes even when reading
                        // the response throws.
                        mProgressDialog.dismiss();

                        try {
                            showToast(response.getString("msg"));
                            // If "msg" is missing, getString throws before this check, so the
                            // countdown does not start.
                            if (response.getInt("code") == 200) {
                                time.start();//开启倒计时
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

        //3.将请求添加到队列中
        mQueue.add(postJsonRequest);
    }

    /**
     * Posts phone, password, ID number, code and the two area codes. The password is read from the
     * confirmation field, which equals the password field once validation has passed.
     */
    private void register(){

        showDialog();
        //2.封装参数
        Map<String, String> map = new HashMap<>();
        map.put("user_phone", editTextphone.getText().toString().trim());
        map.put("password", editTextpasswordok.getText().toString().trim());
        map.put("user_card", editTextsfz.getText().toString().trim());
        map.put("verify", editTextyzm.getText().toString().trim());
        map.put("user_qx", towncode);
        map.put("user_jd", xccode);

        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/register",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        mProgressDialog.dismiss();

                        try {
                            int code = response.getInt("code");
                            // On code 200 the id is saved, the home screen is started, msg is
                            // shown and this screen finishes, so back does not return to the form.
                            if(code == 200){
                                String user_id=response.getString("user_id");
                                Log.d("user_id",user_id);
                                // Reads "user_id" a second time, stores it through mEditor and
                                // commits it before the home activity starts.
                                mEditor.putString("user_id",response.getString("user_id"));
                                mEditor.commit();

                                Intent intent =new Intent();
                                intent.setClass(RegisteredActivity.this, HomeFragmentActivity.class);
                                startActivity(intent);

                                showToast(response.getString("msg"));

                                RegisteredActivity.this.finish();
                            } else{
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

        //3.将请求添加到队列中
        mQueue.add(postJsonRequest);
    }

    /**
     * Posts an empty parameter map. On code 200 with a non-null list, the county list is replaced
     * wholesale and the adapter notified, so an already open popup fills in place.
     */
    public  void getqx() {
        showDialog();
        //2.封装参数
        Map<String, String> map = new HashMap<>();


        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/towncode",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        mProgressDialog.dismiss();

                        try {
                            Gson gson = new Gson();
                            // The whole response is parsed with Gson before the code is read. A
                            // parse failure or a missing "code" lands in the broad catch and
                            // leaves the list unchanged.
                            ChooseCountyBean bean=gson.fromJson(response.toString(), ChooseCountyBean.class);
                            int code = response.getInt("code");
                            // A 200 without a list, or any other code, keeps the previous entries
                            // and shows no message.
                            if (code == 200 && bean.list!=null){
                                listqx.clear();
                                listqx.addAll(bean.list);
                                chooseCountyAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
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

        //3.将请求添加到队列中
        mQueue.add(postJsonRequest);
    }

    /**
     * Sends the current towncode and refills listjd with the same replace-and-notify steps used
     * for counties.
     */
    public  void getstreet() {
        showDialog();
        //2.封装参数
        Map<String, String> map = new HashMap<>();
        // Through the UI this is non-null, because the street picker opens only after a county
        // pick, which sets towncode.
        map.put("towncode", towncode);


        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/street",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        mProgressDialog.dismiss();

                        try {
                            Gson gson = new Gson();

                             ChooseStreetBean bean=gson.fromJson(response.toString(), ChooseStreetBean.class);

                            int code = response.getInt("code");
                            if (code == 200 && bean.list!=null){
                                listjd.clear();
                                listjd.addAll(bean.list);
                                chooseStreetAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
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

        //3.将请求添加到队列中
        mQueue.add(postJsonRequest);
    }


    // 展示区县选择窗口
    @SuppressWarnings("deprecation")
    public void showqx(View parent) {
        // Builds a fresh list view bound to the shared county adapter and fires the county request
        // on every call, even when the call ends up closing an open popup.
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取layoutInflater对象
        View view = mInflater.inflate(R.layout.chouse_area_item, null);//通过layoutinflater将chouse_area_item转化为view对象
        ListView mLvContent =  (ListView) view.findViewById(R.id.lvContent_chouse_area_item);
        mLvContent.setAdapter(chooseCountyAdapter);
        getqx();

        // 防止重复按按钮
        if (mPopupProvinceWindow != null && mPopupProvinceWindow.isShowing()) {
            mPopupProvinceWindow.dismiss();
            mPopupProvinceWindow = null;
        } else {
            // Dims the activity to half opacity while the popup is open; the dismiss listener sets
            // alpha back to 1.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);

            // 设置popupWindow的宽为屏幕的宽
            mPopupProvinceWindow = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 创建弹出窗口
            // Focusable and outside-touchable so the popup can be closed without picking. Closing
            // it still runs the dismiss listener that restores opacity.
            mPopupProvinceWindow.setFocusable(true);
            mPopupProvinceWindow.setOutsideTouchable(true);
            mPopupProvinceWindow.update();
            mPopupProvinceWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupProvinceWindow.setAnimationStyle(R.style.Popwindow);
            mPopupProvinceWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            mPopupProvinceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = RegisteredActivity.this
                            .getWindow().getAttributes();
                    lp.alpha = 1f;
                    RegisteredActivity.this.getWindow().setAttributes(lp);
                }
            });
            mLvContent
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Label and code come from the same position in listqx, the list the
                            // adapter displays. The street label and code are cleared because they
                            // belonged to the previous county.
                            textViewqx.setText(listqx.get(position).town);
                            towncode = listqx.get(position).towncode;
                            textViewjd.setText("");
                            xccode = null;
                            Log.d("asd_town",towncode);
                            // Dismissing here triggers onDismiss, which undims the window.
                            mPopupProvinceWindow.dismiss();
                        }
                    });
        }
    }

    // 展示街道选择窗口
    @SuppressWarnings("deprecation")
    public void showjd(View parent) {
        // Mirrors showqx but binds the street adapter and requests streets for the current
        // towncode.
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取layoutInflater对象
        View view = mInflater.inflate(R.layout.chouse_area_item, null);//通过layoutinflater将chouse_area_item转化为view对象
        ListView mLvContent =  (ListView) view.findViewById(R.id.lvContent_chouse_area_item);
        mLvContent.setAdapter(chooseStreetAdapter);
        getstreet();

        // 防止重复按按钮
        if (mPopupProvinceWindow != null && mPopupProvinceWindow.isShowing()) {
            mPopupProvinceWindow.dismiss();
            mPopupProvinceWindow = null;
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);

            // 设置popupWindow的宽为屏幕的宽
            mPopupProvinceWindow = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 创建弹出窗口
            mPopupProvinceWindow.setFocusable(true);
            mPopupProvinceWindow.setOutsideTouchable(true);
            mPopupProvinceWindow.update();
            mPopupProvinceWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupProvinceWindow.setAnimationStyle(R.style.Popwindow);
            mPopupProvinceWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            mPopupProvinceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = RegisteredActivity.this
                            .getWindow().getAttributes();
                    lp.alpha = 1f;
                    RegisteredActivity.this.getWindow().setAttributes(lp);
                }
            });
            mLvContent
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Only the street changes; the county choice and towncode stay as they
                            // were.
                            textViewjd.setText(listjd.get(position).xc);
                            xccode = listjd.get(position).xccode;
                            mPopupProvinceWindow.dismiss();
                        }
                    });
        }
    }



    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the link after the activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Drives the "get code" link: each tick disables it and shows the remaining seconds, and
     * finishing re-enables it with retry text.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture,long countDownInterval)
        {
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onFinish()
        {
            // After the full 60 s the link becomes clickable again, so getverify can be called
            // once more.
            textViewhuyzm.setText("重新验证");
            textViewhuyzm.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Clickability is reset on every tick. Integer division gives whole seconds, so 59,500
            // ms remaining shows 59.
            textViewhuyzm.setClickable(false);
            textViewhuyzm.setText("倒计时" + millisUntilFinished / 1000 + "秒");
        }
    }



}
