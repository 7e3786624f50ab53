/*
 * Backs an Android list view with a list of items, answering the count, item and id queries from
 * that list and leaving row views to subclasses. A null list behaves as empty: the count is zero
 * and no item is returned. Row ids are simply the positions.
 */
package com.ralsadex.mhs.phone.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类.
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter { // NOSONAR

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;


    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
        // The inflater is built once here so that subclasses can inflate rows without looking it
        // up on every getView call.
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * 设置数据源列表.
     */
    public void setItems(List<T> list) {
        // Only the reference is swapped; the view is not told, so callers must call
        // notifyDataSetChanged to redraw.
        items = list;
    }


    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }


    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
