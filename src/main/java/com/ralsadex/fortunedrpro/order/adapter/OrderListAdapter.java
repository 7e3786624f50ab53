/*
 * Binds a list of ConsultAppointment objects to rows that show a consult-type icon, name, gender,
 * age and time range. The backing list is replaced wholesale through setOrders. The count and item
 * lookups return 0 or null instead of failing when the list is null or a position is out of range.
 * Inflated row views are reused, and each keeps its child views in an OrderViewHolder stored as
 * the view tag.
 */
package com.ralsadex.fortunedrpro.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;

import java.util.List;

/**
 * 订单列表适配器.
 *
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context = null;
    private List<ConsultAppointment> orders = null;

    public OrderListAdapter(Context context, List<ConsultAppointment> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOrders(List<ConsultAppointment> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return orders != null? orders.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            try {
                // Any exception from the lookup, such as a position out of range, is swallowed and
                // null is returned.
                return orders.get(position);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (orders != null) {
            try {
                // The row id is the order's orderId, or 0 when the list is null or the lookup
                // throws.
                return orders.get(position).orderId;
            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_calendar_order, null);

            holder = new OrderViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vConsultIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.vName);
            holder.genderView = (TextView) convertView.findViewById(R.id.vGender);
            holder.ageView = (TextView) convertView.findViewById(R.id.vAge);
            holder.timeView = (TextView) convertView.findViewById(R.id.vTime);

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        ConsultAppointment item = orders.get(position);

        // 1: 电话咨询, 2: 视频咨询
        if (item.type == 1) {
            holder.icon.setImageResource(R.drawable.ic_service_phone);
        } else if (item.type == 2) {
            holder.icon.setImageResource(R.drawable.ic_service_video);
        }

        holder.nameView.setText(item.nickName);
        holder.ageView.setText("" + item.age);

        String[] genders = context.getResources().getStringArray(R.array.genders);
        // Only the upper bound is checked: if the array has three entries, sex 5 is rewritten to 0
        // on the item itself before indexing.
        if(item.sex >= genders.length) item.sex = 0;
        holder.genderView.setText(genders[item.sex]);

        // Shows start and end joined by " - ", each converted to text.
        holder.timeView.setText(item.start + " - " + item.end);
        return convertView;
    }

    private class OrderViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView genderView;
        public TextView ageView;
        public TextView timeView;
    }
}
