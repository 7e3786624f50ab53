/*
 * Backs the grid of reminder times with the owning editor's timeMap, keyed by position: the count
 * is the map's size and each cell shows the string at its position. Cells whose value is "-1" keep
 * their place but hide their text, so a slot can be empty without shifting the others.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.utilities.R;

class TimeListAdapter extends BaseAdapter {
    final AddMedicineRemindFragment owner;

    TimeListAdapter(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    /**
     * Items are looked up by boxed position, so every row has a value only if timeMap holds keys 0
     * to size-1.
     */
    public Object getItem(int position) {
        return owner.timeMap.get(Integer.valueOf(position));
    }


    public int getCount() {
        return owner.timeMap.size();
    }


    /**
     * The position doubles as the item id.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        AddMedicineRemindFragment.ViewHolder holder;
        // A new cell is inflated only when there is no view to recycle; a recycled view brings
        // back its holder through its tag.
        if (view == null) {
            holder = owner.new ViewHolder();
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_gridview_comm_medicine_remind_time_view, null);
            AbsListView.LayoutParams p = (AbsListView.LayoutParams) view.getLayoutParams();
            // A view inflated with a null parent may have no layout params, so a match-parent set
            // is created in that case.
            if (p == null) {
                p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            }
            // Every cell is fixed at 48dp high, converted to pixels for the screen density.
            p.height = DisplayUtils.dpToPx(owner.getActivity(), 48.0f);
            view.setLayoutParams(p);
            holder.textView = (TextView) view.findViewById(R.id.item_textview);
            // The text colour comes from the skin's title_bar_bg colour with font_body_green as
            // fallback, and it is set only once per inflated view.
            holder.textView.setTextColor(SkinManager.getSkinColor(owner.mContext, "title_bar_bg", owner.mContext.getResources().getColor(R.color.font_body_green)));
            view.setTag(holder);
        } else {
            holder = (AddMedicineRemindFragment.ViewHolder) view.getTag();
        }
        String text = owner.timeMap.get(position);
        if ("-1".equals(text)) {
            // Visibility is set in both branches because a recycled view may carry the other state
            // from its previous position.
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(text);
        }
        return view;
    }
}
