/*
 * Shows the peer forum's board list. onActivityCreated creates the lists and calls loadBoardList,
 * which shows a progress icon and fetches the forum index. BoardDataCallback parses the boards
 * into boardList and calls mergeBoardCounts, and BoardMergeCallback rebuilds the adapter with post
 * counts. Board taps go to BoardItemClickListener. onResume consumes the static needRefresh flag
 * by resetting isRefreshing and hiding the failure view.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.forum.adapter.BoardListAdapter;
import com.ralsadex.fortunedrpro.forum.adapter.TopBoardHeadAdapter;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.RemoteDataLoader;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;
import com.ralsadex.mhs.phone.view.MeasureHATMostListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:园地 - 同行论坛
 */
public class PeerForumFragment extends PhoneBaseFragment implements
        View.OnClickListener {


    /**
     * Static, so other screens can set it; it is read and cleared in onResume.
     */
    public static boolean needRefresh = false;

    /**
     * 子版列表
     */
    ListView boardListView;
    /**
     * 版块适配器
     */
    BoardListAdapter boardAdapter;
    private int pageIndex;
    /**
     * 列表底部视图
     * 页面根视图
     * 列表头部视图
     */
    private View footerView, rootView, headView;
    /**
     * 最热适配器
     */
    private TopBoardHeadAdapter topicAdapter;
    /**
     * 例表加载失败
     */
    LinearLayout loadingFailView;
    private Button actionButton;

    /**
     * 子版列表数据
     * 临时板块
     */
    List<ForumBoard> boardList;
    private List<ForumBoard> tempBoardList;
    /**
     * 列表最热
     */
    private MeasureHATMostListView topTopicListView;
    private int pageSize = 10;
    /**
     * Created in onCreateView, so mergeBoardCounts can only run once the view exists.
     */
    private HealthForumService2 forumApi;
    private boolean canLoadMore = true,isRefreshing = false;
    /**
     * 是否首次加载
     */
    boolean isFirstLoad = true;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public PeerForumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载版块列表视图
        rootView = inflater.inflate(R.layout.frg_doctor_peer_forum, container, false);
        initViews(rootView);
        //获取api模块
        forumApi = new HealthForumService2(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading starts before the click listener is bound; that listener reads boardList, which
        // initData has just set to an empty list.
        initData();
        //绑定监听器
        bindListeners();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Starts empty and is replaced by BoardDataCallback with the parsed list.
        boardList = new ArrayList<ForumBoard>();
        tempBoardList = new ArrayList<ForumBoard>();
        loadBoardList();
    }

    @Override
    @SuppressWarnings("unused")
    public void onClick(View v) {
        int vId = v.getId();
    }

    /**
     * 加载子版列表异步请求
     */
    private void loadBoardList() {
        // The progress icon covers vContenBody, and BoardDataCallback dismisses it on every
        // answer, including failures.
        showProgressIconFrg(getActivity(), R.id.vContenBody, true);
        // Hidden before each request; the callback shows it again when there is no response or no
        // forum list.
        loadingFailView.setVisibility(View.GONE);
        String path = "http://community.example:80/api/mobile/index.php?charset=utf-8&version=3&mobile=no&module=forumindex&name=doctor_community";
        // Asynchronous; the result arrives in BoardDataCallback.
        RemoteDataLoader.fetchForumListAsync(path, new BoardDataCallback(this));
    }

    /**
     * 组装子版主题和帖子数量,合并两个数据接口返回
     * @param pForumList 板块列表（不包含板块的主题和帖子数量）
     */
    void mergeBoardCounts(List<ForumBoard> pForumList) {
        // Filled by BoardMergeCallback with the same boards in pForumList order once counts
        // arrive; the request carries the boards and an empty string.
        List finalBoardList = new ArrayList();
        forumApi.fetchPlateNumbers(pForumList, "", new BoardMergeCallback(this,pForumList,finalBoardList));
    }

    /**
     * 初始控件
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        loadingFailView = (LinearLayout) rootView.findViewById(R.id.vLoadingFail);
        boardListView = (ListView) rootView.findViewById(R.id.boardListView);
        // The footer and header are inflated but not attached to the list, so board positions
        // start at 0.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);
        headView = getActivity().getLayoutInflater().inflate(R.layout.item_board_list_head, null);
        topTopicListView = (MeasureHATMostListView) headView.findViewById(R.id.topTopicListView);

    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        //子版项目监听器
        boardListView.setOnItemClickListener(new BoardItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新刷新数据
        if (needRefresh) {
            // Clears the flag so later resumes skip this block until it is set again; only the
            // failure view is hidden and no request is made.
            needRefresh = false;
            isRefreshing = false;
            loadingFailView.setVisibility(View.GONE);
        }
    }


}
