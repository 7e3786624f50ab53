/*
 * Binds chat sessions to list rows showing the name, a last-message preview, a formatted time, an
 * unread dot and an avatar. The preview is chosen by session type. The avatar list joins the
 * session's own portrait with up to four member portraits. Its defaults depend on whether
 * sessionId contains "g", which marks a group. Rows are recycled through a view holder kept in the
 * view's tag.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.combine.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子——医生消息适配器
 */
public class DoctorMsgAdapter extends BaseAdapter {
	private Context context;
	private List<SessionInfo> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private SessionInfo current;

	public DoctorMsgAdapter(Context context, List<SessionInfo> sessionInfos) {
		this.context = context;
		this.items = sessionInfos;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_doctor_msg, null);
			holder = new ViewHolder();
			holder.avatar = (CircularImageView) convertView.findViewById(R.id.dcImageView);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTxt);
			holder.msgView = (TextView) convertView.findViewById(R.id.msgTxt);
			holder.redPoint = (ImageView) convertView.findViewById(R.id.vDoctorRedPoint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		current = items.get(position);
		holder.nameView.setText(current.name);
		// Types 2 and 107 show an image placeholder, 3 a voice placeholder and 106 a
		// referred-patient label; any other type shows msgBody, or recentMessage when msgBody is
		// null or empty.
		if (current.type == 2 || current.type == 107) {
			holder.msgView.setText("【图片】");
		} else if (current.type == 3) {
			holder.msgView.setText("【语音】");
		} else if(current.type == 106){
			holder.msgView.setText("转诊患者");
		} else {
			if(current.msgBody != null && !current.msgBody.equals("")){
				holder.msgView.setText(current.msgBody);
			}else {
				holder.msgView.setText(current.recentMessage);
			}
		}

		// recentMessageTime is treated as epoch milliseconds and formatted by DateUtils.
		holder.timeView.setText(DateUtils.formatDateTimeMillis(Long.valueOf(current.recentMessageTime)));
		// The dot is shown when isRead is positive and hidden for zero or below, so a recycled row
		// never keeps a stale dot.
		if(current.isRead > 0){
			holder.redPoint.setVisibility(View.VISIBLE);
		}else {
			holder.redPoint.setVisibility(View.GONE);
		}
		ArrayList<Bitmap> groupBitMap = new ArrayList<>();
		// A loaded session portrait comes first. Failing that, a non-group session gets the
		// default user image, and a session with a null sessionId gets nothing here.
		if (current.headPortrait != null && imageLoader.loadImage(null, current.headPortrait) != null) {
			groupBitMap.add(imageLoader.loadImage(null, current.headPortrait));
		} else if (current.sessionId != null &&!current.sessionId.contains("g")){//判断是否为群
			groupBitMap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.forum_user_man));
		}
		// Member portraits are appended, not substituted: a session with a loaded portrait and
		// five members yields up to 1 + 4 = 5 bitmaps.
		if (current.memberVoList != null && current.memberVoList.length > 0) {
			int count = current.memberVoList.length < 4 ? current.memberVoList.length
					: 4;
			for (int i = 0; i < count; i++) {
				if (imageLoader.loadImage(null, current.memberVoList[i].headPortrait) != null) {
					groupBitMap.add(imageLoader.loadImage(null, current.memberVoList[i].headPortrait));
				}
			}
		} else if (current.sessionId != null && current.sessionId.contains("g")) {
			groupBitMap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group_manager));
		}
		holder.avatar.setImageBitmaps(groupBitMap);
		return convertView;
	}

	private static class ViewHolder{
		private CircularImageView avatar;
		private TextView nameView;
		private TextView timeView;
		private TextView msgView;
		private ImageView redPoint;
	}
}
