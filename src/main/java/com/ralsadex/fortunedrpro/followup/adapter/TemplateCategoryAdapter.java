/*
 * Lists category names and highlights the single row whose position equals selectedIndex with a
 * grey background. Row views are recycled through a tagged ViewHolder. Callers set the highlight
 * through setSelectedIndex.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

import java.util.List;

public class TemplateCategoryAdapter extends BaseAdapter {

    List<OptionBean> templates;
    Context context;
    LayoutInflater inflater;

    public TemplateCategoryAdapter(Context c, List<OptionBean> templates) {
        this.context = c;
        this.templates = templates;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check here, so templates must not be null.
        return templates.size();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a redraw for the highlight to
     * move.
     */
    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    /**
     * -1 matches no position, so no row is highlighted until an index is set.
     */
    private int selectedIndex = -1;

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the OptionBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    int position;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // Views are inflated only when none is recycled; otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_firstlist, null);
            vh = new ViewHolder();

            vh.nameView = (TextView) convertView.findViewById(R.id.textview);
            vh.iconView = (ImageView) convertView.findViewById(R.id.imageview);
            vh.rowLayout = (LinearLayout) convertView.findViewById(R.id.colorlayout);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Because views are recycled, the else branch must restore the white background and
        // default text colour to clear an earlier highlight.
        if (selectedIndex == position) {
            vh.rowLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
        } else {
            vh.nameView.setTextColor(Color.parseColor("#434343"));
            vh.rowLayout.setBackgroundColor(Color.WHITE);
        }
        vh.nameView.setText(templates.get(position).name);

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout rowLayout;
    }

}
