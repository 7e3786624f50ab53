/*
 * Shows the topics of one forum board as a paged list. onCreateView inflates the layout, wires the
 * header and list listeners, then reads the board and requests page one. That order is needed
 * because initArguments sets the title on the titleBar that initViews creates. TopicLoadCallback
 * installs the first page and PageLoadCallback appends later ones, and both share the
 * package-private list, adapter and flags below.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.forum.adapter.ForumTopicAdapter;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.List;

public class ForumTopicListFragment extends BaseFragment {

    /**
     * Static, so it outlives this instance; when it is set, the next onResume clears it and
     * reloads page one.
     */
    public static boolean shouldReload = false;

    private static final int FIRST_PAGE = 1;

    private View rootView;
    ListView topicListView;
    ForumTopicAdapter topicAdapter;
    LinearLayout loadingFailView;

    private HeaderBar titleBar;
    private HealthForumService topicApi;
    private ForumBoard forumBoard;

    /**
     * Null until the first page succeeds; TopicLoadCallback replaces it and PageLoadCallback
     * appends to it.
     */
    List<PostInfo> topics;

    private PostInfo selectedTopic;
    int plateId;
    int pageSize = 10;
    /**
     * Paging gate: the scroll listener sets it false while a page request is in flight, and
     * PageLoadCallback sets it back; after a non-200 page it stays false until a first-page load
     * succeeds.
     */
    boolean canLoadMore = true;
    /**
     * Set once a page comes back empty or shorter than pageSize; only onResume's reload clears it.
     */
    boolean noMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_forum_topic_list, container, false);

        initViews();
        bindListeners();
        initArguments();

        return rootView;
    }

    private void initArguments() {
        Bundle bundle = getActivity().getIntent().getExtras();
        // Without extras, plateId stays 0 and the title is left unchanged, yet page one is still
        // requested.
        if (bundle != null) {
            forumBoard = (ForumBoard) bundle.get("forum_board");
            titleBar.setMiddleText(forumBoard.getName());
            plateId = forumBoard.getFid();
        }
        topicApi = new HealthForumService(getActivity());
        loadFirstPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void initViews() {
        topicListView = (ListView) rootView.findViewById(R.id.topicListView);
        loadingFailView = (LinearLayout) rootView.findViewById(R.id.loadingFail);
        titleBar = new HeaderBar(rootView);
        titleBar.setLeftClickListener(new BackClickListener2(this));
        titleBar.setRightImageRes(R.drawable.slc_forum_edit_topic_bg);
        titleBar.setRightClickListener(new NewTopicClickListener(this));
    }

    private void bindListeners() {
        topicListView.setOnScrollListener(new TopicScrollListener());
        topicListView.setOnItemClickListener(new TopicItemClickListener(this));
    }

    final class TopicScrollListener implements AbsListView.OnScrollListener {
        // outer fragment, used by the page callback
        final ForumTopicListFragment forumFragment = ForumTopicListFragment.this;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int endPos = topicListView.getLastVisiblePosition();
            int counts = totalItemCount - 1;
            // counts > 0 needs at least two rows, and endPos >= counts means the last row is on
            // screen. Example with pageSize 10 and 10 rows: counts is 9, 9 % 10 is 9, so nextPage
            // is 9 / 10 + 1 + 1 = 2.
            if (counts > 0 && endPos >= counts) {
                int nextPage = counts % pageSize == 0 ? counts / pageSize + 1 : counts / pageSize + 1 + 1;
                if (!noMoreData && canLoadMore) {
                    // Cleared before the request, so further scroll events during the load send no
                    // duplicate requests.
                    canLoadMore = false;
                    topicApi.fetchThreads(plateId + "", 1, nextPage, pageSize, new PageLoadCallback(this));
                }
            }
        }
    }

    private void loadFirstPage() {
        // load first page post list
        topicApi.fetchThreads(plateId + "", FIRST_PAGE, FIRST_PAGE, pageSize, new TopicLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldReload) {
            shouldReload = false;
            noMoreData = false;
            loadingFailView.setVisibility(View.GONE);
            loadFirstPage();
        }
    }


    /**
     * Returns true only when login info exists and its nickname is non-null and non-empty;
     * otherwise it shows a long toast and returns false, so callers just return.
     */
    public static boolean isNicknameSet(Context context) {
        boolean nicknameSet = false;
        LoginInfo loginInfo = UserMgr.getInstance(context).getLoginInfo();
        if (loginInfo == null) {
            ToastUtils.showLongToast(context, "您还未设置昵称！");
        } else {
            String nickname = loginInfo.nickname;
            if (nickname != null && !nickname.equals("")) {
                nicknameSet = true;
            } else {
                ToastUtils.showLongToast(context, "您还未设置昵称！");
            }
        }
        return nicknameSet;
    }

}
