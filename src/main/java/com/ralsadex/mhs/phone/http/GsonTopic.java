package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

/**
 * A forum thread as ForumApi's thread lists read it: the PostInfo that PageCallback receives.
 */
public class GsonTopic extends PostInfo {
}
