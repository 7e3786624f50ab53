/*
 * Subclasses Gson's TypeToken so that getType yields List<NewsItem>, the type NewsTypeTask parses
 * the whole news reply into.
 */
package com.ralsadex.fortunedrpro.circle.json;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;

import java.util.List;

/**
 * 新闻列表
 */
class NewsTypeToken extends TypeToken<List<NewsItem>> {

    final ForumService.NewsTypeTask task;

    NewsTypeToken(ForumService.NewsTypeTask task) {
        super();
        this.task = task;
    }
}
