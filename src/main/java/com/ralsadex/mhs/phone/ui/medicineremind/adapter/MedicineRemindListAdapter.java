/*
 * Binds MedicineRemind records to rows showing a medicine image, a title made of the drug name
 * plus a styled dose line, and a grid of remind times. The list comes from the constructor or from
 * setReminds, and getCount treats a missing list as empty. getView reuses rows through
 * ItemViewHolder, picks the image in bindImage, builds the dose text in formatRemindText and gives
 * each row a fresh RemindTimeAdapter.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.ui.medicineremind.MedicineRemindFormatter;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class MedicineRemindListAdapter extends BaseAdapter {

    private List<MedicineRemind> reminds;

    private LayoutInflater inflater;
    private Context context;
    
    /**
     * One loader instance is shared by every row this adapter binds.
     */
    private ImageLoader imageLoader = new ImageLoader();
    
    public MedicineRemindListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public MedicineRemindListAdapter(Context context, List<MedicineRemind> list){
        this.context = context;
        inflater = LayoutInflater.from(context);
        reminds = list;
    }
    
    /**
     * Only swaps the reference; callers need notifyDataSetChanged for the list to redraw.
     */
    public void setReminds(List<MedicineRemind> list){
        reminds = list;
    }

    @Override
    public int getCount() {
        return (reminds != null ? reminds.size() : 0);
    }

    /**
     * Unlike getCount, this method and getItemId assume a list has been set.
     */
    @Override
    public Object getItem(int position) {
        return reminds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return reminds.get(position).getId();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder vh;
        if (convertView == null) {
            vh = new ItemViewHolder();
            
            // Inflated without a parent, so the item layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.item_list_comm_take_medicine_remind, null);
            
            vh.image = (ImageView)convertView.findViewById(R.id.image);
            vh.title = (TextView)convertView.findViewById(R.id.title);
            vh.timeGrid = (GridView)convertView.findViewById(R.id.time_gridview);

            convertView.setTag(vh);
        } else {
            vh = (ItemViewHolder) convertView.getTag();
        }

        MedicineRemind medicineRemind = reminds.get(position);
        
        bindImage(vh.image,medicineRemind);

        String title = medicineRemind.getMedicine().getDrugName();
        // A missing drug name falls back to the utilities_medicine_unknow string.
        if(title == null){
            title = (String)context.getText(R.string.utilities_medicine_unknow);
        }

        SpannableString remindString_1 = new SpannableString(formatRemindText(medicineRemind));
        TextAppearanceSpan tas = new TextAppearanceSpan(context, R.style.body_textview);
        // The text appearance covers only the dose text; the drug name set below keeps the
        // TextView's own style.
        remindString_1.setSpan(tas, 0, remindString_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        vh.title.setText(title);
        vh.title.append("    ");
        vh.title.append(remindString_1);
        
        vh.timeGrid.setAdapter(new RemindTimeAdapter(context,medicineRemind.getRemindTime()));
        
        
        return convertView;
    }
    
    /**
     * An empty or null bitmap path uses an icon from MedicineRemindFormatter. A path starting with
     * MED_PIC: maps to a picture resource. Any other path is loaded by imageLoader at the smaller
     * size.
     */
    private void bindImage(ImageView imageView, MedicineRemind remind) {
        String path;
        if (remind != null && remind.getMedicine() != null) {
            path = remind.getMedicine().getBitmapPath();
            MhsLog.info("MedicineRemindListAdapter", "bitmapPath=" + path);
        } else {
            path = null;
        }
        
        if(TextUtils.isEmpty(path)){
            int resId = MedicineRemindFormatter.getMedicineIcon(context, remind.getMedicine());
            imageView.setImageResource(resId);
        } else if (path.startsWith("MED_PIC:")) {
            int resId = MedicineRemindFormatter.getMedicinePicture(context, path);
            imageView.setImageResource(resId);
        } else {
            imageLoader.loadImage(imageView, path, ImageLoader.SizeType.SIZE_TYPE_SMALLER);
        }
    }

    protected String formatRemindText(MedicineRemind remind) {

        StringBuilder remindText = new StringBuilder();
        String[] doseUnits = context.getResources().getStringArray(R.array.utilities_medicine_volumn);

        // Dosage is stored as amount,unitIndex. For 2,1 the text is the every prefix, then 2, then
        // entry 1 of utilities_medicine_volumn. A dosage with no comma, or with a non-numeric or
        // out-of-range unit, throws.
        String[] doses = remind.getDosage().split(",");

        int unit = Integer.parseInt(doses[1]);

        remindText.append(context.getString(R.string.utilities_medicine_remind_every)).append(doses[0]).append(doseUnits[unit]);

        return remindText.toString();
    }

    /**
     * Kept in the row's tag, so findViewById runs only when a row is first inflated.
     */
    public final class ItemViewHolder {
        public ImageView image;
        public TextView title;
        public GridView timeGrid;
    }
}
