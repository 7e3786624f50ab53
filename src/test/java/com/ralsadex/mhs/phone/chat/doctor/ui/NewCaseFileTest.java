package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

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
    public void aCaseFileIsSavedWithTheDiseaseAndTheTreatment() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(false);
        BackendStub.put("GET", "/1/health_record/course/doctor", 200, "{\"id\":99}");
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

        editor.findViewById(R.id.photoLayout2).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View panel = popup.getContentView();
        ((EditText) panel.findViewById(R.id.edit_content)).setText("Rest and fluids");
        panel.findViewById(R.id.btnPositive).performClick();
        assertEquals("Rest and fluids", ((TextView) editor.findViewById(R.id.consultContentTv2)).getText().toString());

        editor.findViewById(R.id.saveBtn).performClick();
        HostRun.waitFor(editor::isFinishing);
        Map<String, String> sent = HostRun.request("/1/health_record/course/doctor").params();
        assertEquals("42", sent.get("consultId"));
        assertEquals("Headache for two days", sent.get("descInfo"));
        assertEquals("Migraine", sent.get("diagnose"));
        assertEquals("Rest and fluids", sent.get("cure"));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(99L, result.getLongExtra("documentId", 0));
    }
}
