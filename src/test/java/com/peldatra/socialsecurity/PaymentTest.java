/*
 * Tests the payment flows: the pay menu's login gate, social and medical insurance orders for a
 * chosen person and grade, and paying a past unpaid year. It also covers the year chooser, payment
 * records and the refusals from the form and the backend. Each flow seeds a person through backend
 * posts and drives the screens until the order is placed. It then reads the payment record back
 * and checks that the UnionPay hand-off screen got that order's number. Rows are taken from the
 * list's laid-out children, so clicks land on the views the list actually shows.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldatra.socialsecurity.acticity.ChooseTimeActivity;
import com.peldatra.socialsecurity.acticity.LoginActivity;
import com.peldatra.socialsecurity.acticity.PayActivity;
import com.peldatra.socialsecurity.acticity.PayCostActivity;
import com.peldatra.socialsecurity.acticity.PaySostdDetailsActivity;
import com.peldatra.socialsecurity.acticity.PaymentRecordsActivity;
import com.peldatra.socialsecurity.acticity.SocialSecurityAndHealthCareActivity;
import com.peldatra.socialsecurity.acticity.UnionActivity;
import com.peldatra.socialsecurity.acticity.YiBaoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying social and medical insurance, past years, payment records and their refusals. */
public class PaymentTest extends AppTestBase {
    /**
     * Picking NEW's person keeps the list screen open for a grade, while WANG's card has unpaid
     * past years that send the payer to the past-year screen.
     */
    private static final String NEW = "110101199001010011", WANG = "130534195803120026";

    /**
     * Logs in, seeds one insured person with the given card, and returns the user id for later
     * backend queries.
     */
    private String person(String card) throws Exception {
        String u = logIn("13812345678");
        post("canbao_add", "user_id", u, "name", "赵六", "card", card, "phone", "13800000000",
                "towncode", "130534100", "street", "130534100001");
        return u;
    }

    private static View row(ListView l, int i) {
        // getChildAt counts only views the list has laid out, starting from the first visible one,
        // so this waits until at least i + 1 children exist.
        waitUntil(() -> l.getChildCount() > i);
        return l.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void pick(Activity a, int list) {
        // Ticks the first person shown.
        row(a.findViewById(list), 0).findViewById(R.id.radio_btn).performClick();
    }

    private static void grade(Activity a, int open, int list, int pos) {
        click(a, open);
        ListView l = a.findViewById(list);
        // Both grade lists offer three grades.
        waitUntil(() -> l.getAdapter().getCount() == 3);
        clickRow(l, pos);
    }

    private JSONObject order(String u) throws Exception {
        // Index 0 of the user's records; every test calling this places exactly one order, so it
        // is the one just made.
        return post("jiaofeijilu", "user_id", u).getJSONArray("list").getJSONObject(0);
    }

    private static UnionActivity union(Activity from, JSONObject o) throws Exception {
        // The paying screen closes as it hands over, so waiting for that ensures the screen it
        // started is there to be taken.
        waitUntil(from::isFinishing);
        UnionActivity u = next(from);
        // tn carries the backend's order number to the payment screen.
        assertEquals(o.getString("order_sn"), u.getIntent().getStringExtra("tn"));
        return u;
    }

    private static Intent forCard(Class<?> c, String key, String card) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, card);
    }

    private static String nextName(Activity a) {
        // Takes the next queued launch from the shadow, so consecutive calls see successive
        // launches.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void payMenuAsksToLogInOrOpensThePaymentScreens() throws Exception {
        PayCostActivity out = start(PayCostActivity.class);
        click(out, R.id.pay_cost_sb);
        // Logged out, the screen toasts, opens login and closes itself.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextName(out));
        assertTrue(out.isFinishing());
        logIn("13812345678");
        PayCostActivity in = start(PayCostActivity.class);
        click(in, R.id.pay_cost_sb);
        assertEquals(SocialSecurityAndHealthCareActivity.class.getName(), nextName(in));
        click(in, R.id.pay_cost_yb);
        assertEquals(YiBaoActivity.class.getName(), nextName(in));
    }

    @Test
    public void socialPaymentOrdersTheGradeAndUnionPayAnswersUnpaid() throws Exception {
        String u = person(NEW);
        SocialSecurityAndHealthCareActivity a = start(SocialSecurityAndHealthCareActivity.class);
        assertEquals("赵六", text(row(a.findViewById(R.id.cb_list), 0), R.id.se_bao_name));
        pick(a, R.id.cb_list);
        grade(a, R.id.linerlayout_dc, R.id.lvContent_sb, 1);
        // Grade position 1 is the 300 grade, whose name is then shown beside the picker.
        assertEquals("城乡居民养老保险 300元档", text(a.getWindow().getDecorView(), R.id.she_bao_jf_dc));
        click(a, R.id.button_jf_btn);
        waitUntil(a::isFinishing);
        JSONObject o = order(u);
        assertEquals("300", o.getString("money"));
        UnionActivity un = union(a, o);
        // The hand-off screen launches the payment SDK screen for a result, with the same tn.
        ShadowActivity.IntentForResult r = shadowOf(un).getNextStartedActivityForResult();
        assertEquals(o.getString("order_sn"), r.intent.getStringExtra("tn"));
        // The SDK screen is started with that intent and its result is fed back; the answer it
        // gives here makes the app toast a failed payment and close.
        com.unionpay.uppay.PayActivity p = start(com.unionpay.uppay.PayActivity.class, r.intent);
        shadowOf(un).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(un.isFinishing());
    }

    @Test
    public void medicalPaymentConfirmsTheFamilyRuleThenOrders() throws Exception {
        String u = person(NEW);
        YiBaoActivity a = start(YiBaoActivity.class);
        pick(a, R.id.cb_list_yb);
        grade(a, R.id.linerlayout_dc_yb, R.id.lvContent_yb, 0);
        assertEquals("城乡居民医疗保险 一档", text(a.getWindow().getDecorView(), R.id.yi_bao_jf_dc));
        click(a, R.id.button_jf_btn_yb);
        // Medical payment first shows a rule dialog, and nothing is ordered until its positive
        // button is clicked.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同一家庭成员必须选择同一档次缴费", shadowOf(d).getMessage().toString());
        assertFalse(a.isFinishing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
        JSONObject o = order(u);
        // type 2 marks the medical order (the social record below is posted with type 1); 380 is
        // grade 0's amount.
        assertEquals("2", o.getString("type"));
        assertEquals("380", o.getString("money"));
        union(a, o);
    }

    @Test
    public void personWithUnpaidYearsPaysAChosenPastYear() throws Exception {
        String u = person(WANG);
        SocialSecurityAndHealthCareActivity a = start(SocialSecurityAndHealthCareActivity.class);
        pick(a, R.id.cb_list);
        // Picking a person with unpaid years closes the list and opens the past-year screen for
        // that card.
        assertTrue(a.isFinishing());
        PaySostdDetailsActivity d = next(a);
        assertEquals(WANG, d.getIntent().getStringExtra("card"));
        ListView l = d.findViewById(R.id.add_ginseng_people_list_hository);
        assertEquals("2022", text(row(l, 0), R.id.paydetailsadapteritem_data));
        View y = row(l, 1);
        assertEquals("2023", text(y, R.id.paydetailsadapteritem_data));
        y.findViewById(R.id.paydetailsadapteritem_checkbox).performClick();
        // a screen with room for one year: the ticked one scrolls off view
        l.setLayoutParams(new LinearLayout.LayoutParams(-1, y.getHeight()));
        // Once only one child is laid out, the ticked 2023 row is no longer a view of the list, so
        // the order below proves the tick was kept outside the row view.
        waitUntil(() -> l.getChildCount() == 1);
        click(d, R.id.paycostdetails_pay_btn);
        waitUntil(d::isFinishing);
        JSONObject o = order(u);
        assertEquals("200", o.getString("money"));
        // dangciname joins a fixed prefix with the chosen year.
        assertEquals("补缴 2023", o.getString("dangciname"));
        union(d, o);
    }

    @Test
    public void recordsShowThePersonAndGradeWithMoney() throws Exception {
        String u = person(NEW);
        // Places a social order directly at the backend, so the records screen has an entry
        // without driving the pay flow.
        post("zhifu", "user_id", u, "type", "1", "dangci", "2", "contacts", "1");
        PaymentRecordsActivity a = start(PaymentRecordsActivity.class);
        View r = row(a.findViewById(R.id.payment_records_list), 1);
        assertEquals("赵六", text(r, R.id.paymentrecordsadapter_name));
        // The grade and its amount share one line, with the amount in brackets.
        assertEquals("城乡居民养老保险 300元档(¥300)", text(r, R.id.paymentrecordsadapter_dc));
    }

    @Test
    public void chooseTimeReturnsTheTickedYears() {
        // This screen reads the card from the carid extra, not card.
        ChooseTimeActivity a = start(ChooseTimeActivity.class,
                forCard(ChooseTimeActivity.class, "carid", "130534196207151023"));
        ListView l = a.findViewById(R.id.time_list);
        assertEquals("2023", text(row(l, 0), R.id.choose_time_name));
        View y = row(l, 1);
        assertEquals("2024", text(y, R.id.choose_time_name));
        y.findViewById(R.id.radio_btn_time).performClick();
        click(a, R.id.choose_qD);
        assertTrue(a.isFinishing());
        // Result code is 2; year_s lists each ticked year followed by a comma, so one year gives
        // "2024,".
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("2024,", shadowOf(a).getResultIntent().getStringExtra("year_s"));
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("scode"));
    }

    @Test
    public void payScreenSaysPaidAndCloses() {
        PayActivity a = start(PayActivity.class);
        // No person or order is set up: the click alone toasts success and closes the screen.
        click(a, R.id.button_zf_btn_btn);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void paymentsNeedPersonGradeAndYearAndBackendRefusalsAreShown() throws Exception {
        String u = person(NEW);
        SocialSecurityAndHealthCareActivity a = start(SocialSecurityAndHealthCareActivity.class);
        // Waits for the person row first, so the refusal comes from nothing being ticked rather
        // than from an empty list.
        row(a.findViewById(R.id.cb_list), 0);
        click(a, R.id.button_jf_btn);
        assertEquals("请选择参保人", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.cb_list);
        click(a, R.id.button_jf_btn);
        assertEquals("请选择缴费档次", ShadowToast.getTextOfLatestToast());
        grade(a, R.id.linerlayout_dc, R.id.lvContent_sb, 0);
        // After this backend delete, the order request is refused; the backend's message is
        // toasted and the screen stays open.
        post("canbao_del", "id", "1");
        click(a, R.id.button_jf_btn);
        waitForToast("参保人不存在");
        assertFalse(a.isFinishing());

        // Opened directly with WANG's card, so the past-year screen is tested without the person
        // list.
        PaySostdDetailsActivity d = start(PaySostdDetailsActivity.class,
                forCard(PaySostdDetailsActivity.class, "card", WANG));
        View y = row(d.findViewById(R.id.add_ginseng_people_list_hository), 1);
        click(d, R.id.paycostdetails_pay_btn);
        assertEquals("请选择缴费年份", ShadowToast.getTextOfLatestToast());
        // A past-year order is placed at the backend first, so ticking 2023 and paying is refused
        // as a duplicate.
        post("zhifulao", "user_id", u, "yfvar", "2x", "type", "1");
        y.findViewById(R.id.paydetailsadapteritem_checkbox).performClick();
        click(d, R.id.paycostdetails_pay_btn);
        waitForToast("2023年已下单，请勿重复缴费");
        assertFalse(d.isFinishing());
        // Only the backend-placed order exists; none of the refused attempts added a record.
        assertEquals(1, post("jiaofeijilu", "user_id", u).getJSONArray("list").length());
    }
}
