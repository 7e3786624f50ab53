/*
 * Lists DiseaseRecord items by name and creation date and treats a null list as empty. setDiseases
 * only swaps the reference, so the list redraws only after notifyDataSetChanged is called.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;

import java.util.List;

/**
 * 疾病记录适配器
 */
public class DiseaseRecordAdapter extends BaseAdapter {

    private Context context = null;
    private List<EmrModels.DiseaseRecord> diseases;

    public void setDiseases(List<EmrModels.DiseaseRecord> diseases){
        this.diseases = diseases;
    }

    public DiseaseRecordAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return diseases != null ?diseases.size() :0;
    }

    @Override
    public Object getItem(int i) {
        return diseases != null ? diseases.get(i): null;
    }

    @Override
    public long getItemId(int i) {
        // recordId becomes the row id, e.g. 42 gives 42L. A null recordId would throw when
        // unboxed.
        return diseases != null ? diseases.get(i).recordId : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if(convertView == null){
            convertView = (ViewGroup) View.inflate(this.context, R.layout.emr_list_item_disease_record, null);
            holder = new ViewHolder();
            holder.nameView = ((TextView)convertView.findViewById(R.id.txt_disease_name));
            holder.timeView = ((TextView)convertView.findViewById(R.id.txt_update_time));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Reached only for positions below getCount, so a null list never gets here.
        EmrModels.DiseaseRecord item = (EmrModels.DiseaseRecord) this.getItem(i);
        holder.nameView.setText(item.name);
        holder.timeView.setText(item.createDate);

        return convertView;
    }

    class ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView timeView;
        public TextView extraView;
    }
}
