/*
 * Builds the editable rows of a follow-up plan, one per FollowUpItem, each showing its ordinal
 * number, the interval since the previous visit, a note field and an optional questionnaire line.
 * getView inflates a fresh row on every call and attaches per-row listeners that capture the
 * position, the item and the ViewHolder. Those listeners write straight into the list handed to
 * the constructor and into its items, so that list is edited in place. Interval edits go through
 * showTimePicker, which builds a dialog with a digits-only number field and a unit wheel set up by
 * setupWheel.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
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

public class FollowUpAdapter extends BaseAdapter {

    /**
     * Package-visible so listener classes in this package can reach it; it starts at index 1, not
     * 0.
     */
    int selectedUnit = 1;//滚轮当前选中的间隔单位
    private LayoutInflater inflater;//系统服务，布局填充
    Context context;//上下文环境
    /**
     * Stored by reference, not copied: RemoveItemListener removes entries from this same list.
     */
    List<FollowUpItem> items;//随访计划信息集合
    /**
     * Passed to FollowupNavigator.startReportForTemplate by AddItemListener.
     */
    Fragment fragment;

    /**
     * 自定义随访调整适配器
     *
     * @param context 上下文环境
     * @param items   随访计划信息
     */
    public FollowUpAdapter(Context context, List<FollowUpItem> items, Fragment fragment) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FollowUpItem item = items.get(position);
        // convertView is ignored and a new row is inflated each time, so every row gets fresh
        // listeners bound to its current position; with a null parent the root's layout params are
        // not applied.
        View view = inflater.inflate(R.layout.item_new_template, null);
        ViewHolder holder = new ViewHolder();
        holder.reduceButton = (ImageView) view.findViewById(R.id.ivReduce);
        holder.messageEdit = (EditText) view.findViewById(R.id.etFollowUpMsg);
        holder.numberView = (TextView) view.findViewById(R.id.tvNumb);
        holder.dateView = (TextView) view.findViewById(R.id.tvJS);
        holder.gapValueView = (TextView) view.findViewById(R.id.tvGapValue);
        holder.gapUnitView = (TextView) view.findViewById(R.id.tvGapUnit);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rlJSTime);
        holder.reportView = (TextView) view.findViewById(R.id.tvReport);
        holder.reportLayout = (RelativeLayout) view.findViewById(R.id.rlReport);
        holder.deleteReportButton = (ImageView) view.findViewById(R.id.ivDeleteReport);
        holder.addReportButton = (ImageView) view.findViewById(R.id.ivAddReport);
        view.setTag(holder);
        // Only the first questionnaire's message is shown; an empty list is handled like null and
        // hides the report area.
        if (item.flupItemMp != null && item.flupItemMp.size() != 0) {
            holder.reportView.setText("调查问卷" + ":" + item.flupItemMp.get(0).message);
        } else {
            holder.reportLayout.setVisibility(View.GONE);
        }
        holder.addReportButton.setOnClickListener(new AddItemListener(this, position));
        holder.deleteReportButton.setOnClickListener(new DeleteReportListener(this, item, holder));
        holder.numberView.setText((position + 1) + ".");
        // The first row, position 0, is found from the number text just set; it has no interval,
        // so the date and unit views are hidden and a first-visit label replaces the value.
        if ("1.".equals(holder.numberView.getText().toString())) {
            holder.dateView.setVisibility(View.INVISIBLE);
            holder.gapValueView.setText("首次");
            holder.gapValueView.setTextColor(Color.parseColor("#434343"));
            holder.gapValueView.setTextSize(17);
            holder.gapUnitView.setVisibility(View.INVISIBLE);
        } else {
            holder.gapValueView.setText(item.intervalTime + "");
            // intervalType indexes FollowUpConstants.dateUnits directly, e.g. type 0 shows
            // dateUnits[0]; a value outside the array throws here.
            holder.gapUnitView.setText(FollowUpConstants.dateUnits[item.intervalType]);
        }

        holder.reduceButton.setOnClickListener(new RemoveItemListener(this, position));
        // TimeClickListener ignores taps on position 0, matching the first row's hidden interval.
        holder.dateLayout.setOnClickListener(new TimeClickListener(this, position, holder, item));

        //备注
        holder.messageEdit.addTextChangedListener(new EditNameWatcher(this, item, holder));
        // The watcher is attached before setText, so restoring the stored name also fires it; a
        // null name leaves the field empty.
        if (item.name != null){
            holder.messageEdit.setText(item.name);
        }
        return view;
    }

    /**
     * Set as the row's tag, though getView never reads it back since it doesn't reuse convertView;
     * the listeners reach its package-visible views.
     */
    static class ViewHolder {
        private ImageView reduceButton;
        EditText messageEdit;
        private TextView numberView;
        private TextView dateView;
        TextView gapValueView;
        TextView gapUnitView;
        private RelativeLayout dateLayout;
        RelativeLayout reportLayout;
        private ImageView addReportButton;
        private ImageView deleteReportButton;
        private TextView reportView;

        private ViewHolder() {
        }
    }

    //随访间隔日期
    private void setupWheel(String[] strArray, View view, int wheelId, int selectId, String unit, OnWheelChangedListener listener) {
        // Fills the wheel with strArray using a centered item layout and colors, adds the change
        // listener, then selects index selectId and sets the unit label text, size and color.
        WheelVerticalView wheel = (WheelVerticalView) view.findViewById(wheelId);
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(context, strArray);
        wheelAdapter.setItemResource(R.layout.wheel_text_centered_1);
        wheelAdapter.setItemTextResource(R.id.text);
        wheel.setViewAdapter(wheelAdapter);
        wheelAdapter.setSelectedTextColor(R.color.blue);
        wheelAdapter.setNormalTextColor(R.color.font_body_gray_9b);
        wheel.addChangingListener(listener);
        wheel.setCurrentItem(selectId);
        wheel.setUnitStr(unit);
        wheel.setUnitTextSize(DisplayUtils.dip2px(context, 16.0F));
        wheel.setUnitTextColor(context.getResources().getColor(R.color.font_body_gray_9b));
    }


    // 随访天数
    final void showTimePicker(final TextView gapValueView, final TextView gapUnitView, final FollowUpItem item) {
        // The number field is prefilled from the shown interval value, and the wheel starts at the
        // unit found by FollowUpConstants.indexOfDateUnit from the shown unit text.
        final View selectView = LayoutInflater.from(this.context).inflate(R.layout.item_select_time_dialog, null);
        EditText numView = (EditText) selectView.findViewById(R.id.etNumb);
        // DigitsKeyListener(false, false) accepts only unsigned whole numbers, with no sign and no
        // decimal point.
        numView.setKeyListener(new DigitsKeyListener(false, false));
        numView.setText(gapValueView.getText().toString());
        this.setupWheel(FollowUpConstants.dateUnits, selectView, R.id.unit_wheel,
                FollowUpConstants.indexOfDateUnit(gapUnitView.getText().toString()), "", new WheelValueListener(this));
        // IntervalDialogClickListener gets the number field, both row views and the item; only a
        // positive button is set.
        AlertDialog selectDialog = new AlertDialog.Builder(this.context, 3)
                .setTitle("选择时间")
                .setView(selectView)
                .setPositiveButton("完成", new IntervalDialogClickListener(this, numView, gapValueView, gapUnitView, item))
                .create();
        selectDialog.show();
    }


}
