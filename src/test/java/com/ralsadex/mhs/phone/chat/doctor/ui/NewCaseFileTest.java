package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J-CLIN-9: the doctor writes a case file for a consultation: the disease and the treatment are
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's card, where the pictures are made ready to send
        StoragePaths.initDirectories(app);
        BackendStub.reset();
        HostRun.bindUserService(false);
        BackendStub.put("POST", "/1/health_record/course/doctor", 200, "{\"id\":99}");
        ImConsultation c = new ImConsultation();
        c.id = 42;
        c.memberId = 9;
        c.nickName = "Zhang San";
        c.sex = 1;
        c.age = 30;
        c.question = "Headache for two days";
        Activity call = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startCaseFileCheckExist(call, c, true, 1000);
        NewCaseFileFragment editor = (NewCaseFileFragment) HostRun.follow(call);
        assertEquals("Zhang San," + app.getString(R.string.female) + ",30",
                ((TextView) editor.findViewById(R.id.consultContentTv)).getText().toString());

        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("疾病名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("疾病名称", ((EditText) editor.findViewById(R.id.relatedDrugTv)).getHint().toString()); // the field it names
        ((EditText) editor.findViewById(R.id.relatedDrugTv)).setText("Migraine");
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("治疗方案不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(HostRun.requested("/1/health_record/course/doctor"));
        // each row names the popup it opens: the treatment the check asks for is 诊疗信息
        assertEquals("患者信息", ((TextView) ((ViewGroup) editor.findViewById(R.id.photoLayout)).getChildAt(0)).getText().toString());
        assertEquals("诊疗信息", ((TextView) ((ViewGroup) editor.findViewById(R.id.photoLayout2)).getChildAt(0)).getText().toString());

        fillPopup(editor, R.id.photoLayout, "Headache for two days", CircleChatTest.picture("p1.png").getPath(), CircleChatTest.picture("p2.png").getPath());
        fillPopup(editor, R.id.photoLayout2, "Rest and fluids", CircleChatTest.picture("t1.png").getPath());
        assertEquals("Rest and fluids", ((TextView) editor.findViewById(R.id.consultContentTv2)).getText().toString());
        // each popup's text and pictures sit under its own row, 保存 after them
        int[] form = {R.id.photoLayout, R.id.consultContentTvInfo, R.id.vPic, R.id.vPic2,
                R.id.photoLayout2, R.id.consultContentTv2, R.id.vPic0, R.id.saveBtn};
        for (int i = 1; i < form.length; i++) {
            View above = editor.findViewById(form[i - 1]);
            assertTrue(i + "", HostRun.top(above) + above.getHeight() <= HostRun.top(editor.findViewById(form[i])));
        }

        editor.findViewById(R.id.saveBtn).performClick();
        HostRun.waitFor(editor::isFinishing);
        // sent with its files: the texts, the two patient pictures as descfiles and the treatment's as curefiles
        String sent = HostRun.request("/1/health_record/course/doctor").body;
        for (String field : new String[] {"consultId:42", "descInfo:Headache for two days", "diagnose:Migraine", "cure:Rest and fluids"}) {
            String[] nv = field.split(":");
            assertTrue(field, sent.contains("name=\"" + nv[0] + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n" + nv[1] + "\r\n"));
        }
        assertEquals(2, sent.split("name=\"descfiles\"").length - 1);
        assertEquals(1, sent.split("name=\"curefiles\"").length - 1);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(99L, result.getLongExtra("documentId", 0));
    }

    /** The row opens its popup: the pictures picked in the album, the text typed, 确定. */
    private static void fillPopup(Activity editor, int row, String text, String... pictures) {
        editor.findViewById(row).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.vAddImageLayout).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("image", pictures));
        ((EditText) panel.findViewById(R.id.edit_content)).setText(text);
        panel.findViewById(R.id.btnPositive).performClick();
        HostRun.idle();
    }
}
