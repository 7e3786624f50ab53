/*
 * Hosts CommentListFragment against a stubbed score endpoint and a stubbed evaluation list, then
 * checks the total and per-item scores, the third item's bar, the comment count line and the page
 * asked for. Backend and stubs follow the same once-per-class start and per-test reset as the
 * other screens.
 */
package com.ralsadex.fortunedrpro.main.ui;

import static org.junit.Assert.assertEquals;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The patients' evaluations of the doctor. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommentListTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theScoresAndThePatientsCommentsShow() {
        // Item totals for ids 4, 5 and 6 are the first, second and third item views, in that
        // order.
        BackendStub.put("POST", "/1/consult/evaluate_score", 200, "{\"totalScore\":4.5,\"count\":2,\"itemscoreList\":["
                + "{\"itemId\":4,\"total\":4.0},{\"itemId\":5,\"total\":3.5},{\"itemId\":6,\"total\":5.0}]}");
        // Two evaluations, which are the adapter count waited for below.
        BackendStub.put("POST", "/1/consult/evaluates", 200, "{\"data\":["
                + "{\"id\":1,\"userName\":\"Wang\",\"content\":\"Clear advice\",\"score\":5.0,\"evaluateTime\":1450000000000},"
                + "{\"id\":2,\"userName\":\"Zhao\",\"content\":\"Quick\",\"score\":4.0,\"evaluateTime\":1450000000000}]}");
        CommentListFragment comments = HostRun.hosted(HostRun.host(CommentListFragment.class, null));
        // The scores and the comments come from separate requests, so the test waits for both.
        HostRun.waitFor(() -> comments.adapter.getCount() == 2 && comments.totalScoreView.getText().length() > 0);

        assertEquals("4.5", comments.totalScoreView.getText().toString());
        assertEquals("4.0", comments.item1ScoreView.getText().toString());
        assertEquals("3.5", comments.item2ScoreView.getText().toString());
        // The third item's 5.0 gives progress 50, ten steps for each score point.
        assertEquals(50, comments.item3Bar.getProgress());
        // The count line is the comment_row_fmt string filled with the answer's count, 2.
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.comment_row_fmt), 2),
                comments.totalCountView.getText().toString());
        // The first evaluation page is asked for as currentPage 1, and the fragment records
        // pageIndex 1.
        assertEquals("1", HostRun.request("/1/consult/evaluates").params().get("currentPage"));
        assertEquals(1, comments.pageIndex);
    }
}
