package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsultAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ImConsultation> items;
	private ImageLoader imageLoader;
	private ImConsultation item;
	private int mode=0;
	private String keyword;
	
	public ConsultAdapter(Context context, List<ImConsultation> list,int mode,String keyword) {
		this.context=context;
		this.items=list;
		this.mode=mode;
		this.keyword=keyword;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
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

	public boolean hasUnreadMessages() {
		boolean flag = false;
		for (ImConsultation i : items) {
        	if (i.getUnreadCount() > 0) {
        		flag = true;
        		break;
        	}
		}
		return flag;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_clinic_consult, null);
			holder = new ViewHolder();
			holder.patientImage=(CircularImage) convertView.findViewById(R.id.patientImage);
			holder.userName=(TextView)convertView.findViewById(R.id.usernameTv);
			holder.sexAndAge=(TextView)convertView.findViewById(R.id.sexAndAgeTv);
			holder.msgNum=(TextView)convertView.findViewById(R.id.msgNumTv);
			holder.lastTime=(TextView)convertView.findViewById(R.id.lastTimeTv);
			holder.lastMsg=(TextView)convertView.findViewById(R.id.lastMsgTv);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder)convertView.getTag();
		}
		item=items.get(position);
		holder.userName.setText(item.getPatientName());
		String sex = "";
		if(item.getPatientSex()==1){
			sex = context.getString(R.string.female);
		}else{
			sex = context.getString(R.string.male);
		}
		if (item.getPatientAge() > 0) {
			holder.sexAndAge.setText(sex + "," + item.getPatientAge() + context.getString(R.string.age_unit_annum));
		} else {
			holder.sexAndAge.setText(sex);
		}
		holder.patientImage.setImageResource(R.drawable.ic_default_user);
		if(!TextUtils.isEmpty(item.userHeadPortrait)){
			imageLoader.loadImage(holder.patientImage, item.userHeadPortrait);
		}
		if(mode==0){
			int type = InstantMessageManager.parseMessageType(item.getLastMessage());
	         if (type == 5) {
	         	holder.lastMsg.setText(context.getString(R.string.clinic_document_msg_show_text));
	         } else if(type== 6) {
	         	holder.lastMsg.setText(context.getString(R.string.clinic_evaluation_msg_show_text));
	         } else if (type == 4) {
	         	holder.lastMsg.setText(context.getString(R.string.clinic_auth_health_msg_show_text));
	         } else if(type== 9)  {
	        	 holder.lastMsg.setText(context.getString(R.string.clinic_send_article_text));
	         }else if(type== 11)  {
	        	 holder.lastMsg.setText("收到问卷回复");
	         } else {
	         	holder.lastMsg.setText(item.getLastMessage());
	         }
			if(item.getUnreadCount()>0){
				holder.msgNum.setText(""+item.getUnreadCount());
				holder.msgNum.setVisibility(View.VISIBLE);
			}
			else{
				holder.msgNum.setVisibility(View.INVISIBLE);
			}
			
			Date date;
			if(item.recentMessageTime!=0){
			 holder.lastTime.setVisibility(View.VISIBLE);
			 date=DateUtils.toDate(item.recentMessageTime);
			if(DateUtils.isSameDay(date)){
				holder.lastTime.setText(DateUtils.formatTimeOfDay(date));
			}
			else{
				holder.lastTime.setText(DateUtils.formatSlashDate(date).substring(2));
			}
			}else{
				holder.lastTime.setVisibility(View.GONE);
			}
		}else if(mode==1){
			Date date = DateUtils.toDate(Long.valueOf(item.createTime));
			if (DateUtils.isSameDay(date)) {
				holder.lastTime.setText(DateUtils.formatTimeOfDay(date));
			} else {
				holder.lastTime.setText(DateUtils.formatSlashDate(date).substring(2));
			}
			holder.msgNum.setVisibility(View.INVISIBLE);
			holder.lastMsg.setText(item.getDescription());
		}else if(mode==2){
			int type = InstantMessageManager.parseMessageType(item.getLastMessage());
	         if (type == 5) {
	         	holder.lastMsg.setText(context.getString(R.string.clinic_document_msg_show_text));
	         } else if(type== 6) {
	         	holder.lastMsg.setText(context.getString(R.string.clinic_evaluation_msg_show_text));
	         } else if (type == 4) {
	         	holder.lastMsg.setText(context.getString(R.string.clinic_auth_health_msg_show_text));
	         } else if(type== 9)  {
	        	 holder.lastMsg.setText(context.getString(R.string.clinic_send_article_text));
	         } else {
	         	holder.lastMsg.setText(item.getLastMessage());
	         }
			
			
			if(item.getUnreadCount()>0){
				holder.msgNum.setText(""+item.getUnreadCount());
				holder.msgNum.setVisibility(View.VISIBLE);
			}
			else{
				holder.msgNum.setVisibility(View.INVISIBLE);
			}
			
			Date date= DateUtils.toDate(item.recentMessageTime);
			if(DateUtils.isSameDay(date)){
				holder.lastTime.setText(DateUtils.formatTimeOfDay(date));
			}
			else{
				holder.lastTime.setText(DateUtils.formatSlashDate(date).substring(2));
			}
			
			if(StringUtil.isNotEmpty(item.getPatientName())){
				SpannableString spannableString=new SpannableString(item.nickName);
				// the keyword is matched as plain text, not as a regular expression
				Matcher matcher=Pattern.compile(Pattern.quote(keyword)).matcher(spannableString);
				int colorName = SkinManager.getSkinColor(context, "title_bar_bg", context.getResources().getColor(R.color.title_bar_bg));
				while(matcher.find()){
					int start=matcher.start();
					int end=matcher.end();
					spannableString.setSpan(new ForegroundColorSpan(colorName), start, end, 0x21);
				}
			}
			
		}
		return convertView;
	}
	

	
	private static class ViewHolder {
		private CircularImage patientImage;
		private TextView userName;
		private TextView sexAndAge;
		private TextView msgNum;
		private TextView lastTime;
		private TextView lastMsg;
		
		
	}
	
}
