/*
 * Exercises the case file editor opened by DoctorNavigator.startCaseFileCheckExist for
 * consultation 42. openEditor marks external storage mounted, sets up its directories, resets the
 * backend and follows the started screen to the editor. The first test walks through the
 * required-field toasts and fills both popups through fillPopup. It then checks the layout order
 * with inReadingOrder, and the multipart body and the returned id. The second test checks the
 * patient popup's layout, its empty-text check and cancel, and that picked pictures fill slots
 * while a missing file keeps the placeholder. picture and pixel write and read single-colour
 * bitmaps.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The doctor writes a case file for a consultation: the disease and the treatment are
 * required, and the saved file's id goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCaseFileTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aCaseFileIsSavedWithTheDiseaseAndTheTreatment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewCaseFileFragment editor = openEditor();
        BackendStub.put("POST", "/1/health_record/course/doctor", 200, "{\"id\":99}");
        // The header joins name, sex and age: sex 1 shows as the app's female string, so "Zhang
        // San," then that string, then ",30".
        assertEquals("Zhang San," + app.getString(R.string.female) + ",30",
                ((TextView) editor.findViewById(R.id.consultContentTv)).getText().toString());

        editor.findViewById(R.id.saveBtn).performClick();
        // With nothing typed, the first save stops at the disease name check before any other
        // field.
        assertEquals("疾病名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("疾病名称", ((EditText) editor.findViewById(R.id.relatedDrugTv)).getHint().toString()); // the field it names
        ((EditText) editor.findViewById(R.id.relatedDrugTv)).setText("Migraine");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("治疗方案不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the backend.
        assertFalse(HostRun.requested("/1/health_record/course/doctor"));
        // each row names the popup it opens: the treatment the check asks for is 诊疗信息
        assertEquals("患者信息", ((TextView) ((ViewGroup) editor.findViewById(R.id.photoLayout)).getChildAt(0)).getText().toString());
        assertEquals("诊疗信息", ((TextView) ((ViewGroup) editor.findViewById(R.id.photoLayout2)).getChildAt(0)).getText().toString());

        // The patient row gets two pictures and the treatment row one, which the multipart counts
        // below expect.
        fillPopup(editor, R.id.photoLayout, "Headache for two days", CircleChatTest.picture("p1.png").getPath(), CircleChatTest.picture("p2.png").getPath());
        fillPopup(editor, R.id.photoLayout2, "Rest and fluids", CircleChatTest.picture("t1.png").getPath());
        assertEquals("Rest and fluids", ((TextView) editor.findViewById(R.id.consultContentTv2)).getText().toString());
        // each popup's text and pictures sit under its own row, 保存 after them
        assertTrue(inReadingOrder(editor.getWindow().getDecorView(), R.id.photoLayout, R.id.consultContentTvInfo, R.id.vPic, R.id.vPic2,
                R.id.photoLayout2, R.id.consultContentTv2, R.id.vPic0, R.id.saveBtn));

        editor.findViewById(R.id.saveBtn).performClick();
        // The save posts in the background, and the editor finishes only after the stubbed reply,
        // so the test waits for that first.
        HostRun.waitFor(editor::isFinishing);
        // sent with its files: the texts, the two patient pictures as descfiles and the treatment's as curefiles
        String sent = HostRun.request("/1/health_record/course/doctor").body;
        // Each pair is checked as a whole multipart text part: its name, its headers, its value
        // and the closing CRLF. For example "consultId:42" expects name="consultId" with value 42.
        // Splitting on ":" needs values without a colon.
        for (String field : new String[] {"consultId:42", "descInfo:Headache for two days", "diagnose:Migraine", "cure:Rest and fluids"}) {
            String[] nv = field.split(":");
            assertTrue(field, sent.contains("name=\"" + nv[0] + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n" + nv[1] + "\r\n"));
        }
        // The count of a part name is the number of pieces minus one: two descfiles parts split
        // the body into three pieces, giving 2.
        assertEquals(2, sent.split("name=\"descfiles\"").length - 1);
        assertEquals(1, sent.split("name=\"curefiles\"").length - 1);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // 99 is the id from the stubbed POST reply, passed back to the caller.
        assertEquals(99L, result.getLongExtra("documentId", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void picturesPickedInThePatientPopupShowAndAGoneOneKeepsThePlaceholder() throws Exception {
        NewCaseFileFragment editor = openEditor();
        editor.findViewById(R.id.photoLayout).performClick();
        HostRun.idle();
        // The popup the row click has just shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = window.getContentView();
        // top to bottom: its title, the field, 添加图片, then 取消 and 确定 side by side
        assertEquals("患者信息", ((TextView) panel.findViewById(R.id.txtDlgTitle)).getText().toString());
        assertEquals("请输入患者信息", ((EditText) panel.findViewById(R.id.edit_content)).getHint().toString());
        Button cancel = (Button) panel.findViewById(R.id.btnNegative);
        Button ok = (Button) panel.findViewById(R.id.btnPositive);
        assertEquals("取消确定", cancel.getText() + "" + ok.getText());
        assertTrue(inReadingOrder(panel, R.id.txtDlgTitle, R.id.edit_content, R.id.vAddImageLayout, R.id.btnNegative));
        // Equal tops mean 取消 and 确定 sit on one line.
        assertTrue(HostRun.top(ok) == HostRun.top(cancel) && HostRun.reachable(ok));
        // 确定 with the text wiped only asks for it; 取消 closes
        ((EditText) panel.findViewById(R.id.edit_content)).setText("");
        // 确定 with empty text only shows a toast, and the window stays open until 取消.
        ok.performClick();
        HostRun.idle();
        assertEquals("请输入相关内容", ShadowToast.getTextOfLatestToast());
        assertTrue(window.isShowing());
        cancel.performClick();
        assertFalse(window.isShowing());

        editor.findViewById(R.id.photoLayout).performClick();
        HostRun.idle();
        // The panel from the first opening is used again, so this relies on the row reopening the
        // same content view.
        panel.findViewById(R.id.vAddImageLayout).performClick();
        String gone = new File(editor.getCacheDir(), "gone.png").getPath(); // a picked file since deleted
        // The album's result carries the picked paths under "image": red, blue, then the missing
        // file.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("image",
                new String[] { picture("red.png", Color.RED), picture("blue.png", Color.BLUE), gone }));
        ImageView first = (ImageView) panel.findViewById(R.id.vPic);
        ImageView second = (ImageView) panel.findViewById(R.id.vPic2);
        // The slots fill in after the click, so the test waits until each shows its own colour.
        HostRun.waitUntil(() -> pixel(first) == Color.RED && pixel(second) == Color.BLUE);
        assertTrue(first.getHeight() > 0 && second.getHeight() > 0);
        Bitmap placeholder = ((BitmapDrawable) editor.getDrawable(R.drawable.ic_chat_select_image_normal)).getBitmap();
        // The missing file cannot fill the third slot, which keeps the placeholder's pixels.
        assertTrue(((BitmapDrawable) ((ImageView) panel.findViewById(R.id.vPic3)).getDrawable()).getBitmap().sameAs(placeholder));
        assertTrue(inReadingOrder(panel, R.id.edit_content, R.id.vPic, R.id.vPic2, R.id.vPic3, R.id.btnNegative));
    }

    /** Each view lies wholly above the next on the screen. */
    private static boolean inReadingOrder(View root, int... ids) {
        // Compares each view with the one after it, starting from the second id.
        for (int i = 1; i < ids.length; i++) {
            View above = root.findViewById(ids[i - 1]);
            // The bottom of the upper view may touch but not pass the next view's top: with top
            // 100 and height 40, the next view must start at 140 or lower.
            if (HostRun.top(above) + above.getHeight() > HostRun.top(root.findViewById(ids[i]))) {
                return false;
            }
        }
        return true;
    }

    /** The doctor opens a new case file from a consultation's chat. */
    private static NewCaseFileFragment openEditor() {
        Activity call = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card, where the pictures are made ready to send
        StoragePaths.initDirectories(app);
        BackendStub.reset();
        HostRun.bindUserService(false);
        ImConsultation c = new ImConsultation();
        // 42 is the consultId the save must send; sex 1 and age 30 form the header text checked by
        // the first test.
        c.id = 42;
        c.memberId = 9;
        c.nickName = "Zhang San";
        c.sex = 1;
        c.age = 30;
        c.question = "Headache for two days";
        DoctorNavigator.startCaseFileCheckExist(call, c, true, 1000);
        // The started screen is itself the editor, so the followed activity is cast directly.
        return (NewCaseFileFragment) HostRun.follow(call);
    }

    /** The path of a picture of one colour in the app's cache, as the album hands it on. */
    public static String picture(String name, int color) throws Exception {
        // A 40 by 30 bitmap of one colour saved as PNG, which is lossless, so a pixel read back
        // gives the exact colour; the quality 100 is ignored for PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = CircleChatTest.picture(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A pixel of the picture a slot shows. */
    public static int pixel(ImageView slot) {
        // The point (5, 5) lies inside the 40 by 30 pictures this class writes.
        return ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /** The row opens its popup: the pictures picked in the album, the text typed, 确定. */
    private static void fillPopup(Activity editor, int row, String text, String... pictures) {
        editor.findViewById(row).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.vAddImageLayout).performClick();
        // Hands the paths back as though the album had returned them, then types the text and taps
        // 确定.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("image", pictures));
        ((EditText) panel.findViewById(R.id.edit_content)).setText(text);
        panel.findViewById(R.id.btnPositive).performClick();
        // Lets the popup's work finish, so the row shows the text and pictures before the next
        // step.
        HostRun.idle();
    }
}
