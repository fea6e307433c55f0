/*
 * Home tab. onCreateView inflates the layout, reads user_id from the inherited preferences, then
 * runs initview, initdata and initevent in that order. initdata binds an empty list to
 * HomeMessageeAdapter and calls getmessage. getmessage posts to HOMEMESSAGE through the host
 * activity's queue and refills that same list on a 200 reply. initevent binds the pay, news and
 * message entries through open, passes query taps to the InnerListener set by the host, and opens
 * ArticleActivity for a tapped message.
 */
package com.peldatra.socialsecurity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.acticity.ArticleActivity;
import com.peldatra.socialsecurity.acticity.BaseActivity;
import com.peldatra.socialsecurity.acticity.MessageListActivity;
import com.peldatra.socialsecurity.acticity.NewsListActivity;
import com.peldatra.socialsecurity.acticity.PayCostActivity;
import com.peldatra.socialsecurity.adapter.HomeMessageeAdapter;
import com.peldatra.socialsecurity.bean.HomeMessageBean;
import com.peldatra.socialsecurity.bean.HomeMessageBeanInfo;
import com.peldatra.socialsecurity.tool.ComContants;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页：缴费、查询、新闻、消息入口和最新消息
 */
public class HomeFragment extends BaseFragment {
    private View view;
    public String user_id;
    private InnerListener innerListener;
    TextView textViewquery;//查询
    ListView listView;
    ArrayList<HomeMessageBeanInfo> list;
    HomeMessageeAdapter homeMessageeAdapter;

    /**
     * Lets the host react to a query tap. If no listener is set, the tap does nothing.
     */
    public interface InnerListener {
        void onJumpClick();
    }

    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.home_fragment, null);
        user_id = mPreferences.getString("user_id", "");
        // initview must run first, because initdata sets the adapter on listView and initevent
        // adds listeners to the views it found.
        initview();
        initdata();
        initevent();
        return view;
    }

    public void initview() {
        textViewquery = (TextView) view.findViewById(R.id.home_query);
        listView = (ListView) view.findViewById(R.id.home_message_list);
    }

    public void initdata() {
        // This list instance is shared with the adapter, so later updates change it in place
        // instead of replacing it.
        list = new ArrayList<>();
        homeMessageeAdapter = new HomeMessageeAdapter(getActivity(), list);
        listView.setAdapter(homeMessageeAdapter);
        getmessage();
    }

    public void initevent() {
        open(view, R.id.home_pay, PayCostActivity.class);
        open(view, R.id.home_news, NewsListActivity.class);
        open(view, R.id.home_message, MessageListActivity.class);
        textViewquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (innerListener != null) {
                    innerListener.onJumpClick();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ArticleActivity.class);
                // The message's id is passed as the id extra, which ArticleActivity sends to
                // ARCHIVES.
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
    }

    /**
     * 最新消息
     */
    public void getmessage() {
        // The request carries no parameters. It goes through the host's queue, so the fragment
        // must be attached to a BaseActivity when this runs.
        Map<String, String> map = new HashMap<>();
        PostJsonRequest postJsonRequest = new PostJsonRequest(ComContants.HOMEMESSAGE, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    HomeMessageBean bean = gson.fromJson(response.toString(), HomeMessageBean.class);
                    if (response.getInt("code") == 200 && bean.list != null) {
                        // Clearing and refilling keeps the list object the adapter holds, so
                        // notifyDataSetChanged shows the new items. A non-200 reply or a null list
                        // leaves the current rows as they are.
                        list.clear();
                        list.addAll(bean.list);
                        homeMessageeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No progress dialog is shown for this request, so only a failure is reported, as
                // a toast.
                ShowToast(error.toString());
            }
        }, map);
        ((BaseActivity) getActivity()).getmQueue().add(postJsonRequest);
    }
}
