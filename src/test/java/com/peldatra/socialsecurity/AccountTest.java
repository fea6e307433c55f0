/*
 * Robolectric tests that drive the account screens through their views, against the BackendStub
 * that AppTestBase starts, and then check both the toasts and what the backend stored.
 * Verification codes are read from backend.sentCode rather than from the screen, and logins are
 * checked by posting straight to the login endpoint. Most tests call logIn first, which registers
 * PHONE with the password 123456.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.peldatra.socialsecurity.acticity.BinDingPhoneActivity;
import com.peldatra.socialsecurity.acticity.EditPasswordActivity;
import com.peldatra.socialsecurity.acticity.FeedbackActivity;
import com.peldatra.socialsecurity.acticity.HomeFragmentActivity;
import com.peldatra.socialsecurity.acticity.RegisteredActivity;
import com.peldatra.socialsecurity.acticity.RetrienePasswordActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering, retrieving and changing the password, feedback and binding a phone. */
public class AccountTest extends AppTestBase {
    private static final String PHONE = "13812345678";

    /** Asks for a code as a user does; it reaches the phone (the stand-in's outbox) and not the screen. */
    private String code(Activity a, int phone, int button, int field, String to) {
        type(a, phone, to);
        click(a, button);
        waitForToast("验证码已发送");
        assertEquals("", text(a, field));
        // The code is taken from what the backend sent to the number, since the screen's field
        // stays empty.
        return backend.sentCode(to);
    }

    private String code(RegisteredActivity r) {
        return code(r, R.id.etregistered_name, R.id.etregistered_hqyzm, R.id.etregistered_yzm, PHONE);
    }

    private String code(RetrienePasswordActivity r, String to) {
        return code(r, R.id.retrieve_password_phone, R.id.retrieve_password_hu_mibtn, R.id.retrieve_password_yzm, to);
    }

    /**
     * Waits until the adapter holds the given number of rows, since the list fills in after the
     * popup opens, and then taps position 1.
     */
    private static void pick(RegisteredActivity r, int list, int rows) {
        click(r, list);
        ListView l = latestPopupList();
        waitUntil(() -> l.getAdapter().getCount() == rows);
        clickRow(l, 1);
    }

    /**
     * Fills the ID card, code and both password fields and taps register. The phone number and
     * area must already be set.
     */
    private static void register(RegisteredActivity r, String code, String pw, String pw2) {
        type(r, R.id.etregistered_sfz, "130534196207151023");
        type(r, R.id.etregistered_yzm, code);
        type(r, R.id.etregistered_password, pw);
        type(r, R.id.etregistered_password_ok, pw2);
        click(r, R.id.registered_btn);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Passes only if the backend accepts PHONE with pw, answering with code 200.
     */
    private void checkLogin(String pw) throws Exception {
        assertEquals(200, post("login", "user_phone", PHONE, "password", pw).getInt("code"));
    }

    @Test
    public void registerStoresUserWithChosenAreaAndOpensHome() throws Exception {
        RegisteredActivity r = start(RegisteredActivity.class);
        String code = code(r);
        pick(r, R.id.linerlayout_qu_xian, 2);
        pick(r, R.id.linerlayout_jie_dao, 2);
        assertEquals("王官庄镇", text(r, R.id.etregistered_hk_qx));
        assertEquals("李家庄村", text(r, R.id.etregistered_hk_jd));
        register(r, code, "pw1234", "pw1234");
        // A successful registration finishes the screen and starts HomeFragmentActivity.
        waitUntil(r::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next(r) instanceof HomeFragmentActivity);
        // The app saves the new user's id in the SS preferences, and it must match the id the
        // backend returns at login.
        String id = RuntimeEnvironment.getApplication().getSharedPreferences("SS", Context.MODE_PRIVATE)
                .getString("user_id", "");
        assertEquals(id, post("login", "user_phone", PHONE, "password", "pw1234").getString("user_id"));
        JSONObject info = post("user_get", "user_id", id).getJSONObject("info");
        // The chosen area is stored as codes, and the street code 130534101002 extends the county
        // code 130534101.
        assertEquals("130534101", info.getString("user_qx"));
        assertEquals("130534101002", info.getString("user_jd"));
    }

    @Test
    public void retrievePasswordSetsTheNewOne() throws Exception {
        logIn(PHONE);
        RetrienePasswordActivity r = start(RetrienePasswordActivity.class);
        // The code is requested for PHONE, the number that logIn registered.
        type(r, R.id.retrieve_password_yzm, code(r, PHONE));
        type(r, R.id.retrieve_password_new_password, "newpw");
        type(r, R.id.retrieve_password_new_password_sure, "newpw");
        click(r, R.id.retrieve_password_login);
        waitForToast("密码已重置");
        assertTrue(r.isFinishing());
        checkLogin("newpw");
    }

    @Test
    public void changePasswordSetsTheNewOne() throws Exception {
        logIn(PHONE);
        // 123456 is the password that logIn registered.
        EditPasswordActivity e = edit("123456", "newpw");
        waitForToast("密码修改成功");
        assertTrue(e.isFinishing());
        checkLogin("newpw");
    }

    private static EditPasswordActivity edit(String old, String pw2) {
        EditPasswordActivity e = start(EditPasswordActivity.class);
        type(e, R.id.edit_password_jiu, old);
        type(e, R.id.edit_password_new, "newpw");
        type(e, R.id.edit_password_new_new, pw2);
        click(e, R.id.edit_password_sure);
        return e;
    }

    @Test
    public void feedbackReachesBackendWithUserId() throws Exception {
        String id = logIn(PHONE);
        FeedbackActivity f = start(FeedbackActivity.class);
        type(f, R.id.feedbback_back_edit, "缴费页打不开");
        click(f, R.id.feedback_btn);
        waitForToast("提交成功");
        assertTrue(f.isFinishing());
        // The backend records the form together with the logged-in user's id.
        assertEquals(Map.of("user_id", id, "message", "缴费页打不开"), backend.feedback.get(0));
    }

    @Test
    public void bindPhoneConfirmsAndCloses() {
        BinDingPhoneActivity b = start(BinDingPhoneActivity.class);
        // The checks follow the tap without any waiting, so binding completes within the click
        // itself.
        click(b, R.id.binding_btn);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void registerRetrieveAndChangeRefuseBadInput() throws Exception {
        logIn(PHONE);
        RegisteredActivity r = start(RegisteredActivity.class);
        String code = code(r);
        pick(r, R.id.linerlayout_qu_xian, 2);
        pick(r, R.id.linerlayout_jie_dao, 2);
        // Appending a digit makes the code wrong. The refusal comes back asynchronously, hence
        // waitForToast.
        register(r, code + "0", "pw", "pw");
        waitForToast("验证码错误");
        // Mismatched passwords are caught on the screen itself, so the toast is checked at once.
        register(r, code, "pw", "pw2");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // PHONE is already registered by logIn, so the backend refuses it and the screen stays
        // open.
        register(r, code, "pw", "pw");
        waitForToast("该手机号已注册");
        assertFalse(r.isFinishing());

        RetrienePasswordActivity t = start(RetrienePasswordActivity.class);
        // 13900000000 was never registered. A code is still sent, and the reset is refused
        // afterwards.
        type(t, R.id.retrieve_password_yzm, code(t, "13900000000"));
        type(t, R.id.retrieve_password_new_password, "x");
        type(t, R.id.retrieve_password_new_password_sure, "x");
        click(t, R.id.retrieve_password_login);
        waitForToast("该手机号未注册");
        // The code was sent to the other number, so it is wrong for PHONE.
        type(t, R.id.retrieve_password_phone, PHONE);
        click(t, R.id.retrieve_password_login);
        waitForToast("验证码错误");
        assertFalse(t.isFinishing());

        // Mismatched new passwords are refused on the screen, with no waiting.
        assertFalse(edit("123456", "other").isFinishing());
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused by the backend, and the final login shows that 123456
        // still works.
        EditPasswordActivity e = edit("654321", "newpw");
        waitForToast("旧密码错误");
        assertFalse(e.isFinishing());
        checkLogin("123456");
    }
}
