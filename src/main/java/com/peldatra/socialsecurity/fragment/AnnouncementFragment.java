/*
 * Shows a grid of categories fetched from archives_type, a news list and a WebView on one screen.
 * onCreateView builds a Volley queue, then initview finds the views, initdata attaches adapters
 * over two lists and requests the categories, and initoncli wires grid taps; the WebView settings
 * come after these, since initview must set webView first. Tapping a grid cell marks it selected,
 * requests that category's entries through getaclist into list_list, and for positions 0 to 2
 * loads one of three fixed pages. Both responses refill the same list objects the adapters hold.
 * The inner WebViewClient shows and hides the host activity's progress dialog for each page load.
 */
package com.peldatra.socialsecurity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.acticity.BaseActivity;
import com.peldatra.socialsecurity.adapter.AnnouncementGridviewAdapter;
import com.peldatra.socialsecurity.adapter.NewsListAdapter;
import com.peldatra.socialsecurity.bean.AnnouncementBean;
import com.peldatra.socialsecurity.bean.AnnouncementBeanInfo;
import com.peldatra.socialsecurity.bean.HomeMessageBean;
import com.peldatra.socialsecurity.bean.HomeMessageBeanInfo;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnnouncementFragment extends BaseFragment {
    private View view;

    GridView gridView;
    ListView listView;
    AnnouncementGridviewAdapter announcementGridviewAdapter;
    NewsListAdapter newsListAdapter;
    protected RequestQueue mQueue;
    /**
     * Backs announcementGridviewAdapter; getnewstitle refills it in place and the click handler
     * indexes into it by grid position.
     */
    ArrayList<AnnouncementBeanInfo> list;
    /**
     * Backs newsListAdapter; only getaclist fills it, so the list stays empty until a grid cell is
     * tapped.
     */
    ArrayList<HomeMessageBeanInfo> list_list;
    WebView webView;
    /**
     * Page for grid position 0, also loaded once when the view is created.
     */
    String url="http://jjrbj.jiangjin.gov.cn/www/site/site_index_16_0.shtml";
    /**
     * Page for grid position 1.
     */
    String url1="http://jjrbj.jiangjin.gov.cn/www/site/site_index_222_0.shtml";
    /**
     * Page for grid position 2.
     */
    String url2="http://jjrbj.jiangjin.gov.cn/www/site/site_index_207_0.shtml";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.announcement_fragment, null);
        // Created before initdata, because getnewstitle adds its request to this queue right away.
        mQueue = Volley.newRequestQueue(getActivity());
        mQueue.start();
        // Order matters: initview must set gridView, listView and webView before initdata,
        // initoncli and the settings below use them.
        initview();
        initdata();
        initoncli();
        //webview设置
        WebSettings webSettings = webView.getSettings();
        //设定适应屏幕缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(true);
        // Routes link taps and page start and finish through the inner client, which toggles the
        // activity's progress dialog.
        webView.setWebViewClient(new webViewClient());
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made in onCreateView stops with its view.
        mQueue.stop();
    }

    public void initview() {

        gridView = (GridView) view.findViewById(R.id.announcement_gridview);
        listView = (ListView) view.findViewById(R.id.announcement_list);
        webView = (WebView) view.findViewById(R.id.announcement_gridview_webview);
    }

    public void initdata() {
        // The adapter keeps this list reference, so updates must clear and refill it rather than
        // assign a new list.
        list = new ArrayList<>();
        announcementGridviewAdapter = new AnnouncementGridviewAdapter(getActivity(), list);
        gridView.setAdapter(announcementGridviewAdapter);
        // The request is asynchronous, so the grid starts empty and fills when the response
        // arrives.
        getnewstitle();

        list_list = new ArrayList<>();
        newsListAdapter = new NewsListAdapter(getActivity(), list_list);
        listView.setAdapter(newsListAdapter);

    }

    public void initoncli() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                announcementGridviewAdapter.notifyDataSetChanged();
                announcementGridviewAdapter.selected(i);
                Log.d("asd_id", i+"||"+l);
                // Uses the grid position directly as an index, so list must match what the adapter
                // shows; for example, tapping the second cell sends list.get(1).id.
                getaclist(list.get(i).id);
                // Only positions 0, 1 and 2 map to a page; any other position updates the
                // selection and the list but loads no page.
                if(i==0){
                    webView.loadUrl(url);
                }
                if(i==1){
                    webView.loadUrl(url1);
                }
                if(i==2){
                    webView.loadUrl(url2);
                }

            }
        });
    }

    public void getnewstitle() {
        Map<String, String> map = new HashMap<>();
        // Posts an empty map; the response is read twice, by Gson into AnnouncementBean and as a
        // JSONObject for the code check.
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/archives_type", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    AnnouncementBean bean = gson.fromJson(response.toString(), AnnouncementBean.class);
                    // code is read from the raw JSON, not bean.code; a missing key throws
                    // JSONException, which the catch below absorbs.
                    if (response.getInt("code") == 200 && bean.list != null) {
                        // Clear then addAll keeps the adapter's reference; a code other than 200
                        // or a null list leaves the previous entries on screen.
                        list.clear();
                        list.addAll(bean.list);
                        announcementGridviewAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the error text as a toast and leave the grid
                // unchanged.
                ShowToast(error.toString());
            }
        }, map);
        mQueue.add(postJsonRequest);
    }

    /**
     * Fetches entries for one archives_type id and shows them in place of the news list.
     */
    public void getaclist(String id) {
        Map<String, String> map = new HashMap<>();
        // The server receives the tapped category's id under this key.
        map.put("archives_type", id);
        PostJsonRequest postJsonRequest = new PostJsonRequest("http://api.example/api.php/public/gg_dt", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("asd_respone", response.toString());
                    Gson gson = new Gson();
                    HomeMessageBean bean = gson.fromJson(response.toString(), HomeMessageBean.class);
                    // Same check as in getnewstitle: a code other than 200 or an absent list keeps
                    // the previous entries.
                    if (response.getInt("code") == 200 && bean.list != null) {
                        // The list shows only the tapped category's entries.
                        list_list.clear();
                        list_list.addAll(bean.list);
                        newsListAdapter.notifyDataSetChanged();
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
        mQueue.add(postJsonRequest);
    }
/***
 *
 * 内部类
 */
class webViewClient extends WebViewClient {
    /**
     * Loading the url in this same view and returning true keeps followed links inside this
     * WebView, and each such load then passes through onPageStarted and onPageFinished below.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //重写此方法表明点入网页内的链接由自己处理。
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The host must be a BaseActivity. This dismisses the dialog that onPageStarted showed,
        // unless the fragment has already left its activity.
        if (getActivity() != null && ((BaseActivity) getActivity()).mProgressDialog != null)
        {
            ((BaseActivity) getActivity()).mProgressDialog.dismiss();
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs for every page load, including links followed above, so each load shows the dialog
        // again, unless the fragment has already left its activity.
        super.onPageStarted(view, url, favicon);
        if (getActivity() != null) ((BaseActivity) getActivity()).showDialog();
    }

}

}
