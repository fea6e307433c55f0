/*
 * Lists news items fetched once from the server and opens ArticleActivity for a tapped item. The
 * adapter is attached to an empty list first; getnewlist fills that same list object in place and
 * notifies the adapter, so the list field must never be replaced by a new instance.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.NewsListAdapter;
import com.peldatra.socialsecurity.bean.HomeMessageBean;
import com.peldatra.socialsecurity.bean.HomeMessageBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsListActivity extends BaseActivity {
    ImageView imageViewback;
    NewsListAdapter newsListAdapter;
    ArrayList<HomeMessageBeanInfo> list;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        initview();
        initdata();
    }
    public void initview(){
        imageViewback=(ImageView)findViewById(R.id.news_list_back);
        listView=(ListView)findViewById(R.id.news_list);
    }
    public void initdata(){
        // This exact instance is shared with the adapter; the response code refills it with clear
        // and addAll.
        list = new ArrayList<>();
        newsListAdapter=new NewsListAdapter(NewsListActivity.this,list);
        listView.setAdapter(newsListAdapter);
        getnewlist();
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
               // position indexes the same list the adapter shows, so the id is the one for the
               // tapped row.
               String id=list.get(position).id;

                Intent intent = new Intent();
                intent.setClass(NewsListActivity.this,ArticleActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }
    /**
     * Sends a POST with an empty parameter map through the shared request queue, with the progress
     * dialog shown until a response or error arrives.
     */
    public void getnewlist(){
        showDialog();
        Map <String,String> map = new HashMap<>();
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://shebao.example/api.php/public/new_list", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // Gson fills the bean, and code is read straight from the JSON; a missing
                    // "code" makes getInt throw, which the catch swallows, leaving the list
                    // unchanged.
                    HomeMessageBean bean = gson.fromJson(response.toString(), HomeMessageBean.class);
                    int code = response.getInt("code");
                    if (code == 200) {
                        // A null list in a 200 response keeps the current rows rather than
                        // clearing them.
                        if (bean.list!=null) {
                            list.clear();
                            list.addAll(bean.list);
                            newsListAdapter.notifyDataSetChanged();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error text as a toast, then closes the dialog.
                showToast(error.toString());
                mProgressDialog.dismiss();
            }
        }, map);
        //将请求加入全局的请求队列
        mQueue.add(postJsonRequest);

    }
}
