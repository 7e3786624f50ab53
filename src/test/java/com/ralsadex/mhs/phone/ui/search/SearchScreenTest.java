/*
 * Robolectric tests that open ConversationSearchFragment inside WrapperActivity, type a keyword
 * and tap search. Each test first registers the backend's answer for GET /1/consult/search, then
 * drives the screen through search and waits for a view condition before asserting. The paging
 * test registers a new body before each scroll and checks that the list grows by ten rows. page
 * builds those bodies, and nextPage pairs one with a scroll to the last row.
 */
package com.ralsadex.mhs.phone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.initiator.ui.ConversationSearchFragment;
import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.db.SearchHistoryStore;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The shared search screen (SearchFragment, in its one screen): a search is sent, kept in history, and its outcome shown. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    /**
     * The fragment class goes in the intent under ParamKeys.CLASS_KEY for the host to show.
     * Callers register the search answer before calling this, because the final click is what
     * sends the request.
     */
    private WrapperActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, ConversationSearchFragment.class);
        WrapperActivity host = (WrapperActivity) HostRun.open(intent);
        ((EditText) host.findViewById(R.id.searchContentText)).setText(keyword);
        host.findViewById(R.id.searchImageView).performClick();
        return host;
    }

    @Test
    public void anEmptyResultSaysSoAndTheKeywordIsKept() throws Exception {
        HostRun.startBackend();
        BackendStub.put("GET", "/1/consult/search", 200, "{\"totalRow\":0,\"currentPage\":1,\"totalPage\":1,\"data\":[]}");
        WrapperActivity host = search("fever");
        TextView empty = (TextView) host.findViewById(R.id.vEmptyResult);
        // Waiting on the empty view means the answer has reached the screen before the sent
        // request and the history are checked.
        HostRun.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        BackendStub.Request sent = HostRun.request("/1/consult/search");
        assertNotNull(sent);
        // The keyword goes out as the question query parameter. The query string doubles as the
        // failure message.
        assertTrue(sent.query, sent.query.contains("question=fever"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().contains("fever"));

        // The store is closed before the assertion, so a failing assertion cannot leave it open.
        SearchHistoryStore store = new SearchHistoryStore(host);
        List<SearchHistory> history = store.getHistory(StatIds.PageIds.wellnessSc);
        store.close();
        assertEquals("fever", history.get(0).keyword);
    }

    @Test
    public void aFailedSearchShowsTheFailureView() throws Exception {
        HostRun.startBackend();
        BackendStub.put("GET", "/1/consult/search", 500, "{}");
        WrapperActivity host = search("fever");
        HostRun.waitFor(() -> host.findViewById(R.id.loadingFail).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, host.findViewById(R.id.loadingFail).getVisibility());
        // A failure is not shown as an empty result, because the empty view stays gone.
        assertEquals(View.GONE, host.findViewById(R.id.vEmptyResult).getVisibility());
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPageOfEachSearch() throws Exception {
        HostRun.startBackend();
        BackendStub.put("GET", "/1/consult/search", 200, page(1, 3));
        WrapperActivity host = search("fever");
        ListView list = (ListView) host.findViewById(R.id.resultListView);
        // The count of 11 is the ten rows plus the list's header.
        HostRun.waitUntil(() -> list.getCount() == 11);
        // Each call adds ten rows, from 11 to 21 and then to 31. The third page is the last one,
        // since totalPage is 3.
        nextPage(list, page(2, 3));
        nextPage(list, page(3, 3));

        // A new search pages again after the last one reached its end.
        BackendStub.put("GET", "/1/consult/search", 200, page(1, 2));
        // The keyword is still in the box, so this repeats the search. The count falling back to
        // 11 shows the new first page replaced the 31 rows instead of being appended to them.
        host.findViewById(R.id.searchImageView).performClick();
        HostRun.waitUntil(() -> list.getCount() == 11);
        nextPage(list, page(2, 2));
    }

    /** Ten consultations as page `page` of `of`. */
    private static String page(int page, int of) {
        StringBuilder rows = new StringBuilder();
        // Ids are page * 10 + i, so page 2 gives 21 to 30, and no two pages share an id.
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(page * 10 + i).append(",\"question\":\"fever\"}");
        }
        // totalRow is ten per page, so page(2, 3) gives totalRow 30, currentPage 2 and totalPage
        // 3.
        return "{\"totalRow\":" + of * 10 + ",\"currentPage\":" + page + ",\"totalPage\":" + of + ",\"data\":[" + rows + "]}";
    }

    /** Scrolls to the last row and waits for the next page's ten rows (the list also holds its header). */
    private static void nextPage(ListView list, String body) {
        BackendStub.put("GET", "/1/consult/search", 200, body);
        // The count is taken before the scroll because the wait adds ten to it. The last position
        // includes the header, so 11 rows select position 10 and the wait is for 21.
        int count = list.getCount();
        list.setSelection(count - 1);
        HostRun.waitUntil(() -> list.getCount() == count + 10);
    }
}
