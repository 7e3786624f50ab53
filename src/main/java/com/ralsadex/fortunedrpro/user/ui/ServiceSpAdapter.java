/*
 * Lists service price items, each row showing the item's name and a switch bound to its status.
 * The caller fills the public items array; the adapter reads it on every call and keeps no copy.
 * Toggling a switch writes 1 or 0 straight into that row's item, so the caller sees the change in
 * the same objects.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.bean.member.ServiceItem;

public class ServiceSpAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    public ServiceItem.ServicePriceItem[] items;

    private static class ViewHolder {
        private TextView nameText;
        private Switch statusSwitch;
    }

    public ServiceSpAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ServiceItem.ServicePriceItem getItemAt(int position) {
        // Returns null only when the list is empty. An out-of-range position on a non-empty array
        // throws ArrayIndexOutOfBoundsException.
        return getCount() > 0 ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_service_sp, null);

            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.vName);
            holder.statusSwitch = (Switch) convertView.findViewById(R.id.vSwitch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceItem.ServicePriceItem item = getItemAt(position);
        holder.nameText.setText(item.name);
        // A recycled row still holds the listener for the item it showed before. Calling
        // setChecked with that listener attached would write this row's state into the old item,
        // so it is removed first.
        holder.statusSwitch.setOnCheckedChangeListener(null);
        // Only status 1 shows as on; any other value shows as off.
        holder.statusSwitch.setChecked(item.status == 1);
        holder.statusSwitch.setOnCheckedChangeListener(new StatusCheckListener(item));

        return convertView;
    }

    /**
     * Holds the item for one bound row; getView attaches a new instance on every call.
     */
    private static class StatusCheckListener implements CompoundButton.OnCheckedChangeListener {
        private ServiceItem.ServicePriceItem item;

        public StatusCheckListener(ServiceItem.ServicePriceItem item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                item.status = 1;
            } else {
                item.status = 0;
            }
        }
    }
}
