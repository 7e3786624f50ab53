/*
 * Backs an editable list of follow-up steps. Each row is inflated fresh and shows its number,
 * interval and optional report, and its listeners write edits straight back into the shared
 * FollowUpItem list. The row listeners are separate classes that hold this adapter as owner and
 * read its items, fragment and selectedUnit fields. For the interval dialog, selectedUnit is
 * seeded from the row's current unit and then updated by the wheel listener. The confirm handler
 * reads it when the positive button is tapped. The first row has no editable interval and shows a
 * fixed label in its place.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.FollowUpConstants;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.util.List;

public class FollowUpEditAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-private so RemoveItemClickListener can remove entries. The list passed in is stored
     * as is, so the caller's list sees every edit and removal.
     */
    List<FollowUpItem> items;
    private LayoutInflater inflater;
    /**
     * Package-private; the add-report listener hands it to FollowupNavigator.
     */
    Fragment fragment;
    public FollowUpEditAdapter(Context context, List<FollowUpItem> items, Fragment fragment) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift down when an earlier row is removed.
        return position;
    }

    /**
     * Holds one row's views. The fields without private (msgEdit, gapValue, gapUnit, reportLayout)
     * are read by the listener classes in this package.
     */
    static class ViewHolder {
        private TextView numb;
        private TextView js;
        private ImageView reduceIcon;
        EditText msgEdit;
        TextView gapValue;
        TextView gapUnit;
        private RelativeLayout jsTime;
        private TextView reportText;
        RelativeLayout reportLayout;
        private ImageView addReportIcon;
        private ImageView deleteReportIcon;

        private ViewHolder() {
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Safe to index directly because getCount returns 0 for a null list.
        final FollowUpItem followUpItem = items.get(position);
        // convertView is ignored and a new row is inflated on every call. Each bound row therefore
        // gets fresh views and listeners rather than adding another watcher to a recycled
        // EditText.
        convertView = inflater.inflate(R.layout.item_new_template, null);
        vh = new ViewHolder();
        vh.reduceIcon = (ImageView) convertView.findViewById(R.id.ivReduce);
        vh.msgEdit = (EditText) convertView.findViewById(R.id.etFollowUpMsg);
        vh.numb = (TextView) convertView.findViewById(R.id.tvNumb);
        vh.js = (TextView) convertView.findViewById(R.id.tvJS);
        vh.gapValue = (TextView) convertView.findViewById(R.id.tvGapValue);
        vh.gapUnit = (TextView) convertView.findViewById(R.id.tvGapUnit);
        vh.jsTime = (RelativeLayout) convertView.findViewById(R.id.rlJSTime);
        vh.reportText = (TextView) convertView.findViewById(R.id.tvReport);
        vh.reportLayout = (RelativeLayout) convertView.findViewById(R.id.rlReport);
        vh.deleteReportIcon = (ImageView)convertView.findViewById(R.id.ivDeleteReport);
        vh.addReportIcon = (ImageView)convertView.findViewById(R.id.ivAddReport);
        convertView.setTag(vh);

        // The report area is shown only when at least one entry exists, and its text is a fixed
        // prefix followed by the first entry's message.
        if (followUpItem.flupItemMp != null && followUpItem.flupItemMp.size() != 0) {
            vh.reportText.setText("调查问卷:" + followUpItem.flupItemMp.get(0).message);
        } else {
            vh.reportLayout.setVisibility(View.GONE);
        }

        // The position is captured now, so the handler targets whatever row index this was at bind
        // time.
        vh.addReportIcon.setOnClickListener(new AddReportClickListener(this, position));

        vh.deleteReportIcon.setOnClickListener(new DeleteReportClickListener(this, followUpItem, vh));

        /*
         * Bind Viewholder and Adapter.
         */
        vh.numb.setText((position + 1) + ".");
        // The number text is "1." only for position 0. That row hides the interval label and unit
        // and shows a fixed label instead of a number.
        if ("1.".equals(vh.numb.getText().toString())) {
            vh.js.setVisibility(View.INVISIBLE);
            vh.gapValue.setText("首次");
            vh.gapUnit.setVisibility(View.INVISIBLE);
        } else {
            vh.gapValue.setText("" + followUpItem.intervalTime);
            // intervalType indexes FollowUpConstants.dateUnits, so it must lie within that array's
            // bounds.
            vh.gapUnit.setText(FollowUpConstants.dateUnits[followUpItem.intervalType]);
        }
        // Removing a row triggers a full redraw, which rebinds later rows with their shifted
        // positions.
        vh.reduceIcon.setOnClickListener(new RemoveItemClickListener(this, position));
        vh.jsTime.setOnClickListener(new SetIntervalClickListener(this, position, vh, followUpItem));
        // The watcher is attached before the name is set just below. setText therefore fires it
        // once and writes the same name back into the item.
        vh.msgEdit.addTextChangedListener(new ItemNameWatcher(this, followUpItem, vh));

        vh.msgEdit.setText(followUpItem.name);
        // Row 0 is skipped because its value view holds the fixed label, which would not parse.
        // For other rows, intervalTime 3 is shown as "3" and parsed back to 3, and the unit text
        // maps back to its index through indexOfDateUnit.
        if(position != 0){
            followUpItem.intervalTime = Integer.parseInt(vh.gapValue.getText().toString());
            followUpItem.intervalType = FollowUpConstants.indexOfDateUnit(vh.gapUnit.getText().toString());
        }


        return convertView;
    }

    /**
     * Fills the wheel with the given id inside view with strs, registers the listener, then
     * selects currentItem. The unit label size is 16 dip converted to pixels, and the colours come
     * from resources.
     */
    private void setupWheel(String[] strs, View view, int id, int currentItem, String unit,
                            OnWheelChangedListener listerner) {
        WheelVerticalView wheelView1 = (WheelVerticalView) view.findViewById(id);

        ArrayWheelAdapter<String> wheelAdapter1 = new ArrayWheelAdapter<String>(context, strs);
        wheelAdapter1.setItemResource(R.layout.wheel_text_centered_1);
        wheelAdapter1.setItemTextResource(R.id.text);
        wheelView1.setViewAdapter(wheelAdapter1);

        wheelAdapter1.setSelectedTextColorRes(R.color.blue);
        wheelAdapter1.setTextColorRes(R.color.font_body_gray_9b);

        wheelView1.addChangingListener(listerner);
        wheelView1.setCurrentItem(currentItem);
        wheelView1.setUnitStr(unit);
        wheelView1.setUnitTextSize(DisplayUtils.dipToPx(context, 16.0F));
        wheelView1.setUnitTextColor(context.getResources().getColor(R.color.font_body_gray_9b));
    }

    /**
     * The unit index chosen in the interval dialog, as an index into FollowUpConstants.dateUnits.
     * One field serves all rows, so it holds the value from the most recently opened dialog.
     */
    int selectedUnit = 0;

    /**
     * Opens a dialog with a number field prefilled from gapValue and a unit wheel set to gapUnit's
     * current unit. On confirm, IntervalPickerClickListener updates both views and the item.
     */
    final void showIntervalDialog(final TextView gapValue, final TextView gapUnit, final FollowUpItem item) {

        LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(R.layout.item_select_time_dialog, null);

        final EditText etNumb = (EditText) view.findViewById(R.id.etNumb);
        // DigitsKeyListener(false, false) admits digits only, with no sign or decimal point.
        etNumb.setKeyListener(new DigitsKeyListener(false, false));
        etNumb.setText(gapValue.getText().toString());

        // Seeding selectedUnit from the current unit means confirming without turning the wheel
        // keeps the same unit.
        selectedUnit = FollowUpConstants.indexOfDateUnit(gapUnit.getText().toString());
        setupWheel(FollowUpConstants.dateUnits, view, R.id.unit_wheel,
                FollowUpConstants.indexOfDateUnit(gapUnit.getText().toString()), "", new IntervalUnitWheelListener(this));

        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("选择时间")
                .setView(view)
                .setPositiveButton("完成",
                        new IntervalPickerClickListener(this, etNumb, gapValue, gapUnit, item)).create().show();
    }

}
