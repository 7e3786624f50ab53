/*
 * ID and name pair whose toString returns only the name, which is null when no name was set.
 */
package com.ralsadex.mhs.phone.http.bean.member;

import java.io.Serializable;

public class NamedItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;

    public String name;

    @Override
    public String toString() {
        return this.name;
    }
}
