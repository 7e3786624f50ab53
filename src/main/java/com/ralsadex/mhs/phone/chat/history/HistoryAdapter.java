/*
 * Binds a list of ImConsultation records to history rows, showing the department, a relative time,
 * the patient's sex and age, an attachment marker and a message preview. setItems supplies the
 * list and getView reads it row by row, reusing inflated rows through a ViewHolder stored as the
 * view tag.
 */
package com.ralsadex.mhs.phone.chat.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.consultation.MessageTextHelper;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

  private Context context;
  private List<ImConsultation> items;

  public HistoryAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {

    // Reports zero rows until setItems provides a list, so getView is not asked for rows while
    // items is null.
    return (null != items ? items.size() : 0);
  }

  @Override
  public Object getItem(int position) {
    return (null != items ? items.get(position) : null);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    HistoryAdapter.ViewHolder holder;
    // Child views are looked up once per inflated row and cached in the tag; recycled rows reuse
    // them without calling findViewById again.
    if (null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_list_chat_conversation_history, null);
      holder = new ViewHolder();
      holder.time = (TextView) convertView.findViewById(R.id.vTime);
      holder.section = (TextView) convertView.findViewById(R.id.vSection);
      holder.message = (TextView) convertView.findViewById(R.id.vMsg);
      holder.information = (TextView) convertView.findViewById(R.id.vInformation);
      holder.attachment = (ImageView) convertView.findViewById(R.id.vAttachment);

      convertView.setTag(holder);
    } else {
      holder = (HistoryAdapter.ViewHolder) convertView.getTag();
    }

    ImConsultation consultation = items.get(position);
    holder.section.setText(consultation.deptName);
    try {
      // Example: a recentMessageTime of 0 falls back to createTime, while any positive value is
      // shown instead. A formatting exception is printed and leaves the time view's existing text.
      if (consultation.recentMessageTime > 0)
        holder.time.setText(DateUtils.formatRelativeTime(context, consultation.recentMessageTime));
      else holder.time.setText(DateUtils.formatRelativeTime(context, consultation.createTime));

    } catch (Exception e) {
      e.printStackTrace();
    }

    StringBuilder informationBuilder = new StringBuilder();
    // Sex 0 maps to the male label and any other value to female; for example, sex 0 and age 35
    // give the male label, then ",35" and the year unit.
    informationBuilder.append(0 == consultation.sex ? context.getString(R.string.male)
        : context.getString(R.string.female));
    informationBuilder.append(",").append(consultation.age).append(context.getString(R.string.age_unit_annum));

    holder.information.setText(informationBuilder.toString());

    // The icon only marks that an image exists; no image is loaded here.
    if (TextUtils.isEmpty(consultation.image)) {
      holder.attachment.setVisibility(View.GONE);
    } else {
      holder.attachment.setVisibility(View.VISIBLE);
    }

    // Prefers the latest message, formatted by MessageTextHelper, and falls back to the
    // consultation's question when there is none.
    if (!TextUtils.isEmpty(consultation.recentMessage)) {
      CharSequence text = MessageTextHelper.getMessageText(context, consultation.recentMessage);
      holder.message.setText(text);
    } else {
      holder.message.setText(consultation.question);
    }

    return convertView;
  }

  /**
   * Replaces the list reference without notifying; the list shows the change after
   * notifyDataSetChanged is called.
   */
  public void setItems(List<ImConsultation> items) {
    this.items = items;
  }

  class ViewHolder {
    TextView section;
    TextView message;
    TextView time;
    TextView information;
    ImageView attachment;
  }

}
