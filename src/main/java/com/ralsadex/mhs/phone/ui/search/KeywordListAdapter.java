/*
 * Adds to the list adapter base the search keyword that rows highlight, and requires each subclass
 * to provide an onReset hook.
 */
package com.ralsadex.mhs.phone.ui.search;

import android.content.Context;

import java.util.List;

public abstract class KeywordListAdapter<T> extends BaseListAdapter<T> {
    protected String keyword;

    public KeywordListAdapter(Context context, List<T> list, String keyword) {
        super(context, list);
        this.keyword = keyword;
    }

    public abstract void onReset();
}
