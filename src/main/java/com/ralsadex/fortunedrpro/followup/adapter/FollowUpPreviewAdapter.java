/*
 * Read-only list of follow-up steps. Rows are numbered from 0, so the first row's interval area is
 * hidden. The interval is shown as a number plus a label taken from units at intervalType. The
 * adapter also has a unit-picker dialog: UnitWheelListener copies each wheel index into
 * selectedUnit, and UnitPickerClickListener reads it on confirm to append the chosen label to a
 * text view.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.util.List;

public class FollowUpPreviewAdapter extends BaseAdapter {

    private Context context;
    private List<FollowUpItem> items;
    private LayoutInflater inflater;

    /**
     * Four unit labels; intervalType must be 0 to 3 to index this array.
     */
    final String[] units = { "日", "周", "月", "年" };

    public FollowUpPreviewAdapter(Context context, List<FollowUpItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUpItem followUpItem = items.get(position);

        // A fresh row is inflated on every call and convertView is not reused.
        convertView = inflater.inflate(R.layout.item_view_template, null);

        ViewHolder vh = new ViewHolder();
        vh.msg = (TextView) convertView.findViewById(R.id.tvFollowUpMsg);
        vh.numb = (TextView) convertView.findViewById(R.id.tvNumb);
        vh.js = (TextView) convertView.findViewById(R.id.tvJS);
        vh.gap = (TextView) convertView.findViewById(R.id.tvGap);
        vh.jsTime = (RelativeLayout) convertView.findViewById(R.id.rlJSTime);

        convertView.setTag(vh);
        /*
		 * Bind Viewholder and Adapter.
		 */

        vh.numb.setText(position + ".");
        vh.msg.setText(followUpItem.name);
        // For example, intervalTime 2 with intervalType 1 gives "2 " followed by the second label.
        vh.gap.setText(followUpItem.intervalTime + " " + units[followUpItem.intervalType]);

        // Only position 0 produces "0.", so only the first row hides its interval area.
        if ("0.".equals(vh.numb.getText().toString())) {
            vh.jsTime.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static private class ViewHolder {

        private TextView msg;
        private TextView js;
        private TextView numb;
        private TextView gap;
        private RelativeLayout jsTime;
    }

    /**
     * Same wheel setup as the edit adapter, except the selected item is drawn in green.
     */
    private void setupWheel(String[] strs, View view, int id, int currentItem, String unit,
                            OnWheelChangedListener listerner) {

        WheelVerticalView wheelView1 = (WheelVerticalView) view.findViewById(id);

        ArrayWheelAdapter<String> wheelAdapter1 = new ArrayWheelAdapter<String>(context, strs);
        wheelAdapter1.setItemResource(R.layout.wheel_text_centered_1);
        wheelAdapter1.setItemTextResource(R.id.text);
        wheelView1.setViewAdapter(wheelAdapter1);

        wheelAdapter1.setSelectedTextColorRes(R.color.font_body_green);
        wheelAdapter1.setTextColorRes(R.color.font_body_gray_9b);

        wheelView1.addChangingListener(listerner);
        wheelView1.setCurrentItem(currentItem);
        wheelView1.setUnitStr(unit);
        wheelView1.setUnitTextSize(DisplayUtils.dipToPx(context, 16.0F));
        wheelView1.setUnitTextColor(context.getResources().getColor(R.color.font_body_gray_9b));
    }

    /**
     * Starts at -1 and is set by UnitWheelListener each time the wheel changes;
     * UnitPickerClickListener reads it on confirm.
     */
    int selectedUnit = -1;

    /**
     * Shows a dialog with a digits-only field and a unit wheel starting at index 1. Confirming
     * passes the field, the target view and the label array to UnitPickerClickListener.
     */
    private void showUnitDialog(final TextView textView) {

        LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(R.layout.item_select_remind_time_dialog, null);

        final EditText etNumb = (EditText) view.findViewById(R.id.etNumb);
        etNumb.setKeyListener(new DigitsKeyListener(false, false));

        // A separate copy of the four labels; the confirm handler indexes this array, not the
        // units field.
        String[] data = { "日", "周", "月", "年" };

        setupWheel(data, view, R.id.unit_wheel, 1, "", new UnitWheelListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

        AlertDialog dialog = builder
                .setTitle("选择时间")
                .setView(view)
                .setPositiveButton("完成", new UnitPickerClickListener(this, etNumb, textView, data)).create();

        dialog.show();
    }
}
