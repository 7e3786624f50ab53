/*
 * Feeds a list of Bulletin entries to an Android list view and shows each entry's title in a
 * recycled row.
 */
package com.ralsadex.fortunedrpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.main.data.Bulletin;

import java.util.List;

public class BulletinAdapter extends BaseAdapter {
	private LayoutInflater	inflater;
	public List<Bulletin>	items;
	
	public BulletinAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be assigned later and the view refreshed
		// afterwards.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public Bulletin getItemAt(int position) {
		// Returns null only when no list is set; a position outside the list still throws from
		// List.get.
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		Bulletin info = getItemAt(position);
		// Rows with no Bulletin, or a Bulletin with no id, report -1 as their id.
		return (info == null || info.id == null) ? -1 : info.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list view offers no recycled one. The holder kept in the
		// row's tag saves a findViewById call on every later bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_sys_bulletin, null);
			holder.messageView = (TextView) convertView.findViewById(R.id.vMessage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Bulletin info = getItemAt(position);
		if (info != null) {
			holder.messageView.setText(info.title);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView	messageView;
	}
}
