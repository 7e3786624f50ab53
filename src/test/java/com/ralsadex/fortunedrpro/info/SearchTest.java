/*
 * Covers SearchFragment, which sends the keyword to a disease search and a drug search, then
 * builds one flat list of result groups. The search helper hosts a fresh fragment, types the
 * keyword, taps search and waits for either offline mode or both answers. The tests cover tapping
 * into disease and drug pages, retrying a "more" page that failed, searching offline in the copied
 * data file, and failed answers. Stubs and process state are cleared after each test.
 */
package com.ralsadex.fortunedrpro.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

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
import org.robolectric.annotation.ConscryptMode;

/** Searching drugs and diseases (offline, in the first start's data file), and the saved keywords. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /**
     * Every call hosts a new fragment, so no earlier results or offline flag carry over.
     */
    private static SearchFragment search(String keyword) {
        SearchFragment search = HostRun.hosted(HostRun.host(SearchFragment.class, null));
        search.searchInput.setText(keyword);
        search.getView().findViewById(R.id.vSearch).performClick();
        // responseCount reaching 2 means both the disease and drug answers are in; offline mode
        // sends neither, so it ends the wait on its own.
        HostRun.waitFor(() -> search.offlineMode || search.responseCount == 2);
        return search;
    }

    @Test
    public void bothListsShowAndATapOpensTheDiseaseOrTheDrug() {
        BackendStub.put("POST", "/1/diseases/by_name", 200, "[{\"id\":7,\"name\":\"Common cold\",\"brief\":\"A virus\"}]");
        BackendStub.put("POST", "/1/drugs/by_name", 200,
                "[{\"id\":5,\"name\":\"Cold pills\",\"drugSimpleList\":[{\"id\":51,\"name\":\"Cold pill A\"}]}]");
        SearchFragment search = search("cold");

        assertEquals("cold", HostRun.request("/1/drugs/by_name").params().get("name"));
        // The drug group's one class, Cold pills, sits at flat position 4, which is where the taps
        // below aim.
        assertEquals(5, search.groups.size()); // diseases title, cold, split, drugs title, cold pills
        assertEquals(SearchFragment.ResultGroup.ResultGroupType.disease, search.groups.get(1).groupType);
        assertEquals(SearchFragment.ResultGroup.ResultGroupType.drugClassify, search.groups.get(4).groupType);

        ExpandableListView results = (ExpandableListView) search.getView().findViewById(R.id.vResultList);
        // performItemClick needs a view, and a bare one is enough to reach the list's click
        // handling.
        View row = new View(search.getActivity());
        // Flat position 1 is the first disease row, so the next started screen is the disease page
        // for id 7.
        results.performItemClick(row, 1, 1);
        Intent disease = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(DiseaseInfoFragment.class, disease.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(7L, disease.getLongExtra(ParamKeys.DISEASE_ID_KEY, 0));

        results.performItemClick(row, 4, 4); // opens the group of the drug
        results.performItemClick(row, 5, 5); // its first drug
        Intent drug = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(DrugInfoFragment.class, drug.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(51L, drug.getLongExtra(ParamKeys.DRUG_ID_KEY, 0));

        // the keyword is kept: the next search page lists it, with the button that clears the list
        SearchFragment next = HostRun.hosted(HostRun.host(SearchFragment.class, null));
        // The history list holds the one saved keyword and the clear-list button, so the count is
        // 2.
        ListView history = (ListView) next.getView().findViewById(R.id.vHistoryList);
        assertEquals(2, history.getAdapter().getCount());
    }

    @Test
    public void aMoreTapThatFailedAsksForTheSamePageAgain() {
        // A page of five drug classes is enough for a "more" row at the end, as the assertion
        // below checks; two loaded pages give the 10 drugs awaited later.
        String page = "[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"},{\"id\":3,\"name\":\"c\"},{\"id\":4,\"name\":\"d\"},{\"id\":5,\"name\":\"e\"}]";
        BackendStub.put("POST", "/1/diseases/by_name", 200, "[]");
        BackendStub.put("POST", "/1/drugs/by_name", 200, page);
        SearchFragment search = search("pill");
        ExpandableListView results = (ExpandableListView) search.getView().findViewById(R.id.vResultList);
        // The "more" row is always the last group here, so its flat position is the group count
        // minus one.
        int more = search.groups.size() - 1;
        assertEquals(SearchFragment.ResultGroup.ResultGroupType.drugMoreBtn, search.groups.get(more).groupType);

        // From now on the drug search fails, so the "more" tap below gets a 500.
        BackendStub.put("POST", "/1/drugs/by_name", 500, "{}");
        results.performItemClick(new View(search.getActivity()), more, more);
        // Three requests means the disease search, the first drug page and the failed "more";
        // drugOffset reading 0 shows the failed page did not move the offset.
        HostRun.waitFor(() -> BackendStub.requests().size() == 3 && search.drugOffset == 0L);
        BackendStub.put("POST", "/1/drugs/by_name", 200, page);
        results.performItemClick(new View(search.getActivity()), more, more);
        // The stub answers again, so the retry appends five more drugs to the first five.
        HostRun.waitFor(() -> search.drugs.size() == 10);

        assertEquals(10, search.drugs.size());
        // Request 3 is the retry, and it asks for pageNum 1 again.
        assertEquals("1", BackendStub.requests().get(3).params().get("pageNum"));
    }

    @Test
    public void offlineTheDrugSearchListsTheMakersOfTheFirstStartsDataFile() {
        // Puts the data file in place that the offline search reads.
        HostRun.dictionaryCopied();
        // With no active network the fragment searches offline, and the backend sees no request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SearchFragment search = search("布洛芬");

        // The offline drug result is the last group; its drugs carry their makers from the data
        // file.
        SearchFragment.ResultGroup drug = search.groups.get(search.groups.size() - 1);
        assertEquals("布洛芬", drug.name);
        assertEquals("示例药厂二", drug.drugs[0].companyName);
    }

    @Test
    public void failedAnswersShowThatNothingWasFound() {
        // Both searches fail, so both fall into the no-result case.
        BackendStub.put("POST", "/1/diseases/by_name", 500, "{}");
        BackendStub.put("POST", "/1/drugs/by_name", 500, "{}");
        SearchFragment search = search("xyz");

        // One title row and the row that says nothing was found.
        assertEquals(2, search.groups.size());
        // The message has the typed keyword inside it.
        assertEquals("暂无“xyz”相关疾病或药品", search.groups.get(1).name);
    }
}
