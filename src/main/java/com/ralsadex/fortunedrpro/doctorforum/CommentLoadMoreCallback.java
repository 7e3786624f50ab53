/*
 * Finishes one load-more request started by TopicReplyFragment's scroll listener. It re-enables
 * paging and removes the loading footer, then either appends the page to the shared comment list
 * or marks the end of the comments. On a non-200 code it leaves paging off and shows a
 * server-error toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.fortunedrpro.doctorforum.bean.Article;
import com.ralsadex.mhs.android.tools.ToastUtils;

import java.util.List;

class CommentLoadMoreCallback implements ForumService.CommentListListener
{
    final TopicReplyFragment.CommentScrollListener scrollListener;

    CommentLoadMoreCallback(TopicReplyFragment.CommentScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResult(Integer response, List<Article> list, String totalSize)
    {
        // Reset before the outcome is known; the error branch below turns it back off, so only a
        // 200 response allows another scroll-triggered request.
        scrollListener.fragment.canLoadMore = true;
        if (scrollListener.fragment.commentListView.getFooterViewsCount() > 0)
        {
            scrollListener.fragment.commentListView.removeFooterView(scrollListener.fragment.footerView);
        }  
        if (response == 200)
        {
            // An empty or null page sets noMoreComments, which the scroll listener checks before
            // sending any further request.
            if (list == null || list.size() <= 0)
            {
                scrollListener.fragment.noMoreComments = true;
            }
            else
            {
                scrollListener.fragment.comments.addAll(list);
                scrollListener.fragment.commentAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            scrollListener.fragment.canLoadMore = false;
            ToastUtils.showLongToast(scrollListener.fragment.getActivity(), "请求服务器错误");
        }
    }
}
