/*
 * A vertical LinearLayout that shows every row of a ListItemAdapter as a child view, without
 * recycling. Whenever the adapter reports a new count, PlainListAdapterListener calls refreshItems
 * to rebuild all rows. A 1dp gray divider goes between rows, so 3 items give 5 children.
 */
package com.ralsadex.fortunedrpro.emr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.adapter.ListItemAdapter;
import com.ralsadex.mhs.android.tools.DisplayUtils;

public class PlainListView extends LinearLayout {
    private View.OnClickListener itemClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * A single LayoutParams instance is shared by every divider: MATCH_PARENT wide and 1dp high.
     */
    private LayoutParams dividerParams;
    private View dividerView;

    private Context context;

    private ListItemAdapter adapter;

    public PlainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(
                this.context, 1f));
    }

    public void setAdapter(ListItemAdapter adapter) {
        this.adapter = adapter;
        // The click listener is handed over only here, so setOnItemClickListener must be called
        // before setAdapter for rows to get it.
        if (itemClickListener != null) this.adapter.setClickListener(itemClickListener);

        this.adapter.setCountListener(new PlainListAdapterListener(this));
    }

    final void refreshItems() {
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // A null convertView makes the adapter build a fresh view for each row on every
                // refresh.
                View v = adapter.getView(i, null, this);
                addView(v);
                // The i < count - 1 check skips the divider after the last row.
                if (i < count - 1) {
                    dividerView = new View(context);
                    dividerView.setBackgroundColor(context.getResources().getColor(R.color.divider_line_gray));
                    addView(dividerView, dividerParams);
                }
            }
        }
    }

    /**
     * Removes every row and divider. The adapter stays attached, so its next count change rebuilds
     * the rows.
     */
    public void clearItems(boolean keep) {
        removeAllViews();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }
}
