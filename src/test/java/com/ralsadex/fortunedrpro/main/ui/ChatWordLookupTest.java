package com.ralsadex.fortunedrpro.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** J-INFO-4 and J-INFO-5: a drug or disease word tapped in a chat opens its own screen by action. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatWordLookupTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /** The activity the manifest names for the implicit intent, started with it. */
    private static Activity resolveAndOpen(Activity chat) {
        Intent sent = shadowOf(chat).getNextStartedActivity();
        ResolveInfo target = chat.getPackageManager().resolveActivity(sent, 0);
        return HostRun.open(new Intent(sent).setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    @Test
    public void aDrugWordListsTheDrugsOfThatName() {
        BackendStub.put("POST", "/1/drugs/by_name", 200,
                "[{\"id\":5,\"name\":\"Aspirin\",\"drugSimpleList\":[{\"id\":51,\"name\":\"Aspirin 100 mg\"}]}]");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openDrugList(chat, "aspirin");
        Activity list = resolveAndOpen(chat);
        DrugListFragment drugs = HostRun.hosted(list);
        HostRun.waitFor(() -> drugs.drugs.size() == 1);

        assertEquals(MainDrugListActivity.class, list.getClass());
        assertEquals("aspirin", HostRun.request("/1/drugs/by_name").params().get("name"));
        assertEquals("Aspirin", drugs.drugs.get(0).name);
    }

    @Test
    public void aDiseaseWordShowsThatDisease() {
        BackendStub.put("POST", "/1/diseases/by_id", 200, "{\"diseaseId\":9,\"name\":\"Migraine\",\"symptom\":\"Headache\"}");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openDiseaseInfo(chat, 9L);
        Activity page = resolveAndOpen(chat);
        DiseaseInfoFragment disease = HostRun.hosted(page);
        HostRun.waitFor(() -> "Migraine".equals(disease.diseaseName));

        assertEquals(MainDiseaseInfoActivity.class, page.getClass());
        assertEquals("9", HostRun.request("/1/diseases/by_id").params().get("id"));
        assertEquals("Migraine", ((TextView) disease.getView().findViewById(R.id.vMiddleText)).getText().toString());
    }
}
