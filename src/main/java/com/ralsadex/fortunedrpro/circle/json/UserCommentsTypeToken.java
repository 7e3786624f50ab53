/*
 * Subclasses Gson's TypeToken so that getType yields ArrayList<NewsDetail>, the type
 * UserCommentsTask parses the user comments into, and holds the task that created it.
 */
package com.ralsadex.fortunedrpro.circle.json;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsDetail;

import java.util.ArrayList;

/**
 * 用户评论
 */
class UserCommentsTypeToken extends TypeToken<ArrayList<NewsDetail>> {
    
    final ForumService.UserCommentsTask task;

    UserCommentsTypeToken(ForumService.UserCommentsTask task) {
        super();
        this.task = task;
    }
}
