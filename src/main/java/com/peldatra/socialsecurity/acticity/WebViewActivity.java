/*
 * Shows the page named by the url extra in a WebView with JavaScript enabled, plus a back image
 * that finishes the activity.
 */
package com.peldatra.socialsecurity.acticity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.peldatra.socialsecurity.R;

/**
 * 显示extra "url"对应的网页
 */
public class WebViewActivity extends BaseActivity {
    ImageView imageViewback;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        imageViewback = (ImageView) findViewById(R.id.webview_back);
        webView = (WebView) findViewById(R.id.webview_web);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点入网页内的链接由自己处理
                view.loadUrl(url);
                // Returning true marks the link as handled here, so the navigation comes only from
                // the loadUrl call above and stays inside this WebView.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
