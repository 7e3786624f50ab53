/*
 * Drives FeedbackEditFragment inside WrapperActivity. The test types text, taps send and waits for
 * the upload to reach the stubbed feedbacks route. It then checks that the page closed, that the
 * newest row in FeedbackDbHelper holds the text, and that the request carried the same text as its
 * description parameter.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Written feedback is kept on the device and sent to the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void sentFeedbackIsStoredAndUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        // Reset comes before the route is stubbed, so routes left by earlier tests cannot answer
        // this one.
        BackendStub.reset();
        BackendStub.put("POST", "/1/customers/feedbacks", 200, "{\"result\":1}");
        HostRun.bindUserService(false);
        // The fragment class travels as a serializable CLASS_KEY extra, the same form in which the
        // thread screen opens this page.
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, FeedbackEditFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();

        ((EditText) host.findViewById(R.id.input_edit)).setText("the clinic list is slow");
        host.findViewById(R.id.send_button).performClick();
        HostRun.waitFor(() -> HostRun.requested("/1/customers/feedbacks"));

        assertTrue(host.isFinishing());
        List<FeedbackMessage> stored = FeedbackDbHelper.getInstance(app).getAllMessages();
        // Only the newest row is checked, so rows stored earlier in the process do not affect the
        // assertion.
        assertEquals("the clinic list is slow", stored.get(stored.size() - 1).getReply());
        BackendStub.Request upload = HostRun.request("/1/customers/feedbacks");
        assertEquals("the clinic list is slow", upload.params().get("description"));
    }
}
