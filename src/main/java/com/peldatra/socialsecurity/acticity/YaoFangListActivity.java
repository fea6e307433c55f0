/*
 * Shows a paged list fetched by POST from the hospital endpoint with vature set to 1, supports
 * pull-to-reload and load-more, and opens YaoFangListItemActivity with the tapped row's six fields
 * as string extras. getYFlist sends the request for the current page. Its response clears list on
 * page 0 and appends otherwise, then notifies the adapter that wraps the same list. The refresh
 * and load-more callbacks change the shared page counter before calling getYFlist, and the error
 * callback undoes a load-more step. onLoad ends both indicator states after each response or
 * error.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class YaoFangListActivity extends BaseActivity {
    ImageView imageView;
    LinearLayout linearLayout;
    XListView listView;
    YaoFangListAdapter yaoFangListAdapter;
    ArrayList<YaoFangBeanInfo> list;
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
    /**
     * Zero-based page sent with each request: load-more adds one, refresh resets it, and a failed
     * request above page 0 subtracts one.
     */
    int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ding_din_yao_fang);
        // initview must run first. initData creates the list and sends the first request before
        // initEvent attaches listeners, so list exists before any refresh callback can touch it.
        initview();
        initData();
        initEvent();
    }

    public void initview(){
        imageView = findViewById(R.id.ding_dian_back);
        linearLayout = findViewById(R.id.ding_dian_yao_fang);
        listView = findViewById(R.id.ding_dian_list);
    }

    /**
     * The adapter wraps this same list instance, so later clear and addAll calls appear after
     * notifyDataSetChanged. The first request asks for page 0.
     */
    public void initData(){
        list = new ArrayList<>();
        yaoFangListAdapter = new YaoFangListAdapter(this,list);
        listView.setAdapter(yaoFangListAdapter);
        getYFlist();
    }

    /**
     * 下拉刷新，和加载更多
     */
    XListView.IXListViewListener listener_xlist = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // The rows are cleared at once so old entries are gone while the reload runs, then
            // page 0 is requested again.
            page = 0;
            list.clear();
            yaoFangListAdapter.notifyDataSetChanged();
            getYFlist();
        }

        @Override
        public void onLoadMore() {
            // Requests the next page. The response is appended to the rows already shown.
            page++;
            getYFlist();
        }
    };

    /**
     * The back image closes this screen. Pull-to-refresh and load-more both go to listener_xlist.
     */
    public void initEvent(){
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
                // The tapped row is looked up in list by (int) id rather than by position, and the
                // same lookup repeats for each of the six fields.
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
                // The keys grade, name, type, address, person and telephone are exactly the ones
                // YaoFangListItemActivity reads in its onCreate.
                Intent intent = new Intent();
                intent.setClass(YaoFangListActivity.this,YaoFangListItemActivity.class);
                intent.putExtra("grade",grade);
                intent.putExtra("name",name);
                intent.putExtra("type",type);
                intent.putExtra("address",address);
                intent.putExtra("person",person);
                intent.putExtra("telephone",telephone);
                startActivity(intent);
            }
        });
    }

    public void getYFlist(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("page",""+page);
        // vature 1 selects this list at the shared URL, while YIYuanListActivity posts 0. The page
        // goes as its decimal string, so page 3 is sent as "3".
        map.put("vature","1");
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/hospital", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    YaoFangBean bean = gson.fromJson(response.toString(), YaoFangBean.class);
                    // Gson parses the body before code is read. A body without code makes getInt
                    // throw, and a code other than 200 or a null list leaves the rows as they
                    // were.
                    if (response.getInt("code") == 200) {
                        if (bean.list != null ) {
                            // Page 0 replaces and later pages append, then notify the adapter
                            // so the rows redraw.
                            if (page == 0) list.clear();
                            list.addAll(bean.list);
                            yaoFangListAdapter.notifyDataSetChanged();
                        }
                    }
                    // Ends the refresh and load-more animations, also when parsing throws.
                    onLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoad();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a toast, close the dialog, stop the indicators and step
                // back from a page that was not loaded.
                showToast(error.toString());
                mProgressDialog.dismiss();
                onLoad();
                // For example, page 2 fails after a load-more: page drops to 1, so the next
                // load-more retries 2. A failed page 0 stays at 0.
                if (page > 0) page--;
            }
        },map);
        // The request is answered later in one of the two listeners, and both of them dismiss the
        // progress dialog.
        mQueue.add(postJsonRequest);
    }
    /**
     * 停止刷新状态
     * */
    private  void onLoad(){
        // Called on every outcome, so neither the pull header nor the load-more footer keeps
        // spinning.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
}
