package com.ralsadex.mhs.phone.http.bean.healthapps;

import java.io.Serializable;

/**
 * One drink as the app uploads it: id is when it started, date when it ended.
 */
public class DrinkRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public long date;
    public String record;
}
