/*
 * Feeds a grid of reminder times, keyed by position in a map from index to time text. The string
 * constructor splits on semicolons, so 08:00;-1;20:00 gives three cells with the middle one
 * hidden. A null string leaves the map null and the grid empty. getView reads times.get(position),
 * so a map passed in directly needs keys 0 to size minus 1.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.HashMap;
import java.util.Map;

public class RemindTimeAdapter extends BaseAdapter {

    private Context context;
    private Map<Integer, String> times;
    
    public RemindTimeAdapter(Context context,String remindTime){
        this.context = context;
        if(remindTime!= null){
            times = new HashMap<Integer, String>();
            // split drops trailing empty parts, so 08:00;20:00; yields two entries, while an empty
            // string yields one empty entry.
            String[] strings = remindTime.split(";");
            int index = 0;
            for(String s : strings){
                times.put(index, s);
                index++;
            }
        }
    }
    
    public RemindTimeAdapter(Context context, Map<Integer, String> remindTimeMaps){
        times = remindTimeMaps;
        this.context = context;
    }
    
    public void refresh(){
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return (times != null ? times.size() : 0);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeViewHolder holder = null;
        if (convertView == null) {
            holder = new TimeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_comm_medicine_remind_time_view, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_textview);
            convertView.setTag(holder);
        } else {
            holder = (TimeViewHolder) convertView.getTag();
        }
        String timeString = times.get(position);
        // -1 marks a slot with no time, whose text is hidden instead of shown.
        if("-1".equals(timeString)){
            holder.timeText.setVisibility(View.GONE);
        }else{
            // Visibility is reset because a recycled cell may have been hidden for an earlier -1.
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeString);
        }
        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return times.get(position);
    }
    
    private final class TimeViewHolder {
        public TextView timeText;
    }
}
