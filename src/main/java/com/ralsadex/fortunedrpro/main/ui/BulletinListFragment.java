/*
 * Shows bulletins as a paged list that loads more rows on demand. onResume asks for the first page
 * while the list is empty, and the load listener asks for later pages through loadBulletins.
 * BulletinPageHandler appends each result to the adapter, advances pageIndex and reports sizes to
 * the list view. When no rows exist, it shows a non-cancelable dialog whose Cancel button reopens
 * the same dialog through BulletinRetryListener.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.data.Bulletin;
import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.view.SlideListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公告列表页面
 */
public class BulletinListFragment extends PhoneBaseFragment {
	BulletinAdapter	adapter;
	SlideListView	listView;
	/**
	 * Zero-based index of the next page to request; the page handler increments it after every
	 * reply, including failed ones.
	 */
	int				pageIndex		= 0;
	int				pageSize		= 10;
	/**
	 * Built lazily by showEmptyState and cleared by the page handler, so the message is rebuilt
	 * from the title string each time the list comes back empty.
	 */
	String			emptyMessage	= null;

	private BulletinService contentService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.frg_main_bulletin_list,
				container, false);
		initService();
		initView(root);
		return root;
	}

	private void initService() {
		contentService = new BulletinService();
	}

	private void initView(View root) {
		initTitleBar(root);

		adapter = new BulletinAdapter(getActivity());
		listView = (SlideListView) root.findViewById(R.id.vList);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(new BulletinLoadListener(this));
		listView.setOnItemClickListener(new BulletinItemClickListener(this));
	}

	private void initTitleBar(View view) {
		HeaderBar header = new HeaderBar(view);
		header.setMiddleTextRes(R.string.bulletin_title);
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		header.setLeftClickListener(new BulletinCloseListener(this));
	}

	@Override
	public void onResume() {
		// The first page is requested only while the list is empty, so a resume does not append
		// another page.
		if (adapter.getCount() == 0) {
			pageIndex = 0;
			loadBulletins();
		}
		super.onResume();
	}

	final void loadBulletins() {
		// The progress dialog is dismissed by BulletinPageHandler when the reply arrives.
		showProgressDialog();
		contentService.requestBulletinHistory(0, pageIndex, pageSize,
				new BulletinPageHandler(this));
	}

	final void showEmptyState() {
		if (emptyMessage == null) {
			emptyCounter = 0;
			// Joins the Chinese word for none with the localized bulletin title.
			emptyMessage = "没有" + getString(R.string.bulletin_title);
		}
		showConfirmDialog(emptyMessage, new BulletinRetryListener(this));
	}
	
	private int emptyCounter = 0;

	@Override
	public void showConfirmDialog(String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT);
		// Not cancelable, so neither back nor an outside tap dismisses it; only its buttons close
		// it.
		builder.setCancelable(false);
		builder.setMessage(message);
		// A null listener makes OK just close the dialog, while Cancel runs the caller's listener,
		// which for the empty state reopens this dialog.
		builder.setPositiveButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, listener);
		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
	}

	static class BulletinAdapter extends BaseAdapter {
		private LayoutInflater	inflater	= null;
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		public List<Bulletin>	items		= new ArrayList<Bulletin>();

		public BulletinAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is 0 while items is null, and onResume uses a count of 0 to decide whether
			// to load the first page.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// -1 marks a missing list; the item click listener ignores negative ids.
			return items == null ? -1l : items.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BulletinViewHolder holder = null;
			// New rows cache their three text views in a holder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new BulletinViewHolder();
				convertView = inflater.inflate(R.layout.item_list_system_bulletin,
						null);
				holder.timeView = (TextView) convertView.findViewById(R.id.vTime);
				holder.titleView = (TextView) convertView.findViewById(R.id.vTitle);
				holder.detailView = (TextView) convertView.findViewById(R.id.vDetail);
				convertView.setTag(holder);
			} else {
				holder = (BulletinViewHolder) convertView.getTag();
			}

			Bulletin item = (Bulletin) getItem(position);

			// createTime is read as milliseconds since the epoch and formatted as yyyy-MM-dd in
			// the device time zone.
			Date dt = new Date(item.createTime);
			holder.timeView.setText(dateFormat.format(dt));
			// Concatenating with an empty string hands setText a String, so a null title or detail
			// shows as the text null.
			holder.titleView.setText("" + item.title);
			holder.detailView.setText("" + item.detail);
			return convertView;
		}

		private static class BulletinViewHolder {
			public TextView	timeView;
			public TextView	titleView;
			public TextView	detailView;
		}
	}
}
