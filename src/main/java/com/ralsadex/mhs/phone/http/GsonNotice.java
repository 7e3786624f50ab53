package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;

/**
 * A plate's prescription notice as ForumApi reads it: the DrugDetail that NoticeCallback receives.
 */
public class GsonNotice extends DrugDetail {
}
