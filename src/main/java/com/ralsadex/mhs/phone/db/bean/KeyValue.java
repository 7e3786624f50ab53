/*
 * Serializable key/value row with _id, id, key and value.
 */
package com.ralsadex.mhs.phone.db.bean;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public Long _id;
    public Long id;
    public String key;
    public String value;
}
