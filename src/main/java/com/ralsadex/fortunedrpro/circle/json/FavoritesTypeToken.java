/*
 * Subclasses Gson's TypeToken so that getType yields ArrayList<ThreadSummary>, the shape of the
 * favorites reply body, and holds the FavoritesTask that created it.
 */
package com.ralsadex.fortunedrpro.circle.json;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;

import java.util.ArrayList;

/**
 * 获取收藏列表
 */
class FavoritesTypeToken extends TypeToken<ArrayList<ThreadSummary>> {

    final ForumService.FavoritesTask task;

    FavoritesTypeToken(ForumService.FavoritesTask task) {
        super();
        this.task = task;
    }
}
