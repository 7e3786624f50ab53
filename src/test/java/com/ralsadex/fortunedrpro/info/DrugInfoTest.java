/*
 * Hosts DrugInfoFragment and DiseaseInfoFragment with ids in the intent, against stubbed POST
 * endpoints. Each test checks the ids that reached the backend and what the page shows. The
 * backend starts once per class. After every test the hosting process state is dropped and the
 * stubs cleared, so no answer leaks into the next test.
 */
package com.ralsadex.fortunedrpro.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Drug detail and its scores, disease detail, from the search page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DrugInfoTest {

    /**
     * Once for the class; only the per-test state is cleared in tearDown.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        // Drops the hosted screen's state before the stubs are cleared.
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theDrugShowsItsAttributesAndScores() {
        BackendStub.put("POST", "/1/drugs/info", 200, "{\"id\":51,\"name\":\"Cold pill A\",\"companyName\":\"North Pharma\"}");
        // The two item totals, 8 for itemId 1 and 3 for itemId 2, become the progress of the
        // effect and side-effect ratings below.
        BackendStub.put("POST", "/1/drugs/evaluate_score", 200,
                "{\"totalScore\":4.2,\"netScore\":4.0,\"reputationScore\":3.5,\"itemscoreList\":[{\"itemId\":1,\"total\":8},{\"itemId\":2,\"total\":3}]}");
        // Drug id 51 goes in through DRUG_ID_KEY and leaves as "id" for the info call and as
        // "drugId" for the score call.
        DrugInfoFragment drug = HostRun.hosted(HostRun.host(DrugInfoFragment.class, new Intent().putExtra(ParamKeys.DRUG_ID_KEY, 51L)));
        // The two answers arrive separately, so the test waits for both: the attribute items from
        // the info and the total score text.
        HostRun.waitFor(() -> drug.items != null && drug.totalScoreView.getText().length() > 0);

        assertEquals("51", HostRun.request("/1/drugs/info").params().get("id"));
        assertEquals("51", HostRun.request("/1/drugs/evaluate_score").params().get("drugId"));
        ExpandableListView attributes = (ExpandableListView) drug.getView().findViewById(R.id.vAttrList);
        // Besides id and name, the answer sets only companyName, hence a single attribute group.
        assertEquals(1, attributes.getExpandableListAdapter().getGroupCount()); // the company
        assertEquals("Cold pill A", ((TextView) drug.getView().findViewById(R.id.vMiddleText)).getText().toString());
        assertEquals("4.2", drug.totalScoreView.getText().toString());
        assertEquals(8, drug.effectRating.getProgress());
        assertEquals(3, drug.sideEffectRating.getProgress());
    }

    @Test
    public void aDrugTheServerCannotGiveSaysTheNetworkFailed() {
        // A 500 answer takes the failure path, which shows a toast and nothing else this test
        // reads.
        BackendStub.put("POST", "/1/drugs/info", 500, "{}");
        HostRun.host(DrugInfoFragment.class, new Intent().putExtra(ParamKeys.DRUG_ID_KEY, 52L));
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast text this test checks is the app's own wording for a network failure.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDiseaseShowsItsNameAndSections() {
        // Name, brief and cure are the three sections counted below; diseaseId 7 is not a section.
        BackendStub.put("POST", "/1/diseases/by_id", 200,
                "{\"diseaseId\":7,\"name\":\"Common cold\",\"brief\":\"A virus\",\"cure\":\"Rest\"}");
        DiseaseInfoFragment disease = HostRun.hosted(HostRun.host(DiseaseInfoFragment.class,
                new Intent().putExtra(ParamKeys.DISEASE_ID_KEY, 7L)));
        // diseaseName is set only when the answer has been read, so it is what the test waits on.
        HostRun.waitFor(() -> "Common cold".equals(disease.diseaseName));

        assertEquals("7", HostRun.request("/1/diseases/by_id").params().get("id"));
        assertEquals("Common cold", ((TextView) disease.getView().findViewById(R.id.vMiddleText)).getText().toString());
        ExpandableListView sections = (ExpandableListView) disease.getView().findViewById(R.id.vAttrList);
        assertEquals(3, sections.getExpandableListAdapter().getGroupCount()); // name, brief and cure
    }
}
