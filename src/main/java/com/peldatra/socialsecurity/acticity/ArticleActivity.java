/*
 * Shows one article. onCreate binds the views and passes the intent's id extra to getarticle,
 * which posts it to the ARCHIVES endpoint through the inherited request queue while a progress
 * dialog is up. The reply is parsed with Gson into AricleBean, and its list object fills the three
 * text views. Any other reply shows the server's msg as a toast.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.bean.AricleBean;
import com.peldatra.socialsecurity.tool.ComContants;
import com.peldatra.socialsecurity.utls.PostJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文章详情：标题、时间和正文(HTML)
 */
public class ArticleActivity extends BaseActivity {
    ImageView imageViewback;
    TextView textViewtitle;
    TextView textViewtime;
    TextView textViewbody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article);
        imageViewback = (ImageView) findViewById(R.id.article_back);
        textViewtitle = (TextView) findViewById(R.id.article_title);
        textViewtime = (TextView) findViewById(R.id.article_time);
        textViewbody = (TextView) findViewById(R.id.article_body);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getarticle(getIntent().getStringExtra("id"));
    }

    public void getarticle(String id) {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        PostJsonRequest postJsonRequest = new PostJsonRequest(ComContants.ARCHIVES, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both callbacks dismiss the dialog first, so it closes even when the parsing
                // below throws.
                mProgressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    AricleBean bean = gson.fromJson(response.toString(), AricleBean.class);
                    // The reply needs both a code of 200 and a non-null list. A 200 reply without
                    // list goes to the else branch and toasts msg.
                    if (response.getInt("code") == 200 && bean.list != null) {
                        textViewtitle.setText(bean.list.title);
                        textViewtime.setText(bean.list.time);
                        // structon is parsed as HTML, so its tags become styled text instead of
                        // showing as raw markup.
                        textViewbody.setText(Html.fromHtml(bean.list.structon));
                    } else {
                        showToast(response.getString("msg"));
                    }
                } catch (Exception e) {
                    // Catching Exception also covers a missing code or msg key and Gson failures.
                    // Nothing is shown in that case, and the views keep their layout text.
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
        mQueue.add(postJsonRequest);
    }
}
