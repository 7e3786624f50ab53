package com.ralsadex.fortunedrpro.doctorforum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.forum.adapter.BoardReplyAdapter;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one forum topic taken from the activity intent under "topic_info": the topic itself,
 * its replies loaded in pages of pageSize, like and favorite actions, and a box to reply to the
 * topic or to one floor.
 */
public class TopicDetailFragment extends PhoneBaseFragment implements View.OnClickListener
{
    private View rootView;

    PostInfo topicInfo;

    ListView commentListView;

    View footerView;

    TextView commentTotalView;

    TextView supportView;

    private TextView favoriteView;

    private EditText commentEdit;

    List<ReplyInfo> comments = new ArrayList<ReplyInfo>();

    BoardReplyAdapter commentAdapter;

    /**
     * 0 lists every reply. The list callbacks drop an answer whose type is no longer this value.
     */
    int listType = 0;

    /**
     * Cleared while a page request runs; the list callbacks set it again.
     */
    boolean hasMore = true;

    /**
     * Set once a page comes back short or empty; after that, scrolling stops requesting pages.
     */
    boolean loadingFlag = false;

    int pageSize = 10;

    /**
     * How many times the user has favorited this topic; a positive count marks it favorited.
     */
    int favoriteCount = 0;

    /**
     * The floor being answered, or null for a reply to the topic itself.
     */
    private ReplyInfo replyTarget;

    private HealthForumService forumService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frg_forum_topic_detail, container, false);
        HeaderBar titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.forum_reply_detail);
        titleBar.setRightLayoutVisible(false);
        titleBar.setLeftClickListener(new BackClickListener(this));

        commentListView = (ListView) rootView.findViewById(R.id.commentListView);
        commentTotalView = (TextView) rootView.findViewById(R.id.vTotalComment);
        supportView = (TextView) rootView.findViewById(R.id.supportTxt);
        favoriteView = (TextView) rootView.findViewById(R.id.vFavorites);
        commentEdit = (EditText) rootView.findViewById(R.id.commentEdt);
        footerView = inflater.inflate(R.layout.refresh_list_footer, null);

        supportView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        rootView.findViewById(R.id.sendReplyBtn).setOnClickListener(this);

        commentAdapter = new BoardReplyAdapter(this, getActivity(), comments);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new PagingScrollListener());
        forumService = new HealthForumService(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        topicInfo = (PostInfo) getActivity().getIntent().getSerializableExtra("topic_info");
        ((TextView) rootView.findViewById(R.id.postTitleTv)).setText(topicInfo.getSubject());
        ((TextView) rootView.findViewById(R.id.authorTv)).setText(topicInfo.getAuthor());
        ((TextView) rootView.findViewById(R.id.contentTxt)).setText(topicInfo.getMessage());
        supportView.setText(topicInfo.getRecommendAdd() + "");
        forumService.fetchFavoriteStatus("", topicInfo.getTid(), 1, new ReplyCountCallback(this));
        loadComments();
    }

    final void loadComments()
    {
        loadingFlag = false;
        forumService.fetchThreadPosts(topicInfo.getTid(), 0, 1, pageSize, new CommentListCallback(this, listType));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.supportTxt:
                if (LoginChecker.checkLogin(this, true))
                {
                    forumService.support("", topicInfo.getTid() + "", topicInfo.getPid() + "", 1, new LikeCallback(this));
                }
                break;
            case R.id.vFavorites:
                // Only a topic that is not favorited yet starts a request.
                if (LoginChecker.checkLogin(this, true) && favoriteCount == 0)
                {
                    forumService.favoriteThread(topicInfo.getTid(), "tid", topicInfo.getSubject(), new FavoriteCallback(this));
                }
                break;
            case R.id.sendReplyBtn:
                if (LoginChecker.checkLogin(this, true))
                {
                    sendReply();
                }
                break;
        }
    }

    /**
     * Empty text only shows a toast. A reply to a floor carries that floor's position and author.
     */
    private void sendReply()
    {
        String message = commentEdit.getText().toString();
        if (message.trim().length() == 0)
        {
            Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        int position = replyTarget == null ? 0 : replyTarget.getPosition();
        String author = replyTarget == null ? "" : replyTarget.getAuthor();
        forumService.replyThread(new String[0], new File[0], topicInfo.getTid(), topicInfo.getFid(), message,
                position, author, new ReplySentCallback());
        commentEdit.setText("");
        commentEdit.setHint(R.string.hint_comment);
        replyTarget = null;
    }

    /**
     * Points the reply box at one floor.
     */
    public void showReplyInput(ReplyInfo reply)
    {
        replyTarget = reply;
        commentEdit.setHint("@" + reply.getAuthor());
        commentEdit.requestFocus();
    }

    /**
     * Marks the topic favorited, so a second tap sends nothing.
     */
    void markFavorited()
    {
        if (favoriteCount == 0)
        {
            favoriteCount = 1;
        }
        favoriteView.setText(R.string.has_favorites);
    }

    /**
     * Reloads the first page once the server took the reply.
     */
    final class ReplySentCallback implements HealthForumService.ImageUploadCallback
    {
        @Override
        public void onResult(Integer result, JSONObject resultData)
        {
            if (result == 200)
            {
                loadComments();
            }
            else
            {
                Toast.makeText(getActivity(), "请求服务器错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the next page once the last row comes into view.
     */
    final class PagingScrollListener implements AbsListView.OnScrollListener
    {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            int rows = comments.size();
            // Only after full pages: a short page was the last one.
            if (rows > 0 && rows % pageSize == 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loadingFlag)
            {
                // Next page = full pages loaded + 1, e.g. 20 rows of 10 give page 3.
                hasMore = false;
                commentListView.addFooterView(footerView);
                forumService.fetchThreadPosts(topicInfo.getTid(), 0, rows / pageSize + 1, pageSize, new LoadMoreCallback(this));
            }
        }
    }
}
