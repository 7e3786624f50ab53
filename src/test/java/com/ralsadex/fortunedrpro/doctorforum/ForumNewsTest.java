/*
 * Covers the news side of the forum: ForumNavigator.openForumList and the tabbed forum host, the
 * headlines that split a first page between a banner and a list, a news item's page with its share
 * and praise controls, and a news item's comments with paging, sending and a failed page. Each
 * test stubs the news paths, hosts the fragment through HostRun, waits on a field or a toast, then
 * reads the recorded requests. The backend starts once per class and stubs are reset after each
 * test.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.ui.ShareFragment;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Forum host, headlines, news detail, comments of a news item. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForumNewsTest {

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
     * Builds a news item with only id, title and comment count; unlike newsJson it is
     * package-private.
     */
    static NewsItem news(long id, String title, int comments) {
        NewsItem item = new NewsItem();
        item.id = id;
        item.title = title;
        item.commentCount = comments;
        return item;
    }

    /**
     * One news row as the /1/news/type reply lists it, with a comment count of 1 and a fixed
     * publishTime.
     */
    private static String newsJson(int id) {
        return "{\"id\":" + id + ",\"title\":\"News " + id + "\",\"commentCount\":1,\"publishTime\":\"1450000000000\"}";
    }

    @Test
    public void theForumOpensOnTheHeadlinesAndItsTabsOpenThePeerAndMyForums() {
        HostRun.bindUserService(false);
        Activity circle = Robolectric.buildActivity(Activity.class).setup().get();
        ForumNavigator.openForumList(circle);
        // follow hands back the activity that openForumList started.
        Activity host = HostRun.follow(circle);
        assertTrue(HostRun.hosted(host) instanceof DoctorForumFragment);
        // The headlines tab is the one filled on opening.
        assertTrue(host.getFragmentManager().findFragmentById(R.id.newsBody) instanceof DoctorNewsFragment);

        host.findViewById(R.id.orderTypeTv2).performClick();
        // idle lets the tab's fragment transaction run before the body is looked up.
        HostRun.idle();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.peerBody) instanceof PeerForumFragment);

        host.findViewById(R.id.orderTypeTv3).performClick();
        HostRun.idle();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.myForumBody) instanceof PlateTopicFragment);
    }

    @Test
    public void theHeadlinesFillTheBannerAndTheListAndARowOpensItsNews() {
        // Four news items: three are expected in the banner and one in the list.
        BackendStub.put("POST", "/1/news/type", 200, "[" + newsJson(1) + "," + newsJson(2) + "," + newsJson(3) + "," + newsJson(4) + "]");
        DoctorNewsFragment headlines = HostRun.hosted(HostRun.host(DoctorNewsFragment.class, null));
        HostRun.waitFor(() -> headlines.newsAdapter != null);

        // Headlines are fetched with type doctor.
        assertEquals("doctor", HostRun.request("/1/news/type").params().get("type"));
        assertEquals(1, headlines.newsList.size()); // the first three went to the banner
        View holder = headlines.getView().findViewById(R.id.newsFrameLayout);
        assertTrue(holder.getHeight() > 0 && holder.hasOnClickListeners()); // the banner can be tapped
        // Position 1 is the single list row, news 4, so one position comes before it.
        headlines.newsListView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(headlines.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailFragment.class, detail.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(4L, ((NewsItem) detail.getSerializableExtra("detail_news")).id);
    }

    @Test
    public void aNewsItemShowsItsPageAndOpensItsComments() {
        HostRun.bindUserService(false);
        NewsDetailFragment detail = HostRun.hosted(HostRun.host(NewsDetailFragment.class,
                new Intent().putExtra("detail_news", news(42, "Flu season", 5))));

        WebView page = (WebView) detail.getView().findViewById(R.id.webView1);
        assertTrue(detail.getView().findViewById(R.id.commentBtn).getBackground() != null);
        // The page URL carries the news id, 42, and type 0.
        assertEquals("http://api.clinic.example:80/1/news/info?newsId=42&type=0", shadowOf(page).getLastLoadedUrl());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forum_doctor_news_detail),
                ((TextView) detail.getView().findViewById(R.id.vMiddleText)).getText().toString());

        // The comment control hands the whole news item on, not only its id.
        detail.getView().findViewById(R.id.commentLayout).performClick();
        Intent comments = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(TopicReplyFragment.class, comments.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(42L, ((NewsItem) comments.getSerializableExtra("detail_news")).id);
    }

    @Test
    public void aLoggedInDoctorsShareOfTheNewsOpensTheSharePanel() {
        HostRun.bindUserService(true);
        NewsDetailFragment detail = HostRun.hosted(HostRun.host(NewsDetailFragment.class,
                new Intent().putExtra("detail_news", news(42, "Flu season", 5))));
        // vRightLayout is the share control here; the panel is expected in vContenBody1.
        detail.getView().findViewById(R.id.vRightLayout).performClick();
        HostRun.idle();

        Activity host = detail.getActivity();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.vContenBody1) instanceof ShareFragment);
        assertTrue(host.findViewById(R.id.share_gridview).isShown());
    }

    @Test
    public void aLoggedInDoctorPraisesTheNewsAndASecondPraiseIsRefusedByTheServer() {
        HostRun.bindUserService(true);
        // result 1 is stubbed first for an accepted praise, then result 0 for a refused one.
        BackendStub.put("POST", "/1/news/support", 200, "{\"result\":1}");
        NewsDetailFragment detail = HostRun.hosted(HostRun.host(NewsDetailFragment.class,
                new Intent().putExtra("detail_news", news(42, "Flu season", 5))));
        detail.getView().findViewById(R.id.praiseLayout).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The praise request names the news id, 42.
        assertEquals("42", HostRun.request("/1/news/support").params().get("newsId"));

        BackendStub.put("POST", "/1/news/support", 200, "{\"result\":0}");
        // Clears the first toast, or the wait below would end at once on it.
        ShadowToast.reset();
        detail.getView().findViewById(R.id.praiseLayout).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("重复点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentsOfANewsItemListAndANewCommentIsSent() {
        HostRun.bindUserService(true);
        BackendStub.put("POST", "/1/news/comment", 200, "{\"totalRow\":\"2\",\"data\":["
                + "{\"id\":1,\"name\":\"Dr Wang\",\"comments\":\"Useful\",\"createTime\":\"1450000000000\"},"
                + "{\"id\":2,\"name\":\"Dr Zhao\",\"comments\":\"Agreed\",\"createTime\":\"1450000000000\"}]}");
        TopicReplyFragment replies = HostRun.hosted(HostRun.host(TopicReplyFragment.class,
                new Intent().putExtra("detail_news", news(42, "Flu season", 2))));
        // commentAdapter appears once the first comment page is shown.
        HostRun.waitFor(() -> replies.commentAdapter != null);

        assertEquals("42", HostRun.request("/1/news/comment").params().get("newsId"));
        assertEquals(2, replies.comments.size());
        // The title carries totalRow, 2.
        assertEquals("全部评论(2)", ((TextView) replies.getView().findViewById(R.id.vMiddleText)).getText().toString());
        // the box with its hint and the worded send control together after the list
        View list = replies.getView().findViewById(R.id.commentListView);
        View send = replies.getView().findViewById(R.id.sendReplyBtn);
        assertEquals("写评论", replies.commentEdit.getHint().toString());
        // The box must start below the bottom of the list, and the send control must be reachable.
        assertTrue(HostRun.top(replies.commentEdit) >= HostRun.top(list) + list.getHeight() && HostRun.reachable(send));
        // The send control's parent holds its label as the first child.
        assertEquals("发送", ((TextView) ((ViewGroup) send.getParent()).getChildAt(0)).getText().toString());

        // Clears the first load's request and stub, so the comment request read below is the one
        // the send made; the stub is put back with an empty page.
        BackendStub.reset();
        BackendStub.put("POST", "/1/news/comment", 200, "{\"totalRow\":\"2\",\"data\":[]}");
        replies.commentEdit.setText("Thanks");
        replies.getView().findViewById(R.id.sendReplyBtn).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The typed text goes as the comment parameter.
        assertEquals("Thanks", HostRun.request("/1/news/comment").params().get("comment"));
    }

    @Test
    public void aFailedLaterPageOfCommentsTakesItsFooterAwayAndSaysSo() {
        StringBuilder rows = new StringBuilder();
        // Twenty rows with totalRow 40 make a first page that leaves a second to fetch.
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"Dr ").append(i)
                    .append("\",\"comments\":\"Row ").append(i).append("\",\"createTime\":\"1450000000000\"}");
        }
        BackendStub.put("POST", "/1/news/comment", 200, "{\"totalRow\":\"40\",\"data\":[" + rows + "]}");
        TopicReplyFragment replies = HostRun.hosted(HostRun.host(TopicReplyFragment.class,
                new Intent().putExtra("detail_news", news(44, "Sleep", 40))));
        HostRun.waitFor(() -> replies.commentAdapter != null);
        HostRun.idle();

        // From now on the comment path fails, so the second-page request gets a 500.
        BackendStub.put("POST", "/1/news/comment", 500, "");
        ListView list = replies.commentListView;
        // Scrolls in 10-pixel steps until row 18 is on screen, at most 200 steps, to reach the end
        // of the list and start paging.
        for (int i = 0; i < 200 && list.getLastVisiblePosition() < 18; i++) {
            list.scrollListBy(10);
            HostRun.idle();
        }
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The failed request asked for pageNum 2.
        assertTrue(BackendStub.requests().stream().anyMatch(r -> r.path.equals("/1/news/comment")
                && "2".equals(r.params().get("pageNum"))));
        assertEquals("请求服务器错误", ShadowToast.getTextOfLatestToast());
        // The loading footer is removed on failure, leaving none.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        HostRun.bindUserService(true);
        // An empty comment page, so the screen loads with no rows.
        BackendStub.put("POST", "/1/news/comment", 200, "{\"totalRow\":\"0\",\"data\":[]}");
        TopicReplyFragment replies = HostRun.hosted(HostRun.host(TopicReplyFragment.class,
                new Intent().putExtra("detail_news", news(43, "Diet", 0))));
        HostRun.waitFor(() -> replies.commentAdapter != null);

        // Taps send with the box left untouched.
        replies.getView().findViewById(R.id.sendReplyBtn).performClick();
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // the comments are asked for without a comment; a sent one carries it
        assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.equals("/1/news/comment")
                && r.params().containsKey("comment")));
    }

    @Test
    public void aFirstPageOfTwoNewsGoesWholeToTheBanner() {
        // Only two items on the first page: both are expected to go to the banner.
        BackendStub.put("POST", "/1/news/type", 200, "[" + newsJson(1) + "," + newsJson(2) + "]");
        DoctorNewsFragment headlines = HostRun.hosted(HostRun.host(DoctorNewsFragment.class, null));
        HostRun.waitFor(() -> headlines.newsAdapter != null);
        HostRun.idle();

        // The second item sits in the banner as secondBannerNews, and the list is left empty.
        assertEquals(2L, headlines.secondBannerNews.id);
        assertEquals(0, headlines.newsList.size());
    }
}
