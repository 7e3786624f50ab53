/*
 * Lists saved search keywords, with an optional extra last row that shows a clear-history label.
 * The count is the history size plus one when showClearButton is set and there is at least one
 * entry. getItem returns null for that extra row, and getView styles it centered on a gray
 * background. Data arrives only through setHistories, which copies the list.
 */
package com.ralsadex.mhs.phone.ui.search;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史数据适配器.
 *
 */
public class SearchHistoryAdapter extends BaseAdapter { // NOSONAR

    protected Context context;

    private List<SearchHistory> histories;

    /**
     * While this is true, one row beyond the history entries is reserved for the clear-history
     * label.
     */
    private boolean showClearButton = true;//是否显示清空按钮

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Three entries with the flag set give 4 rows: positions 0 to 2 are entries and 3 is the
        // clear row. A null or empty list gives 0, so the clear row never appears alone.
        int historyCount = 0;
        if (histories != null && histories.size() > 0) {
            historyCount = histories.size() + (showClearButton ? 1 : 0);//是否显示清空按钮
        }
        return historyCount;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        Object history = null;

        // Any position at or past the list size, including the clear row, yields null, so callers
        // can tell the clear row apart from an entry.
        if (histories != null && position < histories.size() ) {
            history = histories.get(position);
        }

        return history;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View historyView = null;
        HistoryViewHolder holder;

        // 重用VIEW
        if (convertView == null) {
            historyView = LayoutInflater.from(context).inflate(R.layout.item_list_view_search_history, null);

            holder = new HistoryViewHolder();
            holder.itemView = historyView.findViewById(R.id.vItemView);
            holder.textView = (TextView) historyView.findViewById(R.id.vText);

            historyView.setTag(holder);
        } else {
            historyView = convertView;
            holder = (HistoryViewHolder) historyView.getTag();
        }


        //是否添加清空按钮
        if(showClearButton && position == histories.size()){
            //处理最后一行View 是否为清空按钮
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.slc_utilities_list_item_selector_gray_f2));
            // Both branches set the background, gravity and text, so a recycled view of the other
            // kind is fully restyled.
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setText(R.string.genic_search_clean_history);
        }else{
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.slc_utilities_list_item_selector_white_f2));
            holder.textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            holder.textView.setText(histories.get(position).keyword);  //查询历史记录
        }

        return historyView;
    }

    /**
     * 设置查询历史记录.
     */
    public void setHistories(List<SearchHistory> histories) {
        if (histories != null) {
            // The list is copied, so later changes to the caller's list do not reach this adapter.
            // Null becomes an empty list, giving a count of 0, and the view is not notified here.
            this.histories = new ArrayList<SearchHistory>(histories);
        } else {
            this.histories = new ArrayList<SearchHistory>();
        }
    }

    class HistoryViewHolder {
        View itemView;
        TextView textView;
    }

    /**
     * 是否显示清除历史按钮
     */
    public boolean isShowClearButton() {
        return showClearButton;
    }
}
