/*
 * Hosts four tabs (home, query, announcements, settings) in a pager and keeps a bottom button bar
 * in step with it. A button click goes through onClick, which ignores a repeat click on the
 * current button. setBottomViews then greys every button, and switchButton gives the clicked one
 * its highlighted icon and moves the pager. Page changes reported by FragmentPageAdapter become
 * clicks on the matching button, so both paths share that code. Settings can clear the home
 * fragment's user id by sending message 1 to the handler, and Back must be pressed twice within
 * two seconds to finish.
 */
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

    /**
     * The last button handled by onClick; it is null until the first click and is used to skip
     * reselecting the current tab.
     */
    private Button mBtnTemp;
    private HomeFragment mHomeFragment;
    private QueryFragment mQueryFragment;
    private AnnouncementFragment mAnnouncementFragment;
    private SettingFragment mSettingFragment;
    public Button mBtnHome;
    private Button mBtnQuery;
    private Button mBtnAnnouncement;
    private Button mBtnMine;
    public NoScrollViewPager mNvpContent;
    /**
     * List order sets the page indices (0 home, 1 query, 2 announcements, 3 settings), which
     * switchButton and the page listener both rely on.
     */
    public ArrayList<Fragment> mFragmentList;
    private FragmentPageAdapter mFragmentPageAdapter;
    private Fragment mPreFragment;
    /**
     * Reread from preferences on every onResume.
     */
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
        mBtnQuery = (Button) findViewById(R.id.btnClassify_fragment_activity);
        mBtnAnnouncement = (Button) findViewById(R.id.btnCart_fragment_activity);
        mBtnMine = (Button) findViewById(R.id.btnMine_fragment_activity);
        mNvpContent = (NoScrollViewPager) findViewById(R.id.nvpContent_fragment_activity);
    }

    private void initData() {
        // Home starts highlighted without a click, so mBtnTemp stays null and the first tap on
        // home still runs onClick fully.
        Drawable drawable = getResources().getDrawable(R.mipmap.nav01_1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnHome.setCompoundDrawables(null, drawable, null, null);
        mBtnHome.setTextColor(getResources().getColor(R.color.butom));

        mFragmentList = new ArrayList<Fragment>();
        mHomeFragment = new HomeFragment();
        // The jump sets the shared Commons.is_jump flag before simulating a tap on the query
        // button, so the flag is already set when that tab is selected.
        mHomeFragment.setInnerListener(new HomeFragment.InnerListener() {
            @Override
            public void onJumpClick() {
                Commons.is_jump =true;
                mBtnQuery.performClick();
                }
        });
        mQueryFragment = new QueryFragment();
        mAnnouncementFragment = new AnnouncementFragment();
        mSettingFragment = new SettingFragment();
        // Settings gets the handler below so it can post message 1.
        mSettingFragment.setHandler(handler);

        mFragmentList.add(mHomeFragment);
        mFragmentList.add(mQueryFragment);
        mFragmentList.add(mAnnouncementFragment);
        mFragmentList.add(mSettingFragment);

        mNvpContent.setNoScroll(true);
        // The adapter is given the pager and the fragment list; its page-selected callback is
        // attached later, in initEvent.
        mFragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
                mNvpContent, mFragmentList);
    }
    /**
     * Created on the activity's thread, so it runs there. Message 1 blanks the home fragment's
     * user_id field, and other codes are ignored.
     */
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
        mBtnQuery.setOnClickListener(this);
        mBtnMine.setOnClickListener(this);
        mBtnAnnouncement.setOnClickListener(this);
        mFragmentPageAdapter.setOnExtraPageChangeListener(new FragmentPageAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                System.out.println("输出i"+i);
                // The index follows mFragmentList order. When the page was changed from a button,
                // that button is already mBtnTemp, so the simulated click returns at once.
                switch (i) {
                    case 0:
                        mBtnHome.performClick();

                        break;
                    case 1:
                        mBtnQuery.performClick();

                        break;
                    case 2:
                        mBtnAnnouncement.performClick();

                        break;
                    case 3:
                        mBtnMine.performClick();

                        break;
                }
            }
        });
    }

    /**
     * Sets all four buttons to grey text and plain icons, then colours only the given button's
     * text; switchButton sets its highlighted icon afterwards.
     */
    private void setBottomViews(Button button) {
        mBtnHome.setTextColor(getResources().getColor(R.color.tv_gray));
        mBtnQuery.setTextColor(getResources().getColor(R.color.tv_gray));
        mBtnMine.setTextColor(getResources().getColor(R.color.tv_gray));
        mBtnAnnouncement.setTextColor(getResources().getColor(R.color.tv_gray));
        // setCompoundDrawables does not size the drawable itself, so bounds are set first, here to
        // the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(R.mipmap.nav01);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnHome.setCompoundDrawables(null, drawable, null, null);
        drawable = getResources().getDrawable(R.mipmap.nav02);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnQuery.setCompoundDrawables(null, drawable, null, null);
        drawable = getResources().getDrawable(R.mipmap.nav03);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnAnnouncement.setCompoundDrawables(null, drawable, null, null);
        drawable = getResources().getDrawable(R.mipmap.nav04);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBtnMine.setCompoundDrawables(null, drawable, null, null);
        button.setTextColor(getResources().getColor(R.color.butom));
    }

    private void switchButton(int checkedId) {
        Drawable drawable;
        // Ids other than the four buttons reach default and change nothing.
        switch (checkedId) {
            case R.id.btnHome_fragment_activity:
                drawable = getResources().getDrawable(R.mipmap.nav01_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnHome.setCompoundDrawables(null, drawable, null, null);
                mNvpContent.setCurrentItem(0);
                break;
            case R.id.btnClassify_fragment_activity:
                drawable = getResources().getDrawable(R.mipmap.nav02_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnQuery.setCompoundDrawables(null, drawable, null, null);
                mNvpContent.setCurrentItem(1);
                break;
            case R.id.btnCart_fragment_activity:
                drawable = getResources().getDrawable(R.mipmap.nav03_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnAnnouncement.setCompoundDrawables(null, drawable, null, null);
                mNvpContent.setCurrentItem(2);
                break;
            case R.id.btnMine_fragment_activity:
                drawable = getResources().getDrawable(R.mipmap.nav04_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnMine.setCompoundDrawables(null, drawable, null, null);
                mNvpContent.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only Button views are handled; tapping the current button again skips all restyling and
        // paging.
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
        // Picks up a user_id saved while another screen was in front, such as after signing in.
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

    /**
     * Time of the last Back press that showed the prompt. Starting at 0 means the first press
     * always prompts, because the elapsed time far exceeds 2000 ms.
     */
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
           // Back is always consumed here, so the default Back handling never runs; other keys go
           // to super.
           iskey=true;
        }else{
            iskey=super.onKeyDown(keyCode, event);
        }
        return iskey;
    }
}
