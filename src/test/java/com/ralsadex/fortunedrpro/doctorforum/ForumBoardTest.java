/*
 * Covers the forum screens: the peer board list, a board's topic list, the my-threads page with
 * its three tabs, a topic's detail with replies and favouriting, publishing a topic and the
 * full-screen image. Each test stubs the paths a screen calls, hosts the fragment through HostRun,
 * waits on its fields until the reply is applied, then checks the recorded request parameters and
 * the intents the screen starts. Conscrypt is off for the class, the backend starts once, and
 * stubs are reset after each test.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Peer boards, topics of a board, my threads, topic detail,
 * publishing a topic, a forum image full screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForumBoardTest {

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
     * A topic of board 3 with a fixed author and message; only tid and subject change between
     * tests.
     */
    private static PostInfo topic(int tid, String subject) {
        PostInfo info = new PostInfo();
        info.setTid(tid);
        info.setFid(3);
        info.setSubject(subject);
        info.setAuthor("Dr Wang");
        info.setMessage("What would you give?");
        return info;
    }

    @Test
    public void thePeerBoardsListAndABoardOpensItsTopics() {
        BackendStub.put("GET", "/api/mobile/index.php", 200,
                "{\"Variables\":{\"forumlist\":[{\"fid\":3,\"plateId\":3,\"name\":\"Cardiology\"},{\"fid\":4,\"plateId\":4,\"name\":\"Pediatrics\"}]}}");
        PeerForumFragment peer = HostRun.hosted(HostRun.host(PeerForumFragment.class, null));
        // The stub lists two boards, so a size of 2 means the reply was applied.
        HostRun.waitFor(() -> peer.boardList.size() == 2);

        assertEquals("forumindex", HostRun.request("/api/mobile/index.php").params().get("module"));
        // Position 1 is the second board, Pediatrics, so the opened topic list carries fid 4.
        peer.boardListView.performItemClick(null, 1, 1);
        Intent board = shadowOf(peer.getActivity()).getNextStartedActivity();
        assertEquals(ForumTopicListFragment.class, board.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(4, ((ForumBoard) board.getSerializableExtra("forum_board")).getFid());
    }

    @Test
    public void failedBoardLoadsGiveTheirConnectionsBack() {
        // the shared pool holds 8 connections a host
        BackendStub.put("GET", "/api/mobile/index.php", 500, "{\"error\":\"busy\"}");
        // Eight failing loads, one per pooled connection; each must reach the failure view.
        for (int i = 0; i < 8; i++) {
            PeerForumFragment failed = HostRun.hosted(HostRun.host(PeerForumFragment.class, null));
            HostRun.waitFor(() -> failed.loadingFailView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.loadingFailView.getVisibility());
        }
        BackendStub.put("GET", "/api/mobile/index.php", 200, "{\"Variables\":{\"forumlist\":[{\"fid\":3,\"plateId\":3,\"name\":\"Cardiology\"}]}}");
        // A ninth load can only be answered if the failed ones gave their connections back, so a
        // board list of one here shows none were kept.
        PeerForumFragment peer = HostRun.hosted(HostRun.host(PeerForumFragment.class, null));
        HostRun.waitFor(() -> peer.boardList.size() == 1);

        assertEquals(1, peer.boardList.size());
    }

    @Test
    public void aBoardListsItsTopicsAndATopicOpensItsDetail() {
        BackendStub.put("POST", "/2/forum/thread/by_fid", 200,
                "{\"data\":[{\"tid\":9,\"fid\":3,\"subject\":\"A hard case\",\"author\":\"Dr Wang\"},{\"tid\":10,\"fid\":3,\"subject\":\"Dosage\",\"author\":\"Dr Li\"}]}");
        ForumBoard cardiology = new ForumBoard();
        cardiology.setFid(3);
        cardiology.setName("Cardiology");
        ForumTopicListFragment list = HostRun.hosted(HostRun.host(ForumTopicListFragment.class,
                new Intent().putExtra("forum_board", cardiology)));
        // The null check covers the time before topics is set.
        HostRun.waitFor(() -> list.topics != null && list.topics.size() == 2);

        BackendStub.Request asked = HostRun.request("/2/forum/thread/by_fid");
        assertEquals("3", asked.params().get("fid"));
        // The first request of a board asks for page 1 of fid 3.
        assertEquals("1", asked.params().get("currentPage"));
        list.topicListView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(TopicDetailFragment.class, detail.getSerializableExtra(ParamKeys.CLASS_KEY));
        // Position 1 opens the second topic, tid 10.
        assertEquals(10, ((PostInfo) detail.getSerializableExtra("topic_info")).getTid());
    }

    @Test
    public void myThreadsListAndTheirImageOpensFullScreen() {
        BackendStub.put("POST", "/2/forum/thread/my_thread", 200, "{\"data\":[{\"tid\":9,\"subject\":\"My case\",\"author\":\"Dr Li\","
                + "\"message\":\"See the film\",\"images\":[{\"imgPath\":\"http://files.example/film.jpg\"}]}]}");
        PlateTopicFragment mine = HostRun.hosted(HostRun.host(PlateTopicFragment.class, null));
        // The wait ends once threadAdapter exists, which the test takes as the thread reply being
        // shown.
        HostRun.waitFor(() -> mine.threadAdapter != null);

        assertEquals("doctor_community", HostRun.request("/2/forum/thread/my_thread").params().get("name"));
        assertEquals(1, mine.threads.size());
        // Builds the first thread's row through the adapter so its image view can be tapped
        // directly.
        View row = mine.threadListView.getAdapter().getView(0, null, mine.threadListView);
        row.findViewById(R.id.cotentView1).performClick();
        Intent image = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(PhotoViewerFragment.class, image.getSerializableExtra(ParamKeys.CLASS_KEY));
        // The image URL from the thread reply reaches the viewer as image_str.
        assertEquals("http://files.example/film.jpg", image.getStringExtra("image_str"));

        // The image screen, closed by a tap on the image
        Activity viewer = HostRun.open(image);
        // A tap on the photo is expected to finish the viewer activity.
        viewer.findViewById(R.id.imageViewPhoto).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aNextPageThatAnswersAfterATabSwitchIsDropped() {
        // Index i is one tab throughout: its stubbed path, a row shape its list parses, its tab
        // button and its pageLoaded flag; tab 0 fills threads, 1 replies and 2 newsList, as the
        // list function below maps them.
        String[] paths = {"/2/forum/thread/my_thread", "/3/forum/thread/my_reply", "/1/news/comment/user"};
        String[] rows = {"{\"tid\":1,\"subject\":\"Case\"}", "{\"subject\":\"Case\",\"replyMessage\":\"r\",\"replyDateline\":\"1\"}",
                "{\"title\":\"Case\",\"comments\":\"c\",\"createTime\":\"1000\"}"};
        int[] tabs = {R.id.newThreadBtn, R.id.essenceThreadBtn, R.id.newReplyBtn};
        int[] inFlight = {2, 0, 1}; // each tab's page flag
        for (int i = 0; i < 3; i++) {
            // Ten rows make a full first page for every tab, so each list is expected to ask for a
            // second one.
            BackendStub.put("POST", paths[i], 200, "{\"data\":[" + String.join(",", java.util.Collections.nCopies(10, rows[i])) + "]}");
        }
        PlateTopicFragment mine = HostRun.hosted(HostRun.host(PlateTopicFragment.class, null));
        java.util.function.IntFunction<java.util.List<?>> list = t -> t == 0 ? mine.threads : t == 1 ? mine.replies : mine.newsList;
        for (int i = 0; i < 3; i++) {
            int tab = i;
            HostRun.waitFor(() -> list.apply(tab).size() == 10);
            // From here the same path answers with one row, the second page for this tab.
            BackendStub.put("POST", paths[i], 200, "{\"data\":[" + rows[i] + "]}");

            // Measuring with 0 specs and then a 480 by 4000 layout makes all ten rows visible at
            // once.
            mine.threadListView.measure(0, 0);
            mine.threadListView.layout(0, 0, 480, 4000); // the list asks for page 2
            // The flag is still false: page 2 is in flight.
            assertFalse(mine.pageLoaded[inFlight[i]]);
            // (i + 1) % 3 switches 0 to 1, 1 to 2 and 2 back to 0, so every tab is left once while
            // its page is pending.
            mine.getView().findViewById(tabs[(i + 1) % 3]).performClick(); // before page 2 answers
            // Once the flag turns true the late page has answered, and the checks below see where
            // its row went.
            HostRun.waitFor(() -> mine.pageLoaded[inFlight[tab]]);

            // The list of the tab left behind is empty after the late page answers, so its row was
            // not added there.
            assertEquals(0, list.apply(i).size());
            // A one-row answer for the old tab must not mark the end of paging for the new one.
            assertFalse(mine.noMoreData); // the tab now shown still pages
        }
    }

    @Test
    public void aTopicShowsItsRepliesAndIsFavouritedOnce() {
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/2/forum/post/info", 200, "{\"totalRow\":\"2\",\"data\":["
                + "{\"pid\":1,\"tid\":9,\"position\":2,\"author\":\"Dr Zhao\",\"message\":\"Beta blockers\"},"
                + "{\"pid\":2,\"tid\":9,\"position\":3,\"author\":\"Dr Sun\",\"message\":\"Agreed\"}]}");
        // The favourite-status check is stubbed with status 0, and the tap below is then expected
        // to send one favourite request.
        BackendStub.put("POST", "/1/forum/thread/already_favorite/info", 200, "{\"status\":0}");
        BackendStub.put("POST", "/1/forum/thread/favorite", 200, "{}");
        TopicDetailFragment detail = HostRun.hosted(HostRun.host(TopicDetailFragment.class,
                new Intent().putExtra("topic_info", topic(9, "A hard case"))));
        HostRun.waitFor(() -> detail.comments.size() == 2);

        assertEquals("A hard case", ((TextView) detail.getView().findViewById(R.id.postTitleTv)).getText().toString());
        // The heading count comes from totalRow, 2.
        assertEquals("全部评论（2）", detail.commentTotalView.getText().toString());
        BackendStub.Request asked = HostRun.request("/2/forum/post/info");
        assertEquals("9", asked.params().get("tid"));
        assertEquals("1", asked.params().get("currentPage"));

        detail.getView().findViewById(R.id.vFavorites).performClick();
        // favoriteCount reaching 1 marks the favourite reply as handled; the label then reads
        // has_favorites.
        HostRun.waitFor(() -> detail.favoriteCount == 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.has_favorites),
                ((TextView) detail.getView().findViewById(R.id.vFavorites)).getText().toString());
        assertEquals("9", HostRun.request("/1/forum/thread/favorite").params().get("id"));

        // a second tap sends nothing: the page decides on the tap
        detail.getView().findViewById(R.id.vFavorites).performClick();
        // Nothing to wait for on the second tap, so idle runs queued work before the requests are
        // counted.
        HostRun.idle();
        assertEquals(1, BackendStub.requests().stream().filter(r -> r.path.equals("/1/forum/thread/favorite")).count());
    }

    @Test
    public void aReplyToAFloorNamesThatFloorAndReloadsTheReplies() {
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/2/forum/post/info", 200, "{\"totalRow\":\"1\",\"data\":["
                + "{\"pid\":1,\"tid\":9,\"position\":2,\"author\":\"Dr Zhao\",\"message\":\"Beta blockers\"}]}");
        BackendStub.put("POST", "/2/forum/thread/reply", 200, "{}");
        TopicDetailFragment detail = HostRun.hosted(HostRun.host(TopicDetailFragment.class,
                new Intent().putExtra("topic_info", topic(9, "A hard case"))));
        HostRun.waitFor(() -> detail.comments.size() == 1);

        // Replying to a floor: the input is opened on the first comment, Dr Zhao's.
        detail.showReplyInput(detail.comments.get(0));
        ((EditText) detail.getView().findViewById(R.id.commentEdt)).setText("Which dose?");
        detail.getView().findViewById(R.id.sendReplyBtn).performClick();
        // Done when the reply is sent and the replies have been fetched a second time.
        HostRun.waitFor(() -> HostRun.requested("/2/forum/thread/reply") && postInfoRequests() == 2);

        String body = HostRun.request("/2/forum/thread/reply").body;
        assertTrue(body.contains("Which dose?"));
        // The reply body carries the typed text and the author of the floor answered.
        assertTrue(body.contains("Dr Zhao"));
        assertEquals(2, postInfoRequests()); // the replies are loaded again
        // After sending, the input is back to the plain comment hint.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_comment),
                ((EditText) detail.getView().findViewById(R.id.commentEdt)).getHint().toString());
    }

    /**
     * Counts the recorded post/info requests; each is one load of the replies.
     */
    private static long postInfoRequests() {
        return BackendStub.requests().stream().filter(r -> r.path.equals("/2/forum/post/info")).count();
    }

    @Test
    public void aFullPageOfRepliesLoadsTheNextOneAndAShortPageEndsTheList() {
        // Ten rows, a full page, with totalRow 12, so a second page is expected.
        StringBuilder page = new StringBuilder("{\"totalRow\":\"12\",\"data\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"pid\":").append(i).append(",\"tid\":9,\"position\":").append(i + 1)
                    .append(",\"author\":\"Dr ").append(i).append("\",\"message\":\"m\"}");
        }
        BackendStub.put("POST", "/2/forum/post/info", 200, page.append("]}").toString());
        TopicDetailFragment detail = HostRun.hosted(HostRun.host(TopicDetailFragment.class,
                new Intent().putExtra("topic_info", topic(9, "A hard case"))));
        HostRun.waitFor(() -> detail.comments.size() == 10);
        // Page 2 answers with the two remaining rows, positions 12 and 13.
        BackendStub.put("POST", "/2/forum/post/info", 200, "{\"totalRow\":\"12\",\"data\":["
                + "{\"pid\":11,\"tid\":9,\"position\":12,\"author\":\"Dr 11\",\"message\":\"m\"},"
                + "{\"pid\":12,\"tid\":9,\"position\":13,\"author\":\"Dr 12\",\"message\":\"m\"}]}");
        detail.commentListView.measure(0, 0);
        // A tall layout shows all ten rows and lets the list ask for page 2.
        detail.commentListView.layout(0, 0, 480, 4000);
        HostRun.waitFor(() -> detail.comments.size() == 12);
        // With all 12 rows showing, this layout gives the page a chance to ask for page 3; the
        // two-row page must end the list instead.
        detail.commentListView.layout(0, 0, 480, 4000); // the page decides on the layout whether to load more
        HostRun.idle();

        assertEquals(12, detail.comments.size());
        java.util.List<String> pages = new java.util.ArrayList<String>();
        for (BackendStub.Request r : BackendStub.requests()) {
            if (r.path.equals("/2/forum/post/info")) {
                pages.add(r.params().get("currentPage"));
            }
        }
        // Only pages 1 and 2 were asked for, in that order.
        assertEquals(java.util.Arrays.asList("1", "2"), pages);
    }

    @Test
    public void aTopicIsPublishedToItsBoardAndAnEmptyOneIsRefused() {
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/2/forum/thread/release", 200, "{}");
        SendTopicFragment send = HostRun.hosted(HostRun.host(SendTopicFragment.class, new Intent().putExtra("plate_id", 3)));
        // the boxes with their hints come before the picture grid
        EditText title = (EditText) send.getView().findViewById(R.id.titleEditText);
        EditText text = (EditText) send.getView().findViewById(R.id.topicEditText);
        assertEquals("标题", title.getHint().toString());
        assertEquals("内容", text.getHint().toString());
        // The bottom edge of the text box must not pass the top of the picture grid.
        assertTrue(HostRun.top(text) + text.getHeight() <= HostRun.top(send.getView().findViewById(R.id.select_image_gridview)));

        // vRightLayout is the send control; with both boxes empty it must only toast and post
        // nothing.
        send.getView().findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forum_write_reply_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(HostRun.requested("/2/forum/thread/release"));

        ((EditText) send.getView().findViewById(R.id.titleEditText)).setText("Night shifts");
        ((EditText) send.getView().findViewById(R.id.topicEditText)).setText("How do you plan them?");
        send.getView().findViewById(R.id.vRightLayout).performClick();
        // A successful release closes the page, so finishing is the signal to check the toast and
        // the body.
        HostRun.waitFor(() -> send.getActivity().isFinishing());

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        String body = HostRun.request("/2/forum/thread/release").body;
        assertTrue(body.contains("Night shifts"));
    }
}
