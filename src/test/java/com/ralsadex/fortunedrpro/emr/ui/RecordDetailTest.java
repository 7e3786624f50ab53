package com.ralsadex.fortunedrpro.emr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A family member's record opens with its tabs once its history has come; a disease of the
 * treatment tab opens the disease search for that diagnosis; the health-history tab lists the member's allergies,
 * vaccines and medicines by name (nothing for a drug the dictionary lacks). The launcher's fragment form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecordDetailTest {

    private static final String BASE = "/1/health_record/";

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        // the doctor's room (cached after login) gives the doctorUserId the record requests carry
        BackendStub.put("POST", "/1/online_dept/list", 200, "[{\"id\":31,\"name\":\"Heart room\",\"status\":1,\"doctorUserId\":7}]");
        HostRun.bindUserService(true);
        HostRun.waitFor(() -> UserInfoCache.getInstance(RuntimeEnvironment.getApplication()).getRoomInfo() != null);
    }

    @Test
    public void aMemberRecordListsItsDiseasesAndOpensTheSearch() throws Exception {
        HostRun.dictionaryCopied(); // the medicine names come from the first start's data file
        BackendStub.put("GET", BASE + "patiente/authorization/info", 200,
                "[{\"userId\":5,\"patientId\":51,\"sex\":1,\"name\":\"张三\"}]");
        // the member's answer also carries the allergies (allergen: the allergy_items index)
        BackendStub.put("GET", BASE + "patientes/info", 200, "{\"id\":51,\"userId\":5,\"name\":\"张三\",\"sex\":1,"
                + "\"maritalStatus\":1,\"relation\":0,\"tel\":\"138\",\"addr\":\"北京\",\"bloodType\":\"A\",\"patientAllergys\":["
                + "{\"patientId\":51,\"id\":61,\"allergen\":1,\"deleted\":0},{\"patientId\":51,\"id\":62,\"allergen\":2,\"deleted\":0}]}");
        BackendStub.put("GET", BASE + "vaccines/info", 200, "[{\"patientId\":51,\"id\":71,\"vaccineId\":1,\"deleted\":0},"
                + "{\"patientId\":51,\"id\":72,\"vaccineId\":2,\"deleted\":0}]");
        // drug ids of the data file's drug table (1: 阿司匹林, 2: 布洛芬)
        BackendStub.put("GET", BASE + "drugs/info", 200, "[{\"patientId\":51,\"id\":81,\"drugId\":1,\"effect\":1,\"remark\":\"\",\"deleted\":0},"
                + "{\"patientId\":51,\"id\":82,\"drugId\":2,\"effect\":1,\"remark\":\"\",\"deleted\":0}]");
        BackendStub.put("GET", BASE + "course/diagnose/by_member", 200,
                "{\"data\":[{\"diagnose\":\"高血压\",\"createTime\":1400000000000}]}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openEmrLaunch(caller, 5);
        Activity launch = Robolectric.buildActivity(EMRLaunchAct.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        final GridView grid = (GridView) launch.findViewById(R.id.persons_grid_view);
        HostRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        HostRun.idle();
        // the record is handed to its tabs once the allergy, vaccine and medicine answers are in, so that a
        // health-history tab opened at once lists them
        final RecordDetailFragment detail = (RecordDetailFragment) launch.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordDetailFragment).findFirst().get();
        stepUntil(() -> detail.patient != null);
        assertTrue(detail.patient.allergies != null && detail.patient.vaccines != null && detail.patient.drugs != null);
        final ExpandableListView tabs = (ExpandableListView) launch.findViewById(R.id.list_item_container);
        HostRun.waitFor(() -> tabs.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals(4, tabs.getExpandableListAdapter().getGroupCount());
        // on a phone the record lies over the person grid, from the top, and its list shows two rows or more
        View container = launch.findViewById(R.id.emr_frg_container);
        assertEquals(0, detail.getView().getTop());
        assertEquals(container.getHeight(), detail.getView().getHeight());
        assertTrue(tabs.getChildCount() >= 2);
        BackendStub.Request info = HostRun.request(BASE + "patientes/info");
        assertEquals("51", info.params().get("id"));
        assertEquals("at1", info.params().get("access_token"));
        assertEquals("7", info.params().get("doctorUserId"));

        // the treatment tab (third) lists the member's diseases; a tap opens the search for that diagnosis
        ExpandableListAdapter pages = tabs.getExpandableListAdapter();
        final ListView diseases = (ListView) pages.getChildView(2, 0, true, null, tabs)
                .findViewById(R.id.lv_disease_records);
        HostRun.waitFor(() -> diseases.getAdapter().getCount() == 1);
        // the health-history tab (fourth): each block under its title, listing the member's entries by name
        final View history = pages.getChildView(3, 0, true, null, tabs);
        int[] titles = {R.string.title_history_allergy, R.string.title_history_vaccine, R.string.title_history_medicine};
        int[] blocks = {R.id.lay_block_history_allergy, R.id.lay_block_history_vaccine, R.id.lay_block_history_medicine};
        for (int i = 0; i < 3; i++) {
            assertEquals(launch.getString(titles[i]),
                    ((TextView) history.findViewById(blocks[i]).findViewById(R.id.txt_title)).getText().toString());
        }
        // the three lists load one after another
        HostRun.waitUntil(() -> history.findViewById(R.id.txt_history_medicine_none).getVisibility() == View.GONE);
        String[] allergies = launch.getResources().getStringArray(R.array.allergy_items);
        String[] vaccines = launch.getResources().getStringArray(R.array.vaccine_items);
        assertEquals(Arrays.asList(allergies[1], allergies[2]), texts(history, R.id.lay_allergy_container, R.id.txt_item_label));
        assertEquals(Arrays.asList(vaccines[1], vaccines[2]), texts(history, R.id.lay_vaccine_container, R.id.txt_item_label));
        assertEquals(Arrays.asList("阿司匹林", "布洛芬"), texts(history, R.id.lay_medicine_container, R.id.txt_medicine_name));
        assertEquals(Arrays.asList("生产厂家：示例药厂一", "生产厂家：示例药厂二"),
                texts(history, R.id.lay_medicine_container, R.id.txt_vendor_name));
        assertEquals(View.GONE, history.findViewById(R.id.txt_history_allergy_none).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.txt_history_vaccine_none).getVisibility());

        diseases.performItemClick(null, 0, 0);
        Intent search = shadowOf(launch).getNextStartedActivity();
        assertEquals(DiseaseSearchFragment.class, search.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("高血压", search.getStringExtra("emr_diagnose"));
        assertEquals(51, search.getIntExtra("personId", -1));
    }

    /** Runs the main thread's tasks one at a time as they come, until the condition holds (at most 10 s). */
    private static void stepUntil(BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            if (!main.isIdle()) {
                main.runOneTask();
            }
        }
        assertTrue("the awaited condition did not hold", condition.getAsBoolean());
    }

    /** The texts of one view id in the rows of a block's list. */
    private static List<String> texts(View page, int list, int id) {
        ViewGroup rows = (ViewGroup) page.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The fragment form of the launcher, given a member, opens that member's record in its host. */
    @Test
    public void theLauncherFragmentOpensTheGivenMembersRecord() throws Exception {
        BackendStub.put("GET", BASE + "patientes/info", 200, "{\"id\":52,\"userId\":5,\"name\":\"李四\",\"sex\":0,"
                + "\"maritalStatus\":1,\"relation\":0,\"tel\":\"139\",\"addr\":\"上海\",\"bloodType\":\"B\"}");
        EMRLaunchFrg.setIds(5, 52);
        Activity host = HostRun.host(EMRLaunchFrg.class, null);
        final ExpandableListView tabs = (ExpandableListView) host.findViewById(R.id.list_item_container);
        HostRun.waitFor(() -> tabs != null && tabs.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals(4, tabs.getExpandableListAdapter().getGroupCount());
        assertEquals("52", HostRun.request(BASE + "patientes/info").params().get("id"));
    }
}
