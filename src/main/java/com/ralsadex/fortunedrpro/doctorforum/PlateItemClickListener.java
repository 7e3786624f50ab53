/*
 * Opens the detail screen for a tapped row of PlateTopicFragment. All three tabs share one
 * ListView, so currentMode chooses which list to read from. Each branch checks that position lies
 * inside its list before reading it. New replies become a NewsItem for the news page, while new
 * threads and essence entries go to the topic page as PostInfo.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.doctorforum.bean.NewsDetail;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

class PlateItemClickListener implements AdapterView.OnItemClickListener {
    final PlateTopicFragment plateFragment;

    PlateItemClickListener(PlateTopicFragment plateFragment) {
        this.plateFragment = plateFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (plateFragment.currentMode == plateFragment.MODE_NEW_REPLY) {
            if (plateFragment.newsList.size() > position) {
                NewsDetail newsDetail = plateFragment.newsList.get(position);
                if (newsDetail != null) {
                    NewsItem news = new NewsItem();
                    // Both parses throw NumberFormatException when the string is not a decimal
                    // number.
                    news.id = Long.parseLong(newsDetail.newsId);
                    news.title = newsDetail.title;
                    news.commentCount = Integer.parseInt(newsDetail.commentCount);
                    ForumNavigator.openNewsDetail(plateFragment.getActivity(), news);
                }
            }
        } else if (plateFragment.currentMode == plateFragment.MODE_NEW_THREAD) {
            if (plateFragment.threads.size() > position) {
                PostInfo info = plateFragment.threads.get(position);
                if (info != null) {
                    ForumNavigator.openTopicDetail(plateFragment.mContext, info);
                }
            }
        } else if (plateFragment.currentMode == plateFragment.MODE_ESSENCE_THREAD) {
            if (plateFragment.replies.size() > position) {
                // Essence rows are PostDetail objects with string fields. A PostInfo is rebuilt by
                // copying the text fields and parsing dateline, invisible, pid, tid and fid to
                // int, and each parse throws NumberFormatException on non-numeric text.
                PostInfo info = new PostInfo();
                PostDetail postDetail = plateFragment.replies.get(position);
                if (postDetail != null) {
                    info.setAuthor(postDetail.author);
                    info.setDateline(Integer.parseInt(postDetail.dateline));
                    info.setHeadPortrait(postDetail.headPortrait);
                    info.setMessage(postDetail.message);
                    info.setImages(postDetail.images);
                    info.setInvisible(Integer.parseInt(postDetail.invisible));
                    info.setPid(Integer.parseInt(postDetail.pid));
                    info.setTid(Integer.parseInt(postDetail.tid));
                    info.setFid(Integer.parseInt(postDetail.fid));
                    info.setSubject(postDetail.subject);
                }
                ForumNavigator.openTopicDetail(plateFragment.mContext, info);
            }

        }

    }
}
