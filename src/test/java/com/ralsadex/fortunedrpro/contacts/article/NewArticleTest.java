/*
 * Hosts MyArticleCenterFragment, takes the dialog choice that opens NewArticleFragment, and checks
 * that a save needs a picture. With only a title, the save shows a toast and posts nothing. After
 * a picture result, the save posts /1/doctor/article/create with a body holding the title and a
 * part named image, and the editor closes with a success toast.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** "Write on the phone" from my articles opens the editor; an article needs a title and a picture. */
@RunWith(RobolectricTestRunner.class)
public class NewArticleTest {

    /**
     * JUnit runs this once, before any test in the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * JUnit runs this after each test, failed ones included.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void anArticleWrittenOnThePhoneIsSavedWithItsPicture() throws Exception {
        BackendStub.put("POST", "/1/doctor/article/create", 200, "");
        MyArticleCenterFragment mine = HostRun.hosted(HostRun.host(MyArticleCenterFragment.class, null));
        Activity center = mine.getActivity();
        center.findViewById(R.id.vNewDoc).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HostRun.idle();
        // peekNextStartedActivity leaves the intent queued so HostRun.follow can still be handed
        // the center activity after the check.
        Intent open = shadowOf(center).peekNextStartedActivity();
        assertEquals(NewArticleFragment.class, open.getSerializableExtra(ParamKeys.CLASS_KEY));
        Activity editor = HostRun.follow(center);

        ((EditText) editor.findViewById(R.id.vTitle)).setText("Walking after surgery");
        editor.findViewById(R.id.vSaveBtn).performClick();
        // A title alone is not enough; the expected toast appears on this save.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // A real 64 by 64 PNG is written to the cache directory so the path returned to the editor
        // names a readable image file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.vAddPic).performClick();
        // Answers the picker started by vAddPic with RESULT_OK and an "image" array holding the
        // one file path.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("image", new String[] {photo.getPath()}));
        // No create request yet proves that the earlier save, made without a picture, sent
        // nothing.
        assertFalse(HostRun.requested("/1/doctor/article/create"));
        editor.findViewById(R.id.vSaveBtn).performClick();
        HostRun.waitFor(editor::isFinishing);

        // The body is read raw; a part named image is checked here, since the picture goes with
        // the title in one request.
        String body = HostRun.request("/1/doctor/article/create").body;
        assertTrue(body.contains("Walking after surgery"));
        assertTrue(body.contains("name=\"image\""));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
