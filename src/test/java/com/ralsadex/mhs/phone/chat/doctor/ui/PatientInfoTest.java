/*
 * Checks the patient card screen. open() puts a consultation under the "consultantion" extra and
 * runs PatientInfoActivity through its lifecycle. Each test then reads the shown fields, or taps a
 * row and inspects the intent the activity queued. Both rows are expected to go through a wrapper
 * whose target fragment travels as the class extra. Both also carry the consultation's userId as
 * patientId, not its id.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The patient card shows the consultation's patient and opens the patient's consultation
 * records and case files.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoTest {

    /**
     * Returns an activity that is created, started and resumed. setup() runs the whole lifecycle,
     * so the views are filled before findViewById is called on them.
     */
    private static PatientInfoActivity open() {
        ImConsultation c = new ImConsultation();
        c.id = 42;
        // userId 9 differs from id 42, so the assertions can tell which of the two the rows pass
        // as patientId.
        c.userId = 9;
        c.nickName = "Zhang San";
        c.sex = 1;
        c.age = 30;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientInfoActivity.class)
                .putExtra("consultantion", c);
        return Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePatientAndOpensTheConsultationRecords() {
        PatientInfoActivity card = open();
        assertEquals("Zhang San", ((TextView) card.findViewById(R.id.patientNameTv)).getText().toString());
        // The test expects sex 1 to render as the female string resource, so a change in that
        // mapping fails here.
        assertEquals(card.getString(R.string.female), ((TextView) card.findViewById(R.id.patientSexTv)).getText().toString());
        assertEquals("30", ((TextView) card.findViewById(R.id.patientAgeTv)).getText().toString());

        card.findViewById(R.id.consultationRecordRl).performClick();
        // Robolectric records started intents instead of launching them. This pops the one queued
        // by the click, and it is null if the click started nothing.
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(ConsultRecordFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(9L, next.getLongExtra("patientId", 0));
    }

    @Test
    public void caseFileRowOpensThePatientsCaseFiles() {
        PatientInfoActivity card = open();
        card.findViewById(R.id.caseFileRl).performClick();
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(CaseFileListFragment.class, next.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(9L, next.getLongExtra("patientId", 0));
    }
}
