/*
 * A Gson TypeToken subclass that captures ArrayList<PostDetail> as a full generic type, so parsing
 * keeps the element class; it also holds a reply task.
 */
package com.ralsadex.fortunedrpro.circle.json;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;

import java.util.ArrayList;

class ReplyListTypeToken extends TypeToken<ArrayList<PostDetail>>
{
    final ForumService.MyReplyTask replyTask;

    ReplyListTypeToken(ForumService.MyReplyTask replyTask) {
        this.replyTask = replyTask;
    }
}
