/*
 * Checks that drug and disease words in chat text lead to this app's drug list and disease pages
 * through implicit intents. The resolveAndOpen helper takes the intent a screen started, resolves
 * it through the manifest and opens the matching activity. The tests cover the drug list,
 * including a "more" page retried after it failed. They also cover a real group chat, where a
 * delivered message gets clickable word spans from the dictionary, and the disease page. Another
 * test checks that word taps with no matching screen leave the chat as it is.
 */
package com.ralsadex.fortunedrpro.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.im.ImSessionTest;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.mhs.chat.analyzer.dic.Dictionary;
import com.ralsadex.mhs.chat.analyzer.wrapper.AnalyzerWrapper;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.initiator.consultation.MessageTextHelper;
import com.ralsadex.mhs.phone.chat.c.DictConfig;
import com.ralsadex.mhs.phone.chat.c.DictDatabase;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A drug or disease word tapped in a chat opens its own screen by action. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatWordLookupTest {

    /**
     * Started once for the class; the group chat test starts it again before logging in.
     */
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
        // Takes the intent that the chat activity started, which also removes it from the shadow's
        // queue.
        Intent sent = shadowOf(chat).getNextStartedActivity();
        ResolveInfo target = chat.getPackageManager().resolveActivity(sent, 0);
        // The copy gets an explicit class, so exactly the resolved activity is opened, with the
        // sender's extras.
        return HostRun.open(new Intent(sent).setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    @Test
    public void aDrugWordListsTheDrugsOfThatName() {
        BackendStub.put("POST", "/1/drugs/by_name", 200,
                "[{\"id\":5,\"name\":\"Aspirin\",\"drugSimpleList\":[{\"id\":51,\"name\":\"Aspirin 100 mg\"}]}]");
        // A bare Activity is enough to send the implicit intent.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openDrugList(chat, "aspirin");
        Activity list = resolveAndOpen(chat);
        DrugListFragment drugs = HostRun.hosted(list);
        // The list fills only after the answer, so the test waits for the one drug class.
        HostRun.waitFor(() -> drugs.drugs.size() == 1);

        assertEquals(MainDrugListActivity.class, list.getClass());
        assertEquals("aspirin", HostRun.request("/1/drugs/by_name").params().get("name"));
        assertEquals("Aspirin", drugs.drugs.get(0).name);
    }

    @Test
    public void aMoreTapThatFailedAsksForTheSamePageAgain() {
        // Builds one page of 20 drug classes named Aspirin 1 to Aspirin 20; with a full page the
        // list ends in a "more" row.
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"Aspirin ").append(i).append("\"}");
        }
        BackendStub.put("POST", "/1/drugs/by_name", 200, page.append("]").toString());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openDrugList(chat, "aspirin");
        DrugListFragment drugs = HostRun.hosted(resolveAndOpen(chat));
        HostRun.waitFor(() -> drugs.drugs.size() == 20);
        ExpandableListView results = (ExpandableListView) drugs.getView().findViewById(R.id.vResultList);
        int more = drugs.groups.size() - 1;
        assertEquals(DrugListFragment.GroupItem.ItemType.drugMoreBtn, drugs.groups.get(more).type);

        // The next page request fails.
        BackendStub.put("POST", "/1/drugs/by_name", 500, "{}");
        results.performItemClick(new View(chat), more, more);
        // Two requests means the first page and the failed "more"; pageIndex back at 0 shows the
        // failure did not advance it.
        HostRun.waitFor(() -> BackendStub.requests().size() == 2 && drugs.pageIndex == 0L);
        // The stub still answers 500; this tap is only checked for the page it asks for.
        results.performItemClick(new View(chat), more, more);
        HostRun.waitUntil(() -> BackendStub.requests().size() == 3);

        // Request 2 is the retry, and it asks for pageNum 1, the page that failed.
        assertEquals("1", BackendStub.requests().get(2).params().get("pageNum"));
    }

    /**
     * With the dictionary that the first run copies from the assets, a group message that ends in
     * a drug and holds a disease links each word, and only it: a tap lists the drugs of that name.
     */
    @Test
    public void theWordsOfAGroupMessageLinkToTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the backend here too, before the user service is bound and the session logs in.
        HostRun.startBackend();
        HostRun.bindUserService(false);
        try {
            // The returned device is what delivers the incoming message further down.
            Device device = ImSessionTest.logIn(app);
            // Waits until the dictionary copied on first run can find the drug word, since the
            // links depend on it.
            HostRun.waitUntil(() -> new AnalyzerWrapper().analysis("阿司匹林", false).size() == 1);
            // The group's pushGroupId g100 is the recipient of the message delivered below.
            BackendStub.put("POST", "/1/discuss_group/list", 200, "[{\"name\":\"Heart team\",\"pushGroupId\":\"g100\",\"memberCount\":2}]");
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            CircleNavigator.startCircleGroupList(from);
            Activity groups = HostRun.follow(from);
            ListView rows = (ListView) groups.findViewById(R.id.doctorListView);
            // The adapter is set only once the group list answer arrives, and then it holds one
            // row.
            HostRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
            rows.performItemClick(null, 0, 0);
            // Tapping the group opens its chat, which follow returns.
            Activity chat = HostRun.follow(groups);
            ListView list = (ListView) chat.findViewById(R.id.list);

            // A text message from d8 to group g100; the text is inside the JSON body, under type
            // 1.
            device.deliver(ImSessionTest.text("m2", "d8", "g100", "{\"type\":1,\"msg\":\"高血压可服阿司匹林\"}"));
            HostRun.waitUntil(() -> list.getChildCount() == 1);
            TextView row = (TextView) list.getChildAt(0).findViewById(R.id.chatContentTv);
            Spanned text = (Spanned) row.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals("高血压可服阿司匹林", text.toString());
            // Only the disease word and the drug word are linked, in their order in the text.
            assertEquals(2, links.length);
            assertEquals("高血压", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
            assertEquals("阿司匹林", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

            // Stubbed just before the tap, so the drug list opened by the link gets this answer.
            BackendStub.put("POST", "/1/drugs/by_name", 200, "[{\"id\":5,\"name\":\"阿司匹林\",\"drugSimpleList\":[]}]");
            links[1].onClick(row);
            Activity drugs = resolveAndOpen(chat);
            assertEquals(MainDrugListActivity.class, drugs.getClass());
            // The list may ask after it opens, so the test waits for the request before reading
            // its params.
            HostRun.waitUntil(() -> HostRun.requested("/1/drugs/by_name"));
            assertEquals("阿司匹林", HostRun.request("/1/drugs/by_name").params().get("name"));
            links[0].onClick(row);
            // The disease link starts its page with the disease's dictionary id in DISEASE_ID_KEY.
            assertEquals(1L, shadowOf(chat).getNextStartedActivity().getLongExtra(ParamKeys.DISEASE_ID_KEY, -1));
        } finally {
            // The login and bound service are process state, so they are cleared even when an
            // assertion fails.
            HostRun.forgetProcess();
        }
    }

    /** In a patient's chat, where no screen of this app takes the word's action, a tapped word leaves the chat as it is. */
    @Test
    public void aWordTappedInAPatientsChatKeepsTheChat() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Waits until the dictionary knows the disease word, so createHighlightedText has spans to
        // return.
        HostRun.waitUntil(() -> new AnalyzerWrapper().analysis("高血压", false).size() == 1);
        Spanned text = MessageTextHelper.createHighlightedText(chat, "高血压可服阿司匹林", Color.BLUE);
        // After this, starting an activity that no manifest entry resolves throws, so any tap
        // below that tried it would fail the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (ClickableSpan word : text.getSpans(0, text.length(), ClickableSpan.class)) { // the disease, then the drug
            word.onClick(new View(chat));
        }
        // a word that is a disease and a drug too
        DictDatabase dictionary = new DictDatabase(chat);
        // Adds a drug row with the same name as a disease, so one word matches both tables.
        dictionary.getWritableDatabase().execSQL("INSERT INTO drug_genic (genicid, name, letter) VALUES (?, ?, ?)",
                new Object[] {6, "感冒", "G"});
        dictionary.close();
        // Reloads the dictionary config so the analyzer sees the row just inserted.
        Dictionary.setPreSetConfig(new DictConfig(chat));
        Spanned both = MessageTextHelper.createHighlightedText(chat, "感冒", Color.BLUE);
        // Taps the first span of the word that is both a disease and a drug.
        both.getSpans(0, both.length(), ClickableSpan.class)[0].onClick(new View(chat));
    }

    @Test
    public void aDiseaseWordShowsThatDisease() {
        // The answer has name and symptom; only the name is checked.
        BackendStub.put("POST", "/1/diseases/by_id", 200, "{\"diseaseId\":9,\"name\":\"Migraine\",\"symptom\":\"Headache\"}");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.openDiseaseInfo(chat, 9L);
        Activity page = resolveAndOpen(chat);
        DiseaseInfoFragment disease = HostRun.hosted(page);
        // diseaseName is set once the answer is read, so the test waits on it before reading the
        // view.
        HostRun.waitFor(() -> "Migraine".equals(disease.diseaseName));

        // The disease action resolves to MainDiseaseInfoActivity, which hosts DiseaseInfoFragment.
        assertEquals(MainDiseaseInfoActivity.class, page.getClass());
        assertEquals("9", HostRun.request("/1/diseases/by_id").params().get("id"));
        assertEquals("Migraine", ((TextView) disease.getView().findViewById(R.id.vMiddleText)).getText().toString());
    }
}
