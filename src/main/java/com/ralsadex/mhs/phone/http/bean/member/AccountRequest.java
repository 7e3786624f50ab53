/*
 * Request body that wraps a user ID and a code in one nested parameters object, so both values
 * travel together under a single field.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import com.ralsadex.mhs.android.service.data.TaskCallback;

import java.io.Serializable;

public class AccountRequest implements TaskCallback {

    private static final long serialVersionUID = 1L;

    public AccountParameters parameters;

    public static class AccountParameters implements Serializable {
        private static final long serialVersionUID = 1L;
        public String userId;
        public String code;
    }

}
