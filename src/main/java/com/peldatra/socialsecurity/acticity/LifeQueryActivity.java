/*
 * Menu screen with three image tiles, each opening WebViewActivity on a fixed page URL passed as
 * the "url" extra, plus a back arrow that closes the screen. Nothing is loaded here; each tap only
 * builds an Intent and starts the web view.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldatra.socialsecurity.R;

public class LifeQueryActivity extends BaseActivity{
    ImageView imageViewback;//返回
    ImageView imageViewbm;//便民查询
    ImageView imageViewsh;//生活查询
    ImageView imageViewshtd;//宝贝保险退单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lifequeryactivity);
        // The views must be bound before initdata, which sets listeners on them and would fail on
        // null views.
        imageViewbm=(ImageView)findViewById(R.id.bian_m_query);
        imageViewsh=(ImageView)findViewById(R.id.sheng_h_query);
        imageViewshtd=(ImageView)findViewById(R.id.sheng_huo_tian_query);
        imageViewback = (ImageView)findViewById(R.id.lifequery_image_back);
        initdata();
    }
    public void initdata(){
        imageViewbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed address on a numeric host; the page itself is rendered by WebViewActivity.
                String url ="http://203.0.113.10/hgcloudshow/wwhtml/hgyx/20151203154131700.html";
                Intent intent = new Intent();
                intent.setClass(LifeQueryActivity.this,WebViewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        imageViewsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="http://203.0.113.10/hgcloudshow/html/hgyx/20151202183241109.html";
                Intent intent = new Intent();
                intent.setClass(LifeQueryActivity.this,WebViewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        // Unlike the other two tiles, this page is on a named host rather than the numeric one.
        imageViewshtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.partner.example/hgcloudshow/views/beibeiBXTD.html";
                Intent intent = new Intent();
                intent.setClass(LifeQueryActivity.this,WebViewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
    }
}
