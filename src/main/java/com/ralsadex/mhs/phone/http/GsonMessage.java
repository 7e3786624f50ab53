package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;

/**
 * A prescription found by symptom name as ForumApi reads it: the DrugDetail that MessageCallback receives.
 */
public class GsonMessage extends DrugDetail {
}
