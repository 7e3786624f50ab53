/*
 * Binds consultation list items to rows. Each row shows the name, sex and optional age, avatar,
 * last message, an unread marker, the time of the last message and a VIP icon. The caller fills
 * the public consultations list directly, and every count and lookup treats a null list as empty.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalroza.consult.ChatListItem;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.Date;
import java.util.List;

/**
 * 咨询列表适配器
 * 
 */
public class ConsultListAdapter extends BaseAdapter
{
  /**
   * Assigned directly by callers. A null value makes getCount return 0, so getView is never asked
   * for a row.
   */
  public List<ChatListItem> consultations;
  private LayoutInflater    inflater;
  private Context           context;
  private ImageLoader       imageLoader;


  @Override
  public Object getItem(int position)
  {
    return getConsult(position);
  }

  public ConsultListAdapter(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = new ImageLoader();
  }

  /**
   * True as soon as any item has a positive unreadCount. Returns false for a null or empty list.
   */
  public boolean hasUnread()
  {
    if (this.consultations != null) {
      for (ChatListItem chatListItem : this.consultations) {
        if (chatListItem.unreadCount > 0) {
          return true;
        }

      }
    }

    return false;
  }

  @Override
  public int getCount()
  {
    return consultations == null ? 0 : consultations.size();
  }

  public ChatListItem getConsult(int position)
  {
    // Returns null when the list is null. Otherwise a bad position throws, as List.get does.
    return consultations == null ? null : consultations.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ConsultViewHolder holder;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_list_clinic_consult, null);

      holder = new ConsultViewHolder();

      holder.avatar = (CircularImage) convertView.findViewById(R.id.patientImage);
      holder.nameView = (TextView) convertView.findViewById(R.id.usernameTv);
      holder.infoView = (TextView) convertView.findViewById(R.id.sexAndAgeTv);
      holder.msgNumView = (TextView) convertView.findViewById(R.id.msgNumTv);
      holder.timeView = (TextView) convertView.findViewById(R.id.lastTimeTv);
      holder.lastMsgView = (TextView) convertView.findViewById(R.id.lastMsgTv);
      holder.vipIconView = convertView.findViewById(R.id.vIconDF);

      convertView.setTag(holder);
    } else {
      holder = (ConsultViewHolder) convertView.getTag();
    }

    ChatListItem consultItem = consultations.get(position);
    String sex = "";

    holder.nameView.setText(consultItem.nickName);

    // sex
    if (consultItem.sex == 1) {
      // Sex 1 maps to female, and every other value maps to male.
      sex = context.getString(R.string.female);
    } else {
      sex = context.getString(R.string.male);
    }

    // age
    if (consultItem.age > 0) {
      // A positive age is appended with a comma and the age unit string. An age of 0 or below
      // shows the sex alone.
      holder.infoView.setText(sex + "," + consultItem.age + context.getString(R.string.age_unit_annum));
    } else {
      holder.infoView.setText(sex);
    }

    // The default image is reset first so a recycled row does not show the previous patient's
    // avatar before, or instead of, the new load.
    holder.avatar.setImageResource(R.drawable.ic_default_user);

    if (!TextUtils.isEmpty(consultItem.headPortrait)) {
      imageLoader.loadImage(holder.avatar, consultItem.headPortrait);
    }

    // lastMsg

    holder.lastMsgView.setText(consultItem.recentMessage);

    // msgNum
    if (consultItem.unreadCount > 0) {
      // The marker carries no count. INVISIBLE in the else branch keeps its space in the layout,
      // unlike GONE.
      holder.msgNumView.setText("");
      holder.msgNumView.setVisibility(View.VISIBLE);
    } else {
      holder.msgNumView.setVisibility(View.INVISIBLE);
    }

    // time
    final Date time = DateUtils.toDate(consultItem.recentMessageTime);
    // On the same day only the time of day is shown. Otherwise the slash date is shown with its
    // first two characters removed.
    if (DateUtils.isSameDay(time)) {
      holder.timeView.setText(DateUtils.formatTimeOfDay(time));
    } else {
      holder.timeView.setText(DateUtils.formatSlashDate(time).substring(2));
    }

    // 大V
    if (consultItem.vipFlag == 1) {
      // Only a vipFlag of exactly 1 shows the icon.
      holder.vipIconView.setVisibility(View.VISIBLE);
    } else {
      holder.vipIconView.setVisibility(View.GONE);
    }

    return convertView;
  }

  private static class ConsultViewHolder
  {
    private CircularImage avatar;
    private TextView      nameView;
    private TextView      infoView;
    private TextView      msgNumView;
    private TextView      timeView;
    private TextView      lastMsgView;
    private View   vipIconView;
  }
}
