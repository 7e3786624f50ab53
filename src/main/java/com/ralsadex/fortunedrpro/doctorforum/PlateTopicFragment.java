/*
 * Holds the state and the requests behind the plate's tabbed list; the listeners and callbacks in
 * this package read and write its package-private fields directly. onCreateView inflates the
 * layout, finds the views, creates the empty lists and both services, and reads plate_id from the
 * arguments. onActivityCreated then starts the new-thread tab and only afterwards attaches the
 * listeners. First-page callbacks replace a tab's list and adapter, page callbacks append to them,
 * and onResume reloads the tab in savedMode when needRefresh is set.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.forum.adapter.ForumReplyAdapter;
import com.ralsadex.fortunedrpro.forum.adapter.MyTopicAdapter;
import com.ralsadex.fortunedrpro.forum.adapter.ReplyAdapter;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsDetail;
import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;
import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.view.MeasureHATMostListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed list for one plate, shared by three tabs: new threads through fetchPlateThreads, essence
 * through requestMyReplies, and new replies through requestUserComments. All tabs use one ListView
 * and one noMoreData flag. Each tab keeps its own list, adapter and in-flight flag.
 */
public class PlateTopicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays 0 when there are no arguments; it is sent as a string in the thread requests.
     */
    private int plateId;

    private View rootView;
    ListView threadListView;
    private MeasureHATMostListView measuredListView;
    private View placeholderView;

    MyTopicAdapter threadAdapter;
    ForumReplyAdapter replyAdapter;
    ReplyAdapter newsAdapter;
    LinearLayout loadingFailView;
    /**
     * Loading footer that PlateScrollListener adds before a page request and the page callbacks
     * remove.
     */
    View footerView;

    private RadioGroup tabGroup;
    private HealthForumService2 topicApi; // for topic feed
    private ForumService replyApi; // for reply recent
    private PostInfo selectedTopic;

    static int MODE_FIRST = 1;
    static int MODE_SECOND = 2;
    static int MODE_THIRD = 3;
    static int MODE_FOURTH = 4;

    /**
     * Tab modes. MODE_NEW_THREAD is also sent to fetchPlateThreads as the feed mode.
     */
    static int MODE_NEW_THREAD = 5;
    static int MODE_ESSENCE_THREAD = 6;
    static int MODE_NEW_REPLY = 7;

    public static boolean needRefresh = false;
    /**
     * Static and starting at MODE_NEW_THREAD, so the last tab chosen is kept across instances;
     * onResume uses it to pick which load to repeat.
     */
    static int savedMode = 5;

    List<PostInfo> threads;
    List<PostDetail> replies;
    List<NewsDetail> newsList;
    /**
     * The tab showing now; each callback compares it with its own mode and drops results meant for
     * another tab.
     */
    int currentMode;
    int pageSize = 10;
    /**
     * Per-tab paging gate, true when no page request is pending: index 0 for essence, 1 for new
     * replies, and 2 for new threads and any other mode.
     */
    boolean[] pageLoaded = {true, true, true};
    /**
     * One end-of-list flag for all tabs, which is why a tab switch and onResume both reset it.
     */
    boolean noMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.healthCheckFtf;

        rootView = inflater.inflate(R.layout.frg_doctor_my_forum_topic, container, false);
        bindViews(rootView);

        threads = new ArrayList<PostInfo>();
        replies = new ArrayList<PostDetail>();
        newsList = new ArrayList<NewsDetail>();

        if (getArguments() != null) {
            plateId = getArguments().getInt("plate_id");
        }

        topicApi = new HealthForumService2(getActivity());
        replyApi = new ForumService(getActivity());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        switchToDefaultTab();
        bindListeners();
        super.onActivityCreated(savedInstanceState);
    }

    private void switchToDefaultTab() {
        // The request goes out before currentMode is set; ThreadLoadCallback applies its result
        // only if currentMode equals MODE_NEW_THREAD when the answer arrives.
        loadThreads(MODE_NEW_THREAD);
        currentMode = MODE_NEW_THREAD;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void bindViews(View parentView) {
        loadingFailView = (LinearLayout) parentView.findViewById(R.id.loadingFail);
        threadListView = (ListView) parentView.findViewById(R.id.topicListView);
        // Inflated with no parent, so it can be added to the list as a footer and removed again.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);
        tabGroup = (RadioGroup) parentView.findViewById(R.id.topicRadioGroup);
    }

    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(new PlateTabCheckListener(this));
        threadListView.setOnScrollListener(new PlateScrollListener());
        threadListView.setOnItemClickListener(new PlateItemClickListener(this));
        threadListView.setOnLongClickListener(new PlateLongClickListener(this));
    }

    final void loadThreads(int mode) {
        showProgressIconFrg(getActivity(), R.id.vContentBodyView, true);
        loadingFailView.setVisibility(View.GONE);
        threadListView.setVisibility(View.VISIBLE);
        // Asks for page 1 with two empty strings. The mode is sent as the feed mode and is also
        // kept by the callback for its tab check.
        topicApi.fetchPlateThreads(plateId + "", mode, 1, pageSize, "", "", new ThreadLoadCallback(this, mode));
    }

    final void loadNewReplies() {
        showProgressIconFrg(getActivity(), R.id.vContentBodyView, true);
        loadingFailView.setVisibility(View.GONE);
        threadListView.setVisibility(View.VISIBLE);
        replyApi.requestUserComments(1, pageSize, new NewsLoadCallback(this));
    }

    final void loadEssenceThreads() {
        showProgressIconFrg(getActivity(), R.id.vContentBodyView, true);
        loadingFailView.setVisibility(View.GONE);
        threadListView.setVisibility(View.VISIBLE);
        // The essence request carries a fixed community key and no plateId.
        replyApi.requestMyReplies("doctor_community", 1, pageSize, new ReplyLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            noMoreData = false;
            loadingFailView.setVisibility(View.GONE);
            // Only the thread list is emptied here; on success, the essence and new-reply
            // first-load callbacks replace their lists instead.
            threads.clear();
            if (threadAdapter != null) {
                threadAdapter.notifyDataSetChanged();
            }
            if (savedMode == MODE_NEW_THREAD) {
                loadThreads(MODE_NEW_THREAD);
            } else if (savedMode == MODE_ESSENCE_THREAD) {
                loadEssenceThreads();
            } else if (savedMode == MODE_NEW_REPLY) {
                loadNewReplies();
            }
        }
    }


    final class PlateScrollListener implements AbsListView.OnScrollListener {
        // outer fragment, used by the page callbacks
        final PlateTopicFragment plateFragment = PlateTopicFragment.this;
        // the same fragment, as the topic page callback reads it
        final PlateTopicFragment fragment = plateFragment;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int endPos = threadListView.getLastVisiblePosition();
            int counts = totalItemCount - 1;
            if (counts > 0 && endPos >= counts) {
                // Same page arithmetic as the topic list: with pageSize 10 and 20 rows and no
                // footer, counts is 19, so nextPage is 19 / 10 + 1 + 1 = 3.
                int nextPage = counts % pageSize == 0 ? counts / pageSize + 1 : counts / pageSize + 1 + 1;
                MhsLog.info("abc===============", "nextpage==" + nextPage);
                if (currentMode == MODE_ESSENCE_THREAD) {
                    if (!noMoreData && pageLoaded[0]) {
                        pageLoaded[0] = false;
                        // The footer is added only when a request is actually sent, which happens
                        // only when that tab's gate was open.
                        threadListView.addFooterView(footerView);
                        replyApi.requestMyReplies("doctor_community", nextPage, pageSize, new ReplyPageCallback(this));
                    }
                } else if (currentMode == MODE_NEW_REPLY) {
                    if (!noMoreData && pageLoaded[1]) {
                        pageLoaded[1] = false;
                        threadListView.addFooterView(footerView);
                        replyApi.requestUserComments(nextPage, pageSize, new NewsPageCallback(this));
                    }
                } else if (!noMoreData && pageLoaded[2]) {
                    pageLoaded[2] = false;
                    threadListView.addFooterView(footerView);
                    topicApi.fetchPlateThreads(plateId + "", currentMode, nextPage, pageSize, "", "", new PlateTopicMoreCallback(this));
                }
            }
        }
    }

}
