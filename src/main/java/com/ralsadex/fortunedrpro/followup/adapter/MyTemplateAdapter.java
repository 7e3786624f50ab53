/*
 * Lists template names, one text view per row, and reuses recycled row views through a tagged
 * ViewHolder.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

import java.util.List;

public class MyTemplateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MyTemplateListBean> templates;

    public MyTemplateAdapter(Context context, List<MyTemplateListBean> templates) {
        this.context = context;
        this.templates = templates;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem likewise returns null.
        return templates == null ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates == null ? null : templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {

        private TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // Unlike the other adapters here, a recycled view is reused. Its holder comes from the tag
        // set when it was first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_template_lib, null);
            vh = new ViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Only the name is bound, so a recycled row just has its text overwritten.
        MyTemplateListBean item = templates.get(position);

        vh.nameView.setText(item.name);

        return convertView;
    }

}
