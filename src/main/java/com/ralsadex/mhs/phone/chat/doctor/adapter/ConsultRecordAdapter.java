/*
 * Supplies ListView rows for consultation records. Each row shows the department or the patient
 * name, then sex and age, a short creation time and the description. The mode passed to the
 * constructor picks what the first text view shows, and recycled rows keep their views in a
 * ViewHolder tag.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.chat.R;

import java.util.Date;
import java.util.List;

public class ConsultRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ImConsultation> items;
	private ImConsultation item;
	/**
	 * Either MODE_DEPARTMENT or MODE_NAME; every value other than MODE_DEPARTMENT shows the
	 * patient name.
	 */
	private int mode;
	public static final int MODE_DEPARTMENT=0;
	public static final int MODE_NAME=1;
	
	public ConsultRecordAdapter(Context context, List<ImConsultation> list,int mode) {
		this.context=context;
		this.items=list;
		this.mode=mode;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_clinic_consult_record, null);
			holder = new ViewHolder();
			holder.dept=(TextView) convertView.findViewById(R.id.deptTv);
			holder.sexAndAge=(TextView)convertView.findViewById(R.id.sexAndAgeTv);
			holder.msgNum=(TextView) convertView.findViewById(R.id.msgNumTv);
			holder.lastTime=(TextView)convertView.findViewById(R.id.lastTimeTv);
			holder.lastMsg=(TextView) convertView.findViewById(R.id.lastMsgTv);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder)convertView.getTag();
		}
		item=items.get(position);
		if(mode==MODE_DEPARTMENT){
		   holder.dept.setText(item.getDepartment());
		}else{
			holder.dept.setText(item.getPatientName());
		}
		
		String sex = "";
		// Only a value of 1 shows female; every other value, including 0, shows male.
		if(item.getPatientSex()==1){
			sex = context.getString(R.string.female);
		}else{
			sex = context.getString(R.string.male);
		}
		// Joins sex, a comma, the age and the unit string, for example the female text, a comma,
		// 30, then the unit.
		holder.sexAndAge.setText(sex + "," + item.getPatientAge() + context.getString(R.string.age_unit_annum));
		
		Date date=DateUtils.toDate(item.createTime);
		// A creation time on the same day shows only the time of day; otherwise the
		// slash-formatted date is shown with its first two characters removed.
		if(DateUtils.isSameDay(date)){
			holder.lastTime.setText(DateUtils.formatTimeOfDay(date));
		}
		else{
			holder.lastTime.setText(DateUtils.formatSlashDate(date).substring(2));
		}
		holder.lastMsg.setText(item.getDescription());
		// The unread-count view is hidden on every row.
		holder.msgNum.setVisibility(View.GONE);
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView dept;
		private TextView sexAndAge;
		private TextView msgNum;
		private TextView lastTime;
		private TextView lastMsg;
		
	}
	

}
