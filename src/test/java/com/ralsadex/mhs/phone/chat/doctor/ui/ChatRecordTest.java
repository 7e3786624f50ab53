/*
 * Opens ChatRecordFragment in a WrapperActivity for consultation "42", while the stub answers
 * every visit_record request with one survey. The fragment asks twice, with type 0 and type 1. The
 * same answer fills both its filled list and its unfilled list. The test then checks the list
 * layout and the URL that a tap on each record starts.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The visit records tab of a consultation asks for the filled and the unfilled records
 * and lists each section; a filled record opens its submitted answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend starts once; the test resets its responses itself.
        HostRun.startBackend();
    }

    @Test
    public void filledAndUnfilledRecordsAreListedAndAFilledOneOpensItsAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub.reset();
        HostRun.bindUserService(false);
        BackendStub.put("POST", "/1/survey/visit_record", 200,
                "{\"data\":[{\"name\":\"Sleep survey\",\"aid\":3,\"sid\":2,\"atime\":1700000000000,\"ctime\":1700000000000}]}");
        Intent intent = new Intent(app, WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, ChatRecordFragment.class)
                .putExtra("consuId", "42");
        Activity host = HostRun.open(intent);
        ChatRecordFragment records = HostRun.hosted(host);
        // Both requests are answered asynchronously, so the test waits until each list holds its
        // one record.
        HostRun.waitFor(() -> records.filledList.size() == 1 && records.unfilledList.size() == 1);

        java.util.Set<String> types = new java.util.HashSet<>();
        // Collects the type param of every visit_record request, so both "0" and "1" must have
        // been sent, in any order.
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/1/survey/visit_record")) {
                types.add(r.params().get("type"));
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("0", "1")), types);
        ListView list = (ListView) host.findViewById(R.id.vList);
        // a head and a record row per section; one record is less than a page, so no "more" rows
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 is the first section's record, right after its head row at 0.
        ChatRecordFragment.QuestionItem filled = (ChatRecordFragment.QuestionItem) list.getAdapter().getItem(1);
        assertEquals("Sleep survey", filled.name);

        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(host).getNextStartedActivity();
        // The filled record's URL ends with its aid, 3; the unfilled record at position 3 ends
        // with its sid, 2.
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("answerId=3"));
        shadowOf(list).performItemClick(3);
        web = shadowOf(host).getNextStartedActivity();
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("surveyId=2"));
    }
}
