package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

/**
 * A thread found by ForumApi's key search, read as the PostInfo that RecentTopicCallback receives.
 */
public class GsonQuestion extends PostInfo {
}
