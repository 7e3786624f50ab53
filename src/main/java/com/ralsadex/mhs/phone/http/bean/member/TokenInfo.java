/*
 * Pairs a key name with a token string; both are null until set.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class TokenInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String keyName;
    public String token;
}
