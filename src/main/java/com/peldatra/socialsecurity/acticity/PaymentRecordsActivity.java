/*
 * Lists the logged-in user's payment records, fetched from the payment-record endpoint. onCreate
 * reads user_id from preferences. initData binds the adapter to list and calls getdata, and
 * initEvent wires the pull gestures and the back button. getdata appends every returned entry to
 * list, then onLoad resets the XListView indicators. Pull-to-refresh and load-more only stop their
 * own indicators and send no request, so the list keeps what the first call returned.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.PaymentRecordsListAdapter;
import com.peldatra.socialsecurity.bean.PaymentRecordsBean;
import com.peldatra.socialsecurity.bean.PaymentRecordsBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;
import com.peldatra.socialsecurity.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentRecordsActivity extends BaseActivity {
    XListView xListView;
    ImageView imageView;
    PaymentRecordsListAdapter paymentRecordsListAdapter;
    ArrayList<PaymentRecordsBeanInfo> list;
    int page = 1;
    String user_id;
    AdapterView.OnItemClickListener listener_item=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_records);
        user_id=mPreferences.getString("user_id","");
        initview();
        initData();
        initEvent();
    }

    public void initview() {
        xListView = (XListView) findViewById(R.id.payment_records_list);
        imageView = (ImageView) findViewById(R.id.payment_records_image_back);

    }
    public void  initData(){
        list=new ArrayList<>();
        // The adapter wraps this list instance, so getdata adds into it and notifies the adapter
        // rather than replacing the list.
        paymentRecordsListAdapter=new PaymentRecordsListAdapter(PaymentRecordsActivity.this,list);
        xListView.setAdapter(paymentRecordsListAdapter);
        getdata();
    }
    public void initEvent(){

        // Both gestures are enabled, but listener_xlist only stops the indicator each gesture
        // starts.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(listener_xlist);
        xListView.setOnItemClickListener(listener_item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    XListView.IXListViewListener listener_xlist = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            xListView.stopRefresh();
        }

        @Override
        public void onLoadMore() {
            xListView.stopLoadMore();
        }

    };
    public  void  getdata(){
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        PostJsonRequest jsonRequest = new PostJsonRequest(
                "http://shebao.example/api.php/public/jiaofeijilu", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // Parsing happens before the code check, so a body Gson cannot map lands in
                    // the catch and shows the no-data toast even for a non-200 reply.
                    PaymentRecordsBean bean = gson.fromJson(
                            response.toString(), PaymentRecordsBean.class);
                    if (response.getInt("code")==200) {
                        if (bean.list != null) {
                            // Entries are appended without clearing; getdata runs once, from
                            // initData, so there is nothing earlier to duplicate.
                            list.addAll(bean.list);
                            paymentRecordsListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        showToast(response.getString("msg"));
                    }
                    // Runs after both the 200 branch and the message branch. It is skipped when an
                    // exception is thrown, and the error callback does not call it either.
                    onLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("没有相关数据");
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
    /**
     * Stops both the refresh and the load-more animation and sets the last-refresh label to a
     * fixed text instead of a timestamp.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }
}
