package com.ralsadex.mhs.phone.http.bean.forum;

import java.io.Serializable;

/**
 * A comment on a cure topic.
 */
public class ZoneComment implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String content;
}
