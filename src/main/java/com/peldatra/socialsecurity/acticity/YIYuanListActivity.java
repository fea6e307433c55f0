/*
 * Shows a paged list fetched by POST from the hospital endpoint with vature set to 0, lets the
 * user pull to reload or scroll to load more, and opens YiYuanListItemActivity with the tapped
 * row's fields. onCreate runs initview, initData and initEvent in that order, and initData sends
 * the first request for page 0. The page counter and the list backing the adapter are shared by
 * the refresh and load-more callbacks and by the response handler. onLoad ends the list view's
 * refresh and load-more states after each response or error.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.YaoFangListAdapter;
import com.peldatra.socialsecurity.bean.YaoFangBean;
import com.peldatra.socialsecurity.bean.YaoFangBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;
import com.peldatra.socialsecurity.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YIYuanListActivity extends BaseActivity {
    XListView listView;
    YaoFangListAdapter yaoFangListAdapter;
    /**
     * Rows backing the adapter. initData hands this same instance to YaoFangListAdapter, so clear
     * and addAll show up after notifyDataSetChanged.
     */
    ArrayList<YaoFangBeanInfo> list;
    /**
     * Zero-based page sent with each request: load-more raises it, refresh resets it, and a failed
     * request above page 0 lowers it again.
     */
    int page = 0;
    ImageView imageView;
    /**
     * These detail fields are emptied on each tap and only overwritten with the tapped row's non-null,
     * non-empty values, so the extras sent on a tap are never null.
     */
    String grade = "";
    String name = "";
    String type = "";
    String address = "";
    String person = "";
    String telephone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ding_din_yi_yuan);
        // initview has to come first because initData calls setAdapter on listView, and initData
        // creates list before initEvent registers the callbacks that read it.
        initview();
        initData();
        initEvent();
    }

    public void initview() {
        listView = findViewById(R.id.ding_dian_list_yi_yuan);
        imageView = findViewById(R.id.ding_dian_back_yiyuan);
    }

    /**
     * 下拉刷新，和加载更多
     */
    XListView.IXListViewListener listener_xlist = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 0 and emptying the rows at once removes stale rows while the
            // reload runs. For example, after two successful load-mores page is 2, and the new
            // request sends page "0".
            page = 0;
            list.clear();
            yaoFangListAdapter.notifyDataSetChanged();
            getYYlist();
        }

        @Override
        public void onLoadMore() {
            // Asks for the next page. The response is appended to the rows already shown.
            page++;
            getYYlist();
        }
    };
    public void initEvent() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(listener_xlist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                grade = name = type = address = person = telephone = "";
                // The tapped row is looked up in list by (int) id, not by position.
                if (list.get((int) id).grade != null && !list.get((int) id).grade.equals("")){
                    grade = list.get((int) id).grade;
                }
                if (list.get((int) id).type != null && !list.get((int) id).type.equals("")){
                    type = list.get((int) id).type;
                }
                if (list.get((int) id).address != null && !list.get((int) id).address.equals("")){
                    address = list.get((int) id).address;
                }
                if (list.get((int) id).person != null && !list.get((int) id).person.equals("")){
                    person = list.get((int) id).person;
                }
                if (list.get((int) id).telephone != null && !list.get((int) id).telephone.equals("")){
                    telephone = list.get((int) id).telephone;
                }
                if (list.get((int) id).name != null && !list.get((int) id).name.equals("")){
                    name = list.get((int) id).name;
                }
                // The six values go as string extras under the keys grade, type, address, person,
                // telephone and name.
                Intent intent = new Intent();
                intent.setClass(YIYuanListActivity.this,YiYuanListItemActivity.class);
                intent.putExtra("grade",grade);
                intent.putExtra("type",type);
                intent.putExtra("address",address);
                intent.putExtra("person",person);
                intent.putExtra("telephone",telephone);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });
    }

    public void initData(){
        list = new ArrayList<>();
        yaoFangListAdapter = new YaoFangListAdapter(YIYuanListActivity.this,list);
        listView.setAdapter(yaoFangListAdapter);
        getYYlist();
    }


        /**
         * Each call sends one request for the current value of page. The sibling list screen posts
         * to the same URL with vature 1 instead of 0.
         */
        public void getYYlist(){
            showDialog();
            Map<String,String> map = new HashMap<>();
            map.put("page",""+page);
            map.put("vature","0");
            PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/hospital", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mProgressDialog.dismiss();
                    try {
                        Gson gson = new Gson();
                        // Gson parses the body before code is read. If the body has no code,
                        // getInt throws and the catch below still calls onLoad. A code other than
                        // 200 or a null list leaves the rows unchanged.
                        YaoFangBean bean = gson.fromJson(response.toString(), YaoFangBean.class);
                        if (response.getInt("code") == 200) {
                            if (bean.list != null ) {
                                // Page 0 replaces the rows and later pages append, then notifies
                                // the adapter so the view redraws.
                                if (page == 0) list.clear();
                                list.addAll(bean.list);
                                yaoFangListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Ends the refresh and load-more animations, also when parsing or reading
                        // code throws.
                        onLoad();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onLoad();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures show the error text as a toast, close the dialog, stop
                    // the indicators and step back from a page that was not loaded.
                    showToast(error.toString());
                    mProgressDialog.dismiss();
                    onLoad();
                    // For example, load-more raised page from 1 to 2 and the request failed: page
                    // returns to 1, so the next load-more asks for 2 again. A failed page 0 stays
                    // at 0.
                    if (page > 0) page--;
                }
            },map);
            // The request is answered later in one of the two listeners above, and both of them
            // dismiss the progress dialog.
            mQueue.add(postJsonRequest);
        }

    /**
     * 停止刷新状态
     * */
    private  void onLoad(){
        // Both indicators are stopped whichever gesture started the request, and the label shown
        // as the last refresh time is set.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
}
