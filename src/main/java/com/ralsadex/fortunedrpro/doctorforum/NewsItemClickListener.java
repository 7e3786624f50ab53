/*
 * Opens a tapped news row. Position 0 is the banner header, so list position p maps to newsList
 * index p − 1; for example, the row at position 1 opens newsList.get(0).
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final DoctorNewsFragment fragment;

    NewsItemClickListener(DoctorNewsFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            NewsItem newsItem = fragment.newsList.get(position - 1);
            if (newsItem != null) {
                ForumNavigator.openNewsDetail(fragment.mContext, newsItem);
            }
        }
    }
}
