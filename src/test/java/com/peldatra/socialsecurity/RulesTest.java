/*
 * Checks the shared rules the screens depend on: the mobile-number test in Commons, XListView's
 * pull-to-refresh and footer paging with their one-at-a-time guards, the home tab pager's colour
 * feedback and swipe blocking, and that every activity in the manifest starts with its layout.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldatra.socialsecurity.acticity.HomeFragmentActivity;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: phone numbers, the pull-to-refresh list, the tab pager, and every screen's layout. */
public class RulesTest extends AppTestBase {

    @Test
    public void isMobileTakesElevenDigitMainlandMobilesOnly() {
        // Eleven digits starting with 1, with 3 or 9 second, pass; 2 second, another first digit,
        // ten or twelve digits, a letter, empty and null all fail.
        assertTrue(Commons.isMobile("13800138000"));
        assertTrue(Commons.isMobile("19912345678"));
        assertFalse(Commons.isMobile("12800138000"));
        assertFalse(Commons.isMobile("23800138000"));
        assertFalse(Commons.isMobile("1380013800"));
        assertFalse(Commons.isMobile("138001380001"));
        assertFalse(Commons.isMobile("1380013800a"));
        assertFalse(Commons.isMobile(""));
        assertFalse(Commons.isMobile(null));
    }

    @Test
    public void xListViewRefreshesOnAFullPullAndLoadsMoreFromItsFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code on a plain activity, so the list is tested apart from any app screen.
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        activity.setContentView(list);
        int[] calls = new int[2];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.setPullRefreshEnable(true);
        // Enabling pull refresh adds exactly one header view.
        assertEquals(1, list.getHeaderViewsCount());
        // A 50-pixel pull is too short to refresh; 400 is enough, and the second 400 is ignored
        // because a refresh counts as running until stopRefresh.
        pull(list, 50);
        assertEquals(0, calls[0]);
        pull(list, 400);
        pull(list, 400);
        assertEquals(1, calls[0]);
        list.stopRefresh();
        pull(list, 400);
        assertEquals(2, calls[0]);

        // The footer is the last adapter row; this one view is clicked throughout.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // Loading more is off by default, so this tap does nothing; once enabled, a second tap
        // during a load is ignored until stopLoadMore.
        assertEquals(0, calls[1]);
        list.setPullLoadEnable(true);
        footer.performClick();
        footer.performClick();
        assertEquals(1, calls[1]);
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, calls[1]);
    }

    private static void pull(View list, float dy) {
        // Presses at the top, drags down dy pixels and releases there, all at x 0.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
    }

    @Test
    public void tabPagerReportsItsPageToTheTabBarAndIgnoresSwipes() {
        HomeFragmentActivity home = start(HomeFragmentActivity.class);
        home.mNvpContent.setCurrentItem(2);
        // Selecting page 2 in code still recolours that tab, so the bar follows the pager and not
        // only taps.
        assertEquals(home.getResources().getColor(R.color.butom),
                ((TextView) home.findViewById(R.id.btnCart_fragment_activity)).getCurrentTextColor());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // Both return false, so the pager neither intercepts nor handles a touch and swipes cannot
        // change pages.
        assertFalse(home.mNvpContent.onInterceptTouchEvent(down));
        assertFalse(home.mNvpContent.onTouchEvent(down));
    }

    @Test
    public void everyDeclaredScreenOpensWithItsLayout() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        // The manifest declares 28 activities, so adding or removing a screen changes this count.
        assertEquals(28, screens.length);
        for (ActivityInfo screen : screens) {
            // Every intent carries a url extra so screens that load one have a page; the test
            // passes if each screen starts without throwing.
            Intent intent = new Intent().setClassName(pkg, screen.name).putExtra("url", "about:blank");
            start(Class.forName(screen.name).asSubclass(Activity.class), intent);
        }
    }
}
