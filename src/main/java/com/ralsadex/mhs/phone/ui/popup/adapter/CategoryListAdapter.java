/*
 * Adapter that shows a list of strings as category rows, drawing the row at selectedPosition with
 * the selected background and text colour and every other row with the plain ones. A null list
 * gives zero rows. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.ralsadex.mhs.phone.ui.popup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class CategoryListAdapter extends BaseCategoryAdapter {
    private List<String> items;

    public CategoryListAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag is reused.
        if (convertView == null) {
            //按不同的layout做view选择
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            holder = new ViewHolder();
            holder.bodyView = convertView.findViewById(R.id.vBody);
            holder.labelView = (TextView) convertView.findViewById(R.id.vTextView);
            // Looked up but not bound in this adapter.
            holder.iconView = (ImageView) convertView.findViewById(R.id.vImageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        bindItem(holder, position);
        return convertView;
    }

    /**
     * Subclasses may return another row layout; it must contain vBody and vTextView for bindItem.
     */
    protected int getLayoutId() {
        return R.layout.item_list_view_main_category;
    }

    private void bindItem(ViewHolder holder, int position) {
        holder.labelView.setText(items.get(position));
        // Both branches reset background and text colour, because a recycled row may still carry
        // the other state.
        if (position == selectedPosition) {
            holder.bodyView.setBackgroundColor(context.getResources().getColor(getSelectedBgColorId()));
            holder.labelView.setTextColor(getSelectedTextColor());
        } else {
            // If setting the background fails, the error is ignored and the row keeps its previous
            // background.
            try {
                holder.bodyView.setBackgroundResource(getItemBackgroundId());
            } catch (Exception ex) {
                // ignored
            }
            holder.labelView.setTextColor(getTextColor());

        }
    }

    class ViewHolder {
        View bodyView;
        TextView labelView;
        ImageView iconView;

    }

}
