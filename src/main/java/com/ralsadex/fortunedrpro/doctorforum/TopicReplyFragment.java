/*
 * Shows the comments on a news item passed in the intent's "detail_news" extra, pages through them
 * as the list scrolls, and posts new comments. onActivityCreated reads the item and sets the
 * title, then loads page one through CommentListCallback2, which builds the adapter around
 * comments. CommentScrollListener fetches later pages with CommentLoadMoreCallback, which appends
 * to the same list. canLoadMore and noMoreComments, shared with those callbacks, keep one page
 * request in flight at a time and stop paging at the first empty page. Posting goes through
 * CommentSubmitCallback, which clears the list and reloads page one.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.forum.adapter.CommentListAdapter;
import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.fortunedrpro.doctorforum.bean.Article;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicReplyFragment extends PhoneBaseFragment implements
        View.OnClickListener
{

    EditText commentEdit;
    private TextView authorText;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    private TextView headerText;
    private TextView countText;
    private TextView floorText;
    private TextView levelText;
    private TextView replyText;
    private TextView favoriteText;

    private ImageView sendBtn;
    private LinearLayout topicLayout, emptyLayout;
    ListView commentListView;

    private NewsItem newsInfo;

    private View rootView;

    private List<Article> pendingComments;

    /**
     * The list the adapter shows; it is replaced by each first-page load and appended to by each
     * later page.
     */
    List<Article> comments;

    CommentListAdapter commentAdapter;
    private int pageIndex;
    HeaderBar titleBar;

    /**
     * Static, so all instances share it; onResume clears it together with loadingMore.
     */
    public static boolean needRefresh = false;

    private int loadedCount;

    private boolean loadingMore = false;

    /**
     * Page size for every request; the scroll listener also uses it to turn the row count into the
     * next page number.
     */
    private int pageSize = 20;

    private int lastPosition;

    private boolean hasMore = true;

    private boolean favorited = false;

    private View placeholderView;

    private int replyCount;

    private ForumService commentApi;

    /**
     * Loading footer added to the list while a page request is pending and removed by
     * CommentLoadMoreCallback.
     */
    View footerView;

    /**
     * Set when a later page comes back empty; cleared only when a new comment is posted.
     */
    boolean noMoreComments = false;

    /**
     * False while a page request is in flight, so onScroll sends at most one at a time. It also
     * stays false after a failed load-more until the first page is reloaded.
     */
    boolean canLoadMore = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // loadNewsDetail must run before loadComments, which reads newsInfo.id. It also creates
        // the titleBar that CommentListCallback2 writes to.
        loadNewsDetail();
        // Keeps the soft keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupBackBar();
        loadComments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frg_forum_topic_reply_detail,
                container, false);

        initViews();
        return rootView;
    }

    private void initViews()
    {
        titleText = (TextView) rootView.findViewById(R.id.postTitleTv);
        commentListView = (ListView) rootView.findViewById(R.id.commentListView);

        // Inflated once and reused for every load-more request.
        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.refresh_list_footer, null);

        sendBtn = (ImageView) rootView.findViewById(R.id.sendReplyBtn);
        commentEdit = (EditText) rootView.findViewById(R.id.commentEdt);
        commentEdit.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        commentApi = new ForumService(getActivity());
        // The listener is an inner class, so it reads this fragment's fields directly.
        commentListView.setOnScrollListener(new CommentScrollListener());
        TitleBarHelper.setTitleBarTitleRes(rootView,
                R.string.forum_reply_detail);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sendReplyBtn:
                // Posting needs a logged-in user with a nickname set.
                if (LoginChecker.checkLogin(this, true)
                        && ForumTopicListFragment
                                .isNicknameSet(mContext))
                {
                    submitComment();
                }
                break;
        }
    }

    /**
     * Posts the input text for this news item through CommentSubmitCallback, or toasts when the
     * text is empty. The field is cleared right away in both cases, so the text is not kept if
     * posting fails.
     */
    private void submitComment()
    {
        if (commentEdit.getText().toString() == null
                || commentEdit.getText().toString().equals(""))
        {
            Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            commentApi.postComment(commentEdit.getText().toString(),
                    newsInfo.id, new CommentSubmitCallback(this));          
        }

        commentEdit.setText("");

    }

    /**
     * Reads the NewsItem from the intent, then sets up the title bar: the right side is hidden,
     * the back handler is set, and the title shows the item's comment count. newsInfo must be
     * present, since its commentCount is read here.
     */
    private void loadNewsDetail()
    {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null)
        {
            newsInfo = (NewsItem) bundle.get("detail_news");
        }
        titleBar = new HeaderBar(rootView);
        titleBar.setRightLayoutVisible(false);
        titleBar.setLeftClickListener(new ReplyBackListener(this));
        titleBar.setMiddleText("全部评论(" + newsInfo.commentCount + ")");
        pendingComments = new ArrayList<Article>();
    }

    /**
     * Always asks for page 1 with pageSize items; CommentListCallback2 replaces the list with the
     * result.
     */
    final void loadComments()
    {
        int start = 1;
        long topicId = newsInfo.id;
        commentApi.requestCommentList(start, pageSize, topicId,
                new CommentListCallback2(this));
    }

    private void setupBackBar()
    {

        TitleBarHelper.setBackButtonListener(getActivity(),
                new ReplyCloseListener(this));
    }

    @Override
    public void onResume()
    {
        if (needRefresh)
        {
            needRefresh = false;
            loadingMore = false;
        }
        super.onResume();
    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows. For example, three 100-pixel rows with 2-pixel dividers give 304. Each row is built
     * fresh from the adapter and measured with an unspecified size; a null list or adapter is left
     * as is.
     */
    public static void setListViewHeight(ListView listView)
    {
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Marks the item favorited and restyles favoriteText with the skin's pressed favorite drawable
     * and title bar color, passing bundled resources as the defaults.
     */
    private void showFavoriteState()
    {
        favorited = true;
        Drawable favoriteD = SkinManager.getSkinDrawable(mContext,
                "ic_favorite_tap", R.drawable.btn_favorite_press);
        favoriteText.setCompoundDrawablesWithIntrinsicBounds(favoriteD, null,
                null, null);
        favoriteText.setText(getString(R.string.has_favorites));
        int color = SkinManager.getSkinColor(mContext, "title_bar_bg",
                getResources().getColor(R.color.title_bar_bg));

        favoriteText.setTextColor(color);
    }

    /**
     * Starts a load-more request when the list is scrolled so that its second-to-last row is the
     * last one visible.
     */
    final class CommentScrollListener implements AbsListView.OnScrollListener
    {
        // Enclosing fragment, used by the load-more callback
        final TopicReplyFragment fragment = TopicReplyFragment.this;

        private CommentScrollListener()
        {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount)
        {

            int lastItem = commentListView.getLastVisiblePosition();
            // Index of the second-to-last row counted by the list; a list of two rows or fewer
            // never triggers a request.
            int post = totalItemCount - 2;
            if (post > 0)
            {
                if (lastItem == post)
                {

                    int pageIndex;
                    // Turns the row count into the next page number. With 20 rows, post is 18,
                    // which rounds up to page 1, and the +1 gives page 2; with 40 rows, post 38
                    // gives page 3.
                    if (post % pageSize == 0)
                    {
                        pageIndex = post / pageSize;
                    }
                    else
                    {
                        pageIndex = post / pageSize + 1;
                    }
                    pageIndex += 1;

                    // Clearing canLoadMore before the request blocks further requests from
                    // onScroll until CommentLoadMoreCallback resets it.
                    if (!noMoreComments && canLoadMore)
                    {
                        canLoadMore = false;
                        commentListView.addFooterView(footerView);
                        commentApi.requestCommentList(pageIndex, pageSize,
                                newsInfo.id, new CommentLoadMoreCallback(this));
                    }
                }
            }
        }
    }

}
