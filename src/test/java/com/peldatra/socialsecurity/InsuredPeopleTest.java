/*
 * Tests the insured-people forms and lists. It covers adding a person from an identity card the
 * backend already knows or not, picking town and street from popup lists, editing, deleting and
 * the form's refusals. Each test logs in first and keeps the user id, so people can be seeded and
 * read back through backend posts independently of the screens. List screens are opened after
 * seeding, and each saved change is checked both on screen and in the backend's stored record.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldatra.socialsecurity.acticity.AddPeopleActivity;
import com.peldatra.socialsecurity.acticity.SocialSecurityAndHealthCareActivity;
import com.peldatra.socialsecurity.acticity.YiBaoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing and deleting insured people (AddPeopleActivity, CbUserAdapter, YbUserAdapter). */
public class InsuredPeopleTest extends AppTestBase {
    private String uid;

    @Before
    public void login() throws Exception {
        // Runs before every test; the id it returns scopes all the seeding and lookups below.
        uid = logIn("13812345678");
    }

    private JSONArray people() throws Exception {
        // Reads the stored people straight from the backend, so assertions do not depend on what a
        // screen shows.
        return post("canbao_get", "user_id", uid).getJSONArray("list");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private AddPeopleActivity openAdd() throws Exception {
        SocialSecurityAndHealthCareActivity s = start(SocialSecurityAndHealthCareActivity.class);
        click(s, R.id.add_cbr);
        return next(s);
    }

    private void pick(Activity a, int id, int row, int count) {
        // The field opens a popup list whose rows load asynchronously, so the expected count is
        // awaited before the row is clicked.
        click(a, id);
        ListView l = latestPopupList();
        waitUntil(() -> l.getAdapter().getCount() == count);
        clickRow(l, row);
    }

    private void add(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Each person gets i appended to name and card. With i = 0 the card ends in 1230, the
            // value the edit test expects; for i of 10 or more the card would grow to 19
            // characters.
            post("canbao_add", "user_id", uid, "name", "赵六" + i, "card", "50038119900101123" + i, "phone",
                    "13900000000", "towncode", "130534100", "street", "130534100002");
        }
    }

    private SocialSecurityAndHealthCareActivity listed(int n) throws Exception {
        add(n);
        SocialSecurityAndHealthCareActivity s = start(SocialSecurityAndHealthCareActivity.class);
        ListView l = s.findViewById(R.id.cb_list);
        waitUntil(() -> l.getAdapter().getCount() == n);
        return s;
    }

    private static View row(Activity s, int pos) {
        return row((ListView) s.findViewById(R.id.cb_list), pos);
    }

    private static View row(ListView l, int pos) {
        // Asks the adapter for a row with no view to reuse; the delete test keeps views for three
        // positions built this way at once.
        return l.getAdapter().getView(pos, null, l);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.se_bao_name)).getText().toString();
    }

    private static void refuse(Activity a, String msg) {
        click(a, R.id.add_ginseng_people_OK);
        // The toast is read right after the click, without waiting, so each refusal checked this
        // way comes from checks made before any request is sent.
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOnRegisterFillsFormAndShowsUnpaidYears() throws Exception {
        AddPeopleActivity a = openAdd();
        assertEquals("添加参保人", text(a, R.id.cbr));
        type(a, R.id.add_ginseng_people_num, "130534195803120026");
        // A known card triggers a lookup that fills name, town and street and shows the years
        // still unpaid.
        waitForToast("您已经参保，请填写手机号");
        assertEquals("王桂英", text(a, R.id.add_ginseng_people_name));
        assertEquals("城关镇", text(a, R.id.add_ginseng_people_Hk));
        assertEquals("东街社区", text(a, R.id.add_ginseng_people_Hk_cun));
        ListView years = a.findViewById(R.id.add_ginseng_people_list);
        assertEquals(View.VISIBLE, years.getVisibility());
        // Two unpaid years are listed; row 1 shows the year and its amount.
        assertEquals(2, years.getAdapter().getCount());
        View y = years.getAdapter().getView(1, null, years);
        assertEquals("2023", ((TextView) y.findViewById(R.id.canbaoren_item_year)).getText().toString());
        assertEquals("¥200", ((TextView) y.findViewById(R.id.canbaoren_item_price)).getText().toString());
        type(a, R.id.add_ginseng_people_phone, "13912345678");
        click(a, R.id.add_ginseng_people_OK);
        waitForToast("添加成功");
        assertTrue(a.isFinishing());
        JSONObject p = people().getJSONObject(0);
        assertEquals("王桂英", p.getString("name"));
        assertEquals("13912345678", p.getString("phone"));
        // jilu is "1" for a card the backend already knew, and "0" for the new person in the next
        // test.
        assertEquals("1", p.getString("jilu"));
        assertEquals("130534100", p.getString("towncode"));
        assertEquals("130534100001", p.getString("street"));
    }

    @Test
    public void newPersonChoosesTownAndStreetInPopups() throws Exception {
        AddPeopleActivity a = openAdd();
        type(a, R.id.add_ginseng_people_num, "500381199001011234");
        waitForToast("您是新参保人，请填写下列信息");
        type(a, R.id.add_ginseng_people_name, "李四");
        type(a, R.id.add_ginseng_people_phone, "13912345678");
        // Arguments are the field, the row to click and the rows expected: the town popup has two
        // towns, and the first town offers three streets.
        pick(a, R.id.add_ginseng_people_Hk, 0, 2);
        pick(a, R.id.add_ginseng_people_Hk_cun, 2, 3);
        assertEquals("南关村", text(a, R.id.add_ginseng_people_Hk_cun));
        // Changing the town clears the chosen street, and the second town offers only two streets.
        pick(a, R.id.add_ginseng_people_Hk, 1, 2);
        assertEquals("王官庄镇", text(a, R.id.add_ginseng_people_Hk));
        assertEquals("", text(a, R.id.add_ginseng_people_Hk_cun));
        pick(a, R.id.add_ginseng_people_Hk_cun, 1, 2);
        assertEquals("李家庄村", text(a, R.id.add_ginseng_people_Hk_cun));
        click(a, R.id.add_ginseng_people_OK);
        waitForToast("添加成功");
        assertTrue(a.isFinishing());
        JSONObject p = people().getJSONObject(0);
        assertEquals("李四", p.getString("name"));
        assertEquals("500381199001011234", p.getString("card"));
        assertEquals("0", p.getString("jilu"));
        assertEquals("130534101", p.getString("towncode"));
        assertEquals("130534101002", p.getString("street"));
    }

    @Test
    public void editOpensFilledFormAndSavesNewName() throws Exception {
        SocialSecurityAndHealthCareActivity s = listed(1);
        assertEquals("赵六0", ((TextView) row(s, 0).findViewById(R.id.se_bao_name)).getText().toString());
        row(s, 0).findViewById(R.id.se_bao_edit).performClick();
        AddPeopleActivity a = next(s);
        // The same form reopens in edit mode, with a different title, filled from the chosen row.
        assertEquals("修改参保人", text(a, R.id.cbr));
        assertEquals("赵六0", text(a, R.id.add_ginseng_people_name));
        assertEquals("500381199001011230", text(a, R.id.add_ginseng_people_num));
        assertEquals("13900000000", text(a, R.id.add_ginseng_people_phone));
        assertEquals("城关镇", text(a, R.id.add_ginseng_people_Hk));
        assertEquals("西街社区", text(a, R.id.add_ginseng_people_Hk_cun));
        // A ten-digit phone is refused before anything is sent.
        type(a, R.id.add_ginseng_people_phone, "1390000000");
        refuse(a, "手机格式不对");
        type(a, R.id.add_ginseng_people_phone, "13900000000");
        type(a, R.id.add_ginseng_people_name, "赵七");
        click(a, R.id.add_ginseng_people_OK);
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        JSONObject p = people().getJSONObject(0);
        assertEquals("赵七", p.getString("name"));
        // The street is kept because the edit changed only the name.
        assertEquals("130534100002", p.getString("street"));
    }

    /** Picks the third of three rows, deletes the first two before any reply comes back. */
    private void deleteTwoOfThree(Activity s, int list) throws Exception {
        ListView l = s.findViewById(list);
        waitUntil(() -> l.getAdapter().getCount() == 3);
        // All three row views are built before any delete, since removals shift positions. Each
        // delete button must then remove its own person, even though the second click comes before
        // the first reply.
        View[] r = {row(l, 0), row(l, 1), row(l, 2)};
        String kept = name(r[2]);
        // The radio choice on the third row must stay with that person when the rows above it go.
        r[2].findViewById(R.id.radio_btn).performClick();
        r[0].findViewById(R.id.se_bao_delete).performClick();
        r[1].findViewById(R.id.se_bao_delete).performClick();
        waitUntil(() -> l.getAdapter().getCount() == 1);
        assertEquals(kept, name(row(l, 0)));
        assertTrue(((RadioButton) row(l, 0).findViewById(R.id.radio_btn)).isChecked());
        JSONArray left = people();
        assertEquals(1, left.length());
        assertEquals(kept, left.getJSONObject(0).getString("name"));
    }

    @Test
    public void deletesRemoveTheirOwnRowsAndKeepTheChosenPerson() throws Exception {
        deleteTwoOfThree(listed(3), R.id.cb_list);
        add(2);
        // The medical list shows the same people; adding two to the survivor gives it three again.
        deleteTwoOfThree(start(YiBaoActivity.class), R.id.cb_list_yb);
    }

    @Test
    public void formRefusesIncompleteEntries() throws Exception {
        AddPeopleActivity a = openAdd();
        // Checks run in a fixed order (name, card, phone presence, phone format, then town and
        // street), and each step fills only the field the previous refusal asked for.
        refuse(a, "请输入参保人姓名");
        type(a, R.id.add_ginseng_people_name, "李四");
        refuse(a, "请输入身份证号码");
        type(a, R.id.add_ginseng_people_num, "123456");
        refuse(a, "请输入联系方式");
        type(a, R.id.add_ginseng_people_phone, "1391234567");
        refuse(a, "手机格式不对");
        type(a, R.id.add_ginseng_people_phone, "13912345678");
        refuse(a, "请选择城镇和街道");
        // The street popup will not open until a town is chosen.
        click(a, R.id.add_ginseng_people_Hk_cun);
        assertEquals("请选择城镇", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // None of the refused attempts reached the backend.
        assertEquals(0, people().length());
    }
}
