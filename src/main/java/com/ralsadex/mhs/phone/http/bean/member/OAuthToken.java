/*
 * Serializable OAuth 2.0 token fields named like the standard snake_case keys; expires_in is boxed
 * and may be null.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class OAuthToken implements Serializable {
    private static final long serialVersionUID = 1L;
    public String access_token;
    public String refresh_token;
    public Long expires_in;
    public String token_type;
    public String scope;
}
