/*
 * Account tab whose login state is the user_id string in the inherited preferences, where an empty
 * value means logged out. initdata reads it on every resume and after logout, shows either the
 * login entry or the phone and logout views, and when logged in calls getuserinfo to fetch the
 * phone number from GETUSERINFO. Logout clears the id, notifies the host through its Handler with
 * what set to 1, and refreshes the views at once.
 */
package com.peldatra.socialsecurity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.acticity.BaseActivity;
import com.peldatra.socialsecurity.acticity.BinDingPhoneActivity;
import com.peldatra.socialsecurity.acticity.EditPasswordActivity;
import com.peldatra.socialsecurity.acticity.FeedbackActivity;
import com.peldatra.socialsecurity.acticity.IdentityRZActivity;
import com.peldatra.socialsecurity.acticity.LoginActivity;
import com.peldatra.socialsecurity.bean.UserBean;
import com.peldatra.socialsecurity.tool.ComContants;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的：登录、用户手机号、身份认证、修改密码、绑定手机、意见反馈、退出登录
 */
public class SettingFragment extends BaseFragment {
    private View view;
    private Handler handler;
    TextView textViewlogin;//登录
    TextView textViewphone;//手机号
    TextView textViewlogout;//退出登录
    String user_id;

    /**
     * The host must call this before the logout view can be tapped, because the click handler
     * sends to this handler directly.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.setting_fragment, null);
        textViewlogin = (TextView) view.findViewById(R.id.setting_login);
        textViewphone = (TextView) view.findViewById(R.id.setting_phone);
        textViewlogout = (TextView) view.findViewById(R.id.setting_logout);
        // setting_login is both the view that initdata shows or hides and an entry that opens
        // LoginActivity.
        open(view, R.id.setting_login, LoginActivity.class);
        open(view, R.id.setting_identity, IdentityRZActivity.class);
        open(view, R.id.setting_edit_password, EditPasswordActivity.class);
        open(view, R.id.setting_binding, BinDingPhoneActivity.class);
        open(view, R.id.setting_feedback, FeedbackActivity.class);
        textViewlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an empty string matches the test initdata uses for a logged-out user.
                mEditor.putString("user_id", "");
                mEditor.commit();
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                // Refreshes right away, because onResume does not run again while the fragment
                // stays on screen.
                initdata();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Re-reading on resume picks up a user_id that LoginActivity stored while this fragment
        // was not resumed.
        super.onResume();
        initdata();
    }

    /**
     * 未登录显示登录，已登录显示手机号和退出登录
     */
    public void initdata() {
        user_id = mPreferences.getString("user_id", "");
        if (user_id.equals("")) {
            textViewlogin.setVisibility(View.VISIBLE);
            textViewphone.setVisibility(View.GONE);
            textViewlogout.setVisibility(View.GONE);
        } else {
            textViewlogin.setVisibility(View.GONE);
            textViewphone.setVisibility(View.VISIBLE);
            textViewlogout.setVisibility(View.VISIBLE);
            // Each resume while logged in sends a new request.
            getuserinfo();
        }
    }

    public void getuserinfo() {
        Map<String, String> map = new HashMap<>();
        // Uses the field that initdata has just set, so getuserinfo must follow a call to
        // initdata.
        map.put("user_id", user_id);
        PostJsonRequest postJsonRequest = new PostJsonRequest(ComContants.GETUSERINFO, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    UserBean bean = gson.fromJson(response.toString(), UserBean.class);
                    // On success only the phone text changes. A failed or non-200 reply keeps
                    // whatever text the view already had.
                    if (response.getInt("code") == 200 && bean.info != null) {
                        textViewphone.setText(bean.info.user_phone);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ShowToast(error.toString());
            }
        }, map);
        ((BaseActivity) getActivity()).getmQueue().add(postJsonRequest);
    }
}
