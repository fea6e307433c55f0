/*
 * Entry screen driven by the isFirst flag in the SS preferences. If the flag is stored as false,
 * it jumps straight to HomeFragmentActivity. Otherwise, including when the flag was never written,
 * it shows the guide pages in a ViewPager.
 */
package com.peldatra.socialsecurity.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.WelComeAdapter;

/**
 * 启动页：第一次打开显示引导页，之后直接进入首页
 */
public class WelComeActivity extends BaseActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mPreferences.getBoolean("isFirst", true)) {
            Intent intent = new Intent();
            intent.setClass(WelComeActivity.this, HomeFragmentActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips inflating the welcome layout for a screen that is already
            // finishing.
            return;
        }
        setContentView(R.layout.welcome);
        viewPager = (ViewPager) findViewById(R.id.welcome_pager);
        // 点击最后一页进入首页，由WelComeAdapter处理
        viewPager.setAdapter(new WelComeAdapter(this));
    }
}
