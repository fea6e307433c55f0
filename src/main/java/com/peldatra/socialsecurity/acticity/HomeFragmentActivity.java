package com.peldatra.socialsecurity.acticity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.adapter.FragmentPageAdapter;
import com.peldatra.socialsecurity.fragment.AnnouncementFragment;
import com.peldatra.socialsecurity.fragment.HomeFragment;
import com.peldatra.socialsecurity.fragment.QueryFragment;
import com.peldatra.socialsecurity.fragment.SettingFragment;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.view.NoScrollViewPager;

import java.util.ArrayList;

public class HomeFragmentActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnTemp;
    private HomeFragment mHomeFragment;
    private QueryFragment mTypeFragment;
    private AnnouncementFragment mShopFragment;
    private SettingFragment mMyFragment;
    public Button mBtnHome;
    private Button mBtnClassify;
    private Button mBtnCart;
    private Button mBtnMine;
    public NoScrollViewPager mNvpContnet;
    public ArrayList<Fragment> mFragmentList;
    private FragmentPageAdapter mFragmentPageAdapter;
    private Fragment mPreFragment;
    String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homefragmentactivity);
        initview();
        initData();
        initEvent();
    }

    private void initview() {
        mBtnHome = (Button) findViewById(R.id.btnHome_fragment_activity);
        mBtnClassify = (Button) findViewById(R.id.btnClassify_fragment_activity);
        mBtnCart = (Button) findViewById(R.id.btnCart_fragment_activity);
        mBtnMine = (Button) findViewById(R.id.btnMine_fragment_activity);
        mNvpContnet = (NoScrollViewPager) findViewById(R.id.nvpContent_fragment_activity);
    }

    private void initData() {
        Drawable testDrawable = getResources().getDrawable(R.mipmap.nav01_1);
        testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
        mBtnHome.setCompoundDrawables(null, testDrawable, null, null);
        mBtnHome.setTextColor(getResources().getColor(R.color.butom));

        mFragmentList = new ArrayList<Fragment>();
        mHomeFragment = new HomeFragment();
        mHomeFragment.setInnerListener(new HomeFragment.InnerListener() {
            @Override
            public void onJumpClick() {
                Commons.is_jump =true;
                mBtnClassify.performClick();
                }
        });
        mTypeFragment = new QueryFragment();
        mShopFragment = new AnnouncementFragment();
        mMyFragment = new SettingFragment();
        mMyFragment.setHandler(handler);

        mFragmentList.add(mHomeFragment);
        mFragmentList.add(mTypeFragment);
        mFragmentList.add(mShopFragment);
        mFragmentList.add(mMyFragment);

        mNvpContnet.setNoScroll(true);
        mFragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
                mNvpContnet, mFragmentList);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Log.d("masd", ""+msg.what);
                    mHomeFragment.user_id="";
                    break;
            }
        }
    };
    private void initEvent() {
        mBtnHome.setOnClickListener(this);
        mBtnClassify.setOnClickListener(this);
        mBtnMine.setOnClickListener(this);
        mBtnCart.setOnClickListener(this);
        mFragmentPageAdapter.setOnExtraPageChangeListener(new FragmentPageAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                System.out.println("输出i"+i);
                switch (i) {
                    case 0:
                        mBtnHome.performClick();

                        break;
                    case 1:
                        mBtnClassify.performClick();

                        break;
                    case 2:
                        mBtnCart.performClick();

                        break;
                    case 3:
                        mBtnMine.performClick();

                        break;
                }
            }
        });
    }

    private void setBottomViews(Button button) {
        mBtnHome.setTextColor(getResources().getColor(R.color.tv_gray));
        mBtnClassify.setTextColor(getResources().getColor(R.color.tv_gray));
        mBtnMine.setTextColor(getResources().getColor(R.color.tv_gray));
        mBtnCart.setTextColor(getResources().getColor(R.color.tv_gray));
        Drawable testDrawable = getResources().getDrawable(R.mipmap.nav01);
        testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
        mBtnHome.setCompoundDrawables(null, testDrawable, null, null);
        testDrawable = getResources().getDrawable(R.mipmap.nav02);
        testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
        mBtnClassify.setCompoundDrawables(null, testDrawable, null, null);
        testDrawable = getResources().getDrawable(R.mipmap.nav03);
        testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
        mBtnCart.setCompoundDrawables(null, testDrawable, null, null);
        testDrawable = getResources().getDrawable(R.mipmap.nav04);
        testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
        mBtnMine.setCompoundDrawables(null, testDrawable, null, null);
        button.setTextColor(getResources().getColor(R.color.butom));
    }

    private void switchButton(int checkedId) {
        Drawable testDrawable;
        switch (checkedId) {
            case R.id.btnHome_fragment_activity:
                testDrawable = getResources().getDrawable(R.mipmap.nav01_1);
                testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
                mBtnHome.setCompoundDrawables(null, testDrawable, null, null);
                mNvpContnet.setCurrentItem(0);
                break;
            case R.id.btnClassify_fragment_activity:
                testDrawable = getResources().getDrawable(R.mipmap.nav02_1);
                testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
                mBtnClassify.setCompoundDrawables(null, testDrawable, null, null);
                mNvpContnet.setCurrentItem(1);
                break;
            case R.id.btnCart_fragment_activity:
                testDrawable = getResources().getDrawable(R.mipmap.nav03_1);
                testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
                mBtnCart.setCompoundDrawables(null, testDrawable, null, null);
                mNvpContnet.setCurrentItem(2);
                break;
            case R.id.btnMine_fragment_activity:
                testDrawable = getResources().getDrawable(R.mipmap.nav04_1);
                testDrawable.setBounds(0, 0, testDrawable.getMinimumWidth(), testDrawable.getMinimumHeight());
                mBtnMine.setCompoundDrawables(null, testDrawable, null, null);
                mNvpContnet.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            if (mBtnTemp == null) {
                mBtnTemp = (Button) v;
            } else {
                if (mBtnTemp == v) {
                    return ;
                } else {
                    mBtnTemp = (Button) v;
                }
            }
            setBottomViews((Button)v);
            switchButton(v.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        user_id = mPreferences.getString("user_id", "");
        Log.d("asd_user", user_id);
    }
    /**
     * 生命周期onPause
     */
    @Override
    protected void onPause() {

        super.onPause();

    }
    /**
     * 生命周期onDestroy
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        Log.i("asdfasdfasdfasdfasdf","执行中......");

    }

    private  long exit_time=0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean iskey;
        if (keyCode ==KeyEvent.KEYCODE_BACK){
            // 两秒内连按两次返回键退出
            if(System.currentTimeMillis()-exit_time>2000){
                Toast.makeText(HomeFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exit_time = System.currentTimeMillis();
            }else{
                finish();
            }
           iskey=true;
        }else{
            iskey=super.onKeyDown(keyCode, event);
        }
        return iskey;
    }
}
