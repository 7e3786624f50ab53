/*
 * Handles the first-page news response. On status 200 with items it shows the list and takes the
 * first three items as banner news. It starts image downloads for those flagged as advertisements
 * with an image URL, then removes them from the list. Otherwise it shows the failure view.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.NewsListAdapter;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.circle.json.ForumService;

import java.util.List;

class NewsLoadCallback2 implements ForumService.NewsTypeListener {

    final DoctorNewsFragment fragment;

    NewsLoadCallback2(DoctorNewsFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onResult(Integer status, List<NewsItem> result) {
        if (status == 200 && result != null && result.size() > 0) {
            fragment.newsList = result;
            fragment.loadingFailView.setVisibility(View.GONE);
            fragment.newsListView.setVisibility(View.VISIBLE);
            fragment.newsAdapter = new NewsListAdapter(fragment.mContext, fragment.newsList);
            fragment.newsListView.setAdapter(fragment.newsAdapter);

            fragment.firstBannerNews = new NewsItem();
            // The list has at least one item here, so the first banner item is never null.
            fragment.firstBannerNews = fragment.newsList.get(0);
            if (fragment.firstBannerNews.imageUrl != null && fragment.firstBannerNews.isAdvertisement == 1) {
                fragment.loadBanner(fragment.firstBannerNews.imageUrl, 1);
            }
            fragment.secondBannerNews = new NewsItem();
            // A missing second or third item leaves that banner slot null. loadBanner runs only
            // for items with isAdvertisement == 1 and an image URL.
            fragment.secondBannerNews = fragment.newsList.size() > 1 ? fragment.newsList.get(1) : null;
            if (fragment.secondBannerNews != null && fragment.secondBannerNews.imageUrl != null && fragment.secondBannerNews.isAdvertisement == 1) {
                fragment.loadBanner(fragment.secondBannerNews.imageUrl, 2);
            }
            fragment.thirdBannerNews = new NewsItem();
            fragment.thirdBannerNews = fragment.newsList.size() > 2 ? fragment.newsList.get(2) : null;
            if (fragment.thirdBannerNews != null && fragment.thirdBannerNews.imageUrl != null && fragment.thirdBannerNews.isAdvertisement == 1) {
                fragment.loadBanner(fragment.thirdBannerNews.imageUrl, 3);
                // Requesting a third image extends the rotation to three positions; otherwise
                // bannerCount keeps its current value.
                fragment.bannerCount = 2;
            }
            // Each non-null banner item removes the current head, whether or not its image loads.
            // For example, five items leave two news rows, and one item leaves the list empty.
            if (fragment.firstBannerNews != null) {
                fragment.newsList.remove(0);
            }
            if (fragment.secondBannerNews != null) {
                fragment.newsList.remove(0);
            }
            if (fragment.thirdBannerNews != null) {
                fragment.newsList.remove(0);
            }
        } else {
            // Also reached on status 200 with a null or empty list.
            fragment.loadingFailView.setVisibility(View.VISIBLE);
        }
    }
}
