/*
 * Request whose parameters field holds a ParamPair of two plain string fields, a and b, which are
 * null until set.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import com.ralsadex.mhs.android.service.data.TaskCallback;

public class ParamRequest implements TaskCallback {

    private static final long serialVersionUID = 1L;

    public ParamPair parameters;

    // field names are serialized as-is
    public static class ParamPair {
        public String a;
        public String b;
    }
}
