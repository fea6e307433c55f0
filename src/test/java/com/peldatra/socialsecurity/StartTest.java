/*
 * Drives the app under Robolectric through four scenarios: the first and later launches, the
 * bottom tab bar, logging in, and logging out from the Mine tab. Each test starts an activity with
 * the inherited helpers, acts on it with clicks and typed text, and then checks which activity
 * comes next, the state of the views, the toasts and the "SS" shared preferences. The format error
 * on login is asserted at once. The server-checked outcomes are polled with waitUntil or
 * waitForToast before anything is asserted.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldatra.socialsecurity.acticity.HomeFragmentActivity;
import com.peldatra.socialsecurity.acticity.LoginActivity;
import com.peldatra.socialsecurity.acticity.WelComeActivity;
import com.peldatra.socialsecurity.fragment.HomeFragment;
import com.peldatra.socialsecurity.tool.Commons;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, the four tabs, logging in and out. */
public class StartTest extends AppTestBase {
    /**
     * This opens the same private "SS" file the app writes, so the "isFirst" and "user_id" checks
     * below see the app's stored state.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("SS", Context.MODE_PRIVATE);

    @Test
    public void firstStartShowsWelcomePagesThenLaterStartsGoHome() throws Exception {
        // The package manager's launch intent starts the welcome screen the way a home-screen tap
        // would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelComeActivity welcome = start(WelComeActivity.class, launch);
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        // There are three pages: a click on page index 1 must leave the activity open, and only
        // the last page (index 2) finishes it.
        assertEquals(3, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        assertFalse(welcome.isFinishing());
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        assertTrue(welcome.isFinishing());
        // The default is true, so the check passes only if the app actually stored false.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertTrue(next(welcome) instanceof HomeFragmentActivity);
        // The image loader's disc cache must file a sample URL under a folder with the same name
        // as the app's cache directory.
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir().getName(),
                ImageLoader.getInstance().getDiscCache().get("http://api.example/a.png").getParentFile().getName());

        // With "isFirst" now false, a second launch finishes at once and hands straight over to
        // HomeFragmentActivity.
        WelComeActivity later = start(WelComeActivity.class, launch);
        assertTrue(later.isFinishing());
        assertEquals(HomeFragmentActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabButtonsSwitchPagesAndHomeQueryEntryJumpsToQueryTab() {
        HomeFragmentActivity home = start(HomeFragmentActivity.class);
        // The Mine tab is pager page 3 and Cart is page 2, and the selected tab's text takes the
        // colour R.color.butom.
        click(home, R.id.btnMine_fragment_activity);
        assertEquals(3, home.mNvpContent.getCurrentItem());
        assertEquals(home.getResources().getColor(R.color.butom),
                ((TextView) home.findViewById(R.id.btnMine_fragment_activity)).getCurrentTextColor());
        click(home, R.id.btnCart_fragment_activity);
        assertEquals(2, home.mNvpContent.getCurrentItem());
        click(home, R.id.btnHome_fragment_activity);
        // The query entry on the home page sets Commons.is_jump and switches the pager to page 1.
        click(home, R.id.home_query);
        assertTrue(Commons.is_jump);
        assertEquals(1, home.mNvpContent.getCurrentItem());
    }

    @Test
    public void loginStoresUserIdAndWrongPasswordIsRefused() throws Exception {
        String userId = register("13912345678", "secret");
        LoginActivity login = start(LoginActivity.class);
        // Ten digits fail the phone format check, and that toast is present straight after the
        // click, with no wait.
        type(login, R.id.login_phone, "1391234567");
        click(login, R.id.login_btn);
        assertEquals("手机格式不对", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13912345678");
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_btn);
        // With a wrong password, the error toast is waited for and the screen stays open.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.login_password, "secret");
        click(login, R.id.login_btn);
        // A correct login closes the screen and stores under "user_id" the same id that register
        // returned.
        waitUntil(login::isFinishing);
        assertEquals(userId, prefs.getString("user_id", ""));
    }

    @Test
    public void mineTabShowsPhoneAndLogoutClearsTheUser() throws Exception {
        logIn("13712345678");
        HomeFragmentActivity home = start(HomeFragmentActivity.class);
        click(home, R.id.btnMine_fragment_activity);
        TextView phone = home.findViewById(R.id.setting_phone);
        waitUntil(() -> phone.getText().toString().equals("13712345678"));
        // While a user is logged in, the login entry on the Mine tab is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.setting_login).getVisibility());
        click(home, R.id.setting_logout);
        // Logout clears HomeFragment's user_id (page 0) to "". The preference is set to "" rather
        // than removed, because the null default would otherwise show through.
        waitUntil(() -> "".equals(((HomeFragment) home.mFragmentList.get(0)).user_id));
        assertEquals("", prefs.getString("user_id", null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.setting_login).getVisibility());
        click(home, R.id.setting_login);
        assertTrue(next(home) instanceof LoginActivity);
    }
}
