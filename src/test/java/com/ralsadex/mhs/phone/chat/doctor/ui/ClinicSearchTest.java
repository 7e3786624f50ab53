package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J-CLIN-15: the doctor searches the clinic's consultations by the patient's name. */
@RunWith(RobolectricTestRunner.class)
public class ClinicSearchTest {


    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(true);
        // the IM session of the doctor, which the clinic's consultations belong to
        HostRun.waitFor(() -> AppConfig.ownerId == 7);
        assertEquals(7, AppConfig.ownerId);
        for (long id : new long[] {61, 62}) {
            ImConsultation c = new ImConsultation();
            c.id = id;
            c.ownerId = 7;
            c.doctorId = 7;
            c.nickName = id == 61 ? "Zhang San" : "Li Si";
            // the IM SDK's store, where its chat manager puts the consultations of incoming messages
            if (ImSqlManager.getInstance().getConsultationById(id) == null) {
                ImSqlManager.getInstance().insertConsultation(c);
            }
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startClinicSearch(home);
        host = HostRun.follow(home);
    }

    private ClinicSearchFragment search(String text) {
        ((EditText) host.findViewById(R.id.queryEditText)).setText(text);
        host.findViewById(R.id.searchBtn).performClick();
        HostRun.idle();
        return HostRun.hosted(host);
    }

    @Test
    public void theConsultationsOfTheNamedPatientAreFound() {
        ClinicSearchFragment found = search("Zhang");
        assertEquals(1, found.adapter.getCount());
        assertEquals(61, found.consultList.get(0).id);
        assertEquals(View.GONE, host.findViewById(R.id.noResultLayout).getVisibility());
    }

    @Test
    public void noMatchShowsTheEmptyViewWithTheQuery() {
        search("Wang");
        assertEquals(View.VISIBLE, host.findViewById(R.id.noResultLayout).getVisibility());
        String text = ((TextView) host.findViewById(R.id.noResultTv)).getText().toString();
        assertTrue(text, text.contains("Wang"));
    }
}
