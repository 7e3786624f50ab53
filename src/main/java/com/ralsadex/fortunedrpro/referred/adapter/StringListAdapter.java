/*
 * Shows each string of a list as one row, and ReferredDoctorFragment uses it for its filter popup.
 * Each row uses the item_list_referred_check layout, with the text in nameTxt. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.ralsadex.fortunedrpro.referred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept, not copied; the fragment refills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<String> items;
    private LayoutInflater inflater;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for one.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row's root are not applied.
            convertView = inflater.inflate(R.layout.item_list_referred_check, null);
            viewHolder = new ViewHolder();

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);


            convertView.setTag(viewHolder); // 给converHolder附加一个对象

        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 把converHolder对象取出来
        }

        // The text is set on every bind because a recycled view may still show another row's
        // string.
        viewHolder.nameView.setText(items.get(position));


        return convertView;
    }

    private static class ViewHolder {
        private TextView nameView;

    }


}
