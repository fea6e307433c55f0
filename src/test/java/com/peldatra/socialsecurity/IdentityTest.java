/*
 * Drives IdentityRZActivity. photo writes a small red PNG to the cache, picks item 1 of the upload
 * dialog, checks that it launched ACTION_PICK and returns the file's Uri as the result. send fills
 * in the form and taps submit. The tests check that the photo is shown and the backend received
 * exactly one submission, and that a missing photo, an empty name or a short phone number are each
 * refused with nothing sent.
 */
package com.peldatra.socialsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.peldatra.socialsecurity.acticity.IdentityRZActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Identity verification: a gallery photo and the form posted to renzen. */
public class IdentityTest extends AppTestBase {
    private IdentityRZActivity a;

    private void photo() throws Exception {
        File f = new File(a.getCacheDir(), "face.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, R.id.rz_sc);
        // The test then asserts that this choice asked for ACTION_PICK, before feeding back the
        // file Uri as RESULT_OK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private void send(String name, String tel) {
        type(a, R.id.RZ_name, name);
        type(a, R.id.RZ_num, "130534196207151023");
        type(a, R.id.RZ_dz, "城关镇东街社区");
        type(a, R.id.Rz_phone, tel);
        click(a, R.id.RZ_tj);
    }

    @Test
    public void galleryPhotoAndFormAreSubmitted() throws Exception {
        String id = logIn("13712345678");
        a = start(IdentityRZActivity.class);
        photo();
        assertNotNull(((ImageView) a.findViewById(R.id.rz_image)).getDrawable());
        send("李振华", "13712345678");
        waitForToast("你的资料已提交成功，我们会在两个工作日为你认证");
        assertTrue(a.isFinishing());
        assertEquals(1, backend.submissions.size());
        Map<String, String> s = backend.submissions.get(0);
        assertEquals(id, s.get("user_id"));
        assertEquals("李振华", s.get("name"));
        assertEquals("13712345678", s.get("tel"));
        // This only checks that bigpic is not "0"; its content is not compared.
        assertNotEquals("0", s.get("bigpic"));
    }

    @Test
    public void formRefusals() throws Exception {
        logIn("13712345678");
        a = start(IdentityRZActivity.class);
        send("李振华", "13712345678");
        // Each refusal is checked right after the tap, with no waiting, so it happens on the
        // screen before any request.
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        photo();
        send("", "13712345678");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven-digit number used in the other sends.
        send("李振华", "1371234567");
        assertEquals("手机格式不对", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // None of the refused attempts reached the backend.
        assertTrue(backend.submissions.isEmpty());
    }
}
