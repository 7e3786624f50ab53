/*
 * Opens forum screens, each by starting WrapperActivity with the fragment class to host under
 * ParamKeys.CLASS_KEY and one payload extra under a string key that the target fragment reads
 * back. ForumTopicListFragment, for one, reads "forum_board" from its activity's intent extras.
 * The methods are stateless static helpers, and no task flag is added, so the context passed
 * should be an Activity.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

public class ForumNavigator {

    public static void openForumList(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, DoctorForumFragment.class);
        context.startActivity(intent);
    }

    public static void openTopicDetail(Context context, PostInfo topicInfo) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, TopicDetailFragment.class);
        intent.putExtra("topic_info", topicInfo);
        context.startActivity(intent);
    }
    /**
     * Opens NewsDetailFragment; PlateItemClickListener calls this overload with a NewsItem it
     * builds from a NewsDetail. The PostInfo overload below goes to the topic page instead, and
     * the argument's static type picks which one runs.
     */
    public static void openNewsDetail(Context context, NewsItem topicInfo) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, NewsDetailFragment.class);
        intent.putExtra("detail_news", topicInfo);
        context.startActivity(intent);
    }
    /**
     * Uses the same "detail_news" key as openNewsDetail, but the page is hosted in
     * TopicReplyFragment.
     */
    public static void openNewsArticle(Context context, NewsItem topicInfo) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, TopicReplyFragment.class);
        intent.putExtra("detail_news", topicInfo);
        context.startActivity(intent);
    }
    /**
     * Hosts SendTopicFragment with the board id under "plate_id"; NewTopicClickListener calls it
     * with ForumTopicListFragment's plateId.
     */
    public static void openPlateTopics(Context context, int plateId) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, SendTopicFragment.class);
        intent.putExtra("plate_id", plateId);
        context.startActivity(intent);
    }
    public static void openPlateArticles(Context context, int plateId) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, TopicReplyFragment.class);
        intent.putExtra("plate_id", plateId);
        context.startActivity(intent);
    }

    /**
     * The "forum_board" key must match what ForumTopicListFragment.initArguments reads.
     */
    public static void openForumBoard(Context context, ForumBoard forumBoard) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ForumTopicListFragment.class);
        intent.putExtra("forum_board", forumBoard);
        context.startActivity(intent);
    }
    /**
     * The string goes under "image_str" for PhotoViewerFragment.
     */
    public static void openImage(Context context, String forumBoard) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, PhotoViewerFragment.class);
        intent.putExtra("image_str", forumBoard);
        context.startActivity(intent);
    }

    /**
     * A forum post (a reply's thread, rebuilt as a PostInfo) opens on the topic detail page.
     */
    public static void openNewsDetail(Context context, PostInfo topicInfo) {
        openTopicDetail(context, topicInfo);
    }
}
