package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

/**
 * A reply of a thread as ForumApi reads it: the ReplyInfo that RankingCallback receives.
 */
public class GsonComment extends ReplyInfo {
}
