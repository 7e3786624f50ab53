/*
 * Subclasses Gson's TypeToken so that getType yields List<Article>, the type the comment list data
 * is parsed into, and keeps the CommentListTask that created it.
 */
package com.ralsadex.fortunedrpro.circle.json;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.doctorforum.bean.Article;

import java.util.List;

/**
 * 评论
 */
class CommentListTypeToken extends TypeToken<List<Article>> {

    final ForumService.CommentListTask task;

    CommentListTypeToken(ForumService.CommentListTask task) {
        super();
        this.task = task;
    }
}
