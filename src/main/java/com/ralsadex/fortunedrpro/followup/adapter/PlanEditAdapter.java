/*
 * Backs an editable list of dated plan entries. Each row is inflated fresh and shows a number
 * starting at 1, a name field, a date, a delete checkbox and an optional report. Edits go straight
 * back into the shared FollowUpItem objects: the name through an inline text watcher, the rest
 * through listener classes that receive this adapter, the item and sometimes the row's holder.
 * showDatePicker is package-visible so those listeners can open it.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.OnWheelChangedListener;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class PlanEditAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed in is stored as is, so edits to items are visible to whoever supplied it.
     */
    private List<FollowUpItem> items;
    private LayoutInflater inflater;
    /**
     * Package-private; PlanAddReportClickListener passes it to FollowupNavigator.
     */
    Fragment fragment;

    public PlanEditAdapter(Context context, List<FollowUpItem> items, Fragment fragment) {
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
        // The id equals the position, so ids shift when rows are removed.
        return position;
    }

    /**
     * Holds one row's views; dateView and reportLayout are package-visible for the listener
     * classes.
     */
    static class ViewHolder {
        private CheckBox reduceBox;
        private TextView numb;
        private EditText msgEdit;
        TextView dateView;
        private TextView reportText;
        private RelativeLayout timeLayout;
        RelativeLayout reportLayout;
        private ImageView addReportIcon;
        private ImageView deleteReportIcon;

        private ViewHolder() {
        }
    }

    /**
     * Opens a date picker starting from defaultTime as parsed by DateFormats.DATE_FORMAT. The
     * given listener receives the chosen date.
     */
    final void showDatePicker (String defaultTime, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A ParseException is swallowed, so unparsable text leaves the calendar at the current
            // date and time from Calendar.getInstance.
            calendar.setTime(DateFormats.DATE_FORMAT.parse(defaultTime));
        } catch (ParseException e) {
        }

        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so no
        // adjustment is made.
        DatePickerDialog dateDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        final FollowUpItem followUpItem = items.get(position);
        // A new row is inflated on each call, so listeners are never stacked on a recycled view.
        convertView = inflater.inflate(R.layout.item_new_plan, null);
        vh = new ViewHolder();
        vh.reduceBox = (CheckBox) convertView.findViewById(R.id.cbReduce);
        vh.msgEdit = (EditText) convertView.findViewById(R.id.etFollowUpMsg);
        vh.numb = (TextView) convertView.findViewById(R.id.tvNumb);
        vh.dateView = (TextView) convertView.findViewById(R.id.tvTime);
        vh.reportText = (TextView) convertView.findViewById(R.id.tvReport);
        vh.timeLayout = (RelativeLayout) convertView.findViewById(R.id.rlSetTime);
        vh.reportLayout = (RelativeLayout) convertView.findViewById(R.id.rlReport);
        vh.deleteReportIcon = (ImageView) convertView.findViewById(R.id.ivDeleteReport);
        vh.addReportIcon = (ImageView) convertView.findViewById(R.id.ivAddReport);
        convertView.setTag(vh);

        // The report area is shown only when at least one entry exists, using the first entry's
        // message after a fixed prefix.
        if (followUpItem.flupItemMp != null && followUpItem.flupItemMp.size() != 0) {
            vh.reportText.setText("调查问卷:" + followUpItem.flupItemMp.get(0).message);
        } else {
            vh.reportLayout.setVisibility(View.GONE);
        }

        // Both states are set explicitly so the box mirrors isChecked.
        if (followUpItem.isChecked) {
            vh.reduceBox.setChecked(true);
        } else {
            vh.reduceBox.setChecked(false);
        }


        // 添加问卷
        vh.addReportIcon.setOnClickListener(new PlanAddReportClickListener(this, position));

        // 删除问卷
        vh.deleteReportIcon.setOnClickListener(new ClearReportListener(this, followUpItem, vh));

        /**
         * Bind Viewholder and Adapter.
         */
        vh.numb.setText((position + 1) + ".");
        // The name is set before the watcher is added, so filling the field does not trigger a
        // write-back.
        vh.msgEdit.setText(followUpItem.name);
        vh.msgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the field's full text into the item after every edit.
                followUpItem.name = s.toString();
            }
        });
        // The date string is shown as stored on the item, without formatting.
        vh.dateView.setText(followUpItem.date);

        /**
         * 是否删除
         */
        vh.reduceBox.setOnCheckedChangeListener(new ItemCheckedListener(this, followUpItem));

        /**
         * 选择日期
         */
        vh.timeLayout.setOnClickListener(new DatePickClickListener(this, vh, followUpItem));

        return convertView;
    }

    /**
     * Fills the wheel with strs, registers the listener, then selects currentItem. The selected
     * item is green, and the unit label is 16 dip converted to pixels.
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
     * Starts at -1. This adapter is passed to WheelChangeListener and UnitSelectListener in the
     * remind dialog.
     */
    int selectedUnit = -1;

    /**
     * Shows a dialog with a digits-only field and a unit wheel starting at index 1. The field, the
     * target view and the labels go to UnitSelectListener for the confirm button.
     */
    private void showRemindDialog(final TextView textView) {

        LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(R.layout.item_select_remind_time_dialog, null);

        final EditText etNumb = (EditText) view.findViewById(R.id.etNumb);
        etNumb.setKeyListener(new DigitsKeyListener(false, false));

        String[] data = { "日", "周", "月", "年" };

        setupWheel(data, view, R.id.unit_wheel, 1, "", new WheelChangeListener(this));

        // Unlike the other dialogs here, this builder uses the context's default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        AlertDialog dialog = builder
                .setTitle("选择时间")
                .setView(view)
                .setPositiveButton("完成", new UnitSelectListener(this, etNumb, textView, data)).create();

        dialog.show();
    }

}
