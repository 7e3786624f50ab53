/*
 * Feeds a list view from a list of members, one two-line platform row per member with the name
 * above the phone number; the list is kept as passed in, not copied.
 */
package com.ralsadex.mhs.phone.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.http.bean.model.Subscriber;

import java.util.List;

/**
 * Rows of the family members to book for: each shows the member's name and phone number.
 */
public class OrderUserAdapter extends BaseAdapter {
  private final LayoutInflater inflater;
  private final List<Subscriber> users;

  public OrderUserAdapter(Context context, List<Subscriber> users) {
    this.inflater = LayoutInflater.from(context);
    this.users = users;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the list view asks for no rows.
    return users == null ? 0 : users.size();
  }

  @Override
  public Object getItem(int position) {
    return users.get(position);
  }

  @Override
  public long getItemId(int position) {
    return users.get(position).id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused and only its two texts are set again, so nothing else on the row
    // may vary per member.
    if (convertView == null) {
      convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }
    Subscriber user = users.get(position);
    ((TextView) convertView.findViewById(android.R.id.text1)).setText(user.subscriberName);
    ((TextView) convertView.findViewById(android.R.id.text2)).setText(user.subscriberCellphone);
    return convertView;
  }
}
