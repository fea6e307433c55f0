/*
 * Shows the contribution entries for one insured person and starts payment for the ones the user
 * ticks. onCreate takes the card number from the launching intent and user_id from preferences,
 * then getCBxinxi posts the card to the info endpoint and fills listren, which the adapter
 * renders. The pay button joins the ids of the checked entries into id, and getpay sends them with
 * user_id. A 200 reply yields a tn token that is handed to UnionActivity, and this screen closes.
 * An exception while reading that reply is posted to the error-log endpoint by geterr.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.PaydetailsAdapter;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBean;
import com.peldatra.socialsecurity.bean.CanBaoRenXinXiBeaninfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaySostdDetailsActivity extends BaseActivity {
    ImageView imageView;
    Button buttonpay;
    /**
     * card comes from the launching intent and user_id from preferences; tn holds the token taken
     * from the payment reply.
     */
    String user_id,card,tn;
    ListView listView;
    ArrayList<CanBaoRenXinXiBeaninfo> listren;
    PaydetailsAdapter paydetailsAdapter;
    String id="",s;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pysostdetails);
        // Null if the intent has no card extra; the value goes into the request map unchanged
        // either way.
        card=getIntent().getStringExtra("card");
        user_id=mPreferences.getString("user_id","");
        // Order matters: initdata needs listView from initview, and initEvent needs the adapter
        // from initdata because the pay handler reads its states.
        initview();
        initdata();
        initEvent();
    }

    public void initview(){
        imageView=(ImageView)findViewById(R.id.paycostdetails_image);
        buttonpay=(Button)findViewById(R.id.paycostdetails_pay_btn);
        listView=(ListView)findViewById(R.id.add_ginseng_people_list_hository);
    }
    public  void  initdata(){
        // The adapter holds this same list instance, so getCBxinxi refills it in place with clear
        // and addAll instead of replacing it.
        listren=new ArrayList<>();
        paydetailsAdapter=new PaydetailsAdapter(this,listren);
        listView.setAdapter(paydetailsAdapter);
        getCBxinxi();
    }
    public  void  initEvent(){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every click so ids from an earlier click are not carried into the next
                // request.
                id = "";
                // collect the ids of the checked years, each followed by "x"
                for (CanBaoRenXinXiBeaninfo info : listren) {
                    // states is keyed by entry id; an entry with no mapping or a false value
                    // counts as unchecked, and Boolean.TRUE.equals avoids unboxing a null. With
                    // ids 3 and 7 checked in list order, id ends as "3x7x", trailing x included.
                    if (Boolean.TRUE.equals(paydetailsAdapter.states.get(info.id))) {
                        id = id + info.id + "x";
                        Log.d("asd_id", id);
                    }
                }
                // An empty string means nothing was ticked, so a toast asks for a year and no
                // request is sent.
                if (id==null||id.equals("")) {
                    showToast("请选择缴费年份");

                } else {
                    getpay();
                }

            }

        });
    }
    public  void  getCBxinxi(){
        // The dialog is dismissed in both the success and the error callback.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("card", card);
        Log.d("asd_map", map.toString());
        PostJsonRequest jsonRequest = new PostJsonRequest(
                "http://shebao.example/api.php/public/xinxi", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // Any code other than 200 shows a no-data toast. A parse or missing-key
                    // exception is only printed, leaving the list and the button as they were.
                    if (response.getInt("code")==200) {
                        CanBaoRenXinXiBean bean = gson.fromJson(response.toString(), CanBaoRenXinXiBean.class);
                        if (bean.list != null) {
                            listren.clear();
                            listren.addAll(bean.list);
                            paydetailsAdapter.notifyDataSetChanged();
                            // The pay button is made visible only after a 200 reply that carries a
                            // non-null list.
                            buttonpay.setVisibility(View.VISIBLE);

                        }
                    }else {
                        showToast("没有相关数据");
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
        mQueue.add(jsonRequest);
    }
    public  void  getpay(){
        showDialog();
        Map<String, String> map = new HashMap<>();
        // The x-joined id string built by the pay click handler.
        map.put("yfvar", id);
        map.put("type","1");
        map.put("user_id", user_id);
        Log.d("asd_map", map.toString());
        PostJsonRequest jsonRequest = new PostJsonRequest(
                "http://shebao.example/api.php/public/zhifulao", new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                try {
                    // On 200 the tn field is required; if it is missing, getString throws and the
                    // catch branch runs.
                    if (response.getInt("code")==200) {
                        tn=response.getString("tn");
                        Log.d("asd_tn", tn);
                        Intent intent=new Intent();
                        intent.setClass(PaySostdDetailsActivity.this,UnionActivity.class);
                        intent.putExtra("tn",tn);
                        startActivity(intent);
                        // finish removes this screen from the back stack once UnionActivity has
                        // been started.
                        finish();
                    }else {
                        showToast(response.getString("msg"));
                    }
                } catch (Exception e) {
                   // Any exception here, including a missing code or tn, shows a payment-failed
                   // toast and reports the exception text through geterr.
                   showToast("支付失败");
                   geterr(e.toString());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                showToast(error.toString());
                Log.d("asd_error", error.toString());
            }

        }, map);
        mQueue.add(jsonRequest);
    }
    /**
     * Fire-and-forget report: posts str as msg to the error-log endpoint, shows no dialog, and
     * ignores both the reply and any network error.
     */
    public  void  geterr(String str){
        Map<String, String> map = new HashMap<>();
          map.put("msg",str);
        Log.d("asd_map", map.toString());
        PostJsonRequest jsonRequest = new PostJsonRequest(
                "http://shebao.example/api.php/public/errlog", new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                try {
                    response.getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }, map);
        mQueue.add(jsonRequest);
    }

}
