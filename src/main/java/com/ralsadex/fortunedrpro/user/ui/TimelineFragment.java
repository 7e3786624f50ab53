/*
 * Lists all order records as a timeline, newest first, with a month header row before each run of
 * records from the same month. onResume requests the records only while the shared entries list is
 * empty. TimelineLoadCallback turns each record into a data entry, appends it to entries, and has
 * groupByMonth build the mixed header-and-data list the adapter shows. Row taps go to
 * TimelineItemClickListener, which reads the entry back through the adapter.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.OrderRecordList;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class TimelineFragment extends PhoneBaseFragment {

	private ListView listView;

	/**
	 * Package-visible so the load callback can set its items and the item click listener can read
	 * entries by position.
	 */
	TimelineAdapter adapter;

	private UserMgr userMgr = null;
	private UserServiceAddons userApi = null;

	/**
	 * Neither value changes here, so one request for page 1 covers up to 100000 records.
	 */
	private Integer pageNum = 1;
	private Integer pageSize = 100000;
	private Calendar calendar;

	private AdapterView.OnItemClickListener itemClickListener = new TimelineItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_earning_detail_v3, container, false);

		initServices();
		initViews(view);

		return view;
	}

	private void initServices() {
		userMgr = UserMgr.getInstance(getActivity().getApplicationContext());
		userApi = new UserServiceAddons();
		calendar = Calendar.getInstance();
	}

	private void initViews(View rootView) {
		initTitleBar(rootView);

		adapter = new TimelineAdapter(getActivity());
		listView = (ListView)rootView.findViewById(R.id.vList);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	private void initTitleBar(View rootView) {
		HeaderBar headerBar = new HeaderBar(rootView);
		headerBar.setMiddleTextRes(R.string.uc_earning_io);
		headerBar.setLeftLayoutVisible(true);
		headerBar.setRightLayoutVisible(false);

		headerBar.setLeftClickListener(new TimelineCloseListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Once entries holds data, resuming does not fetch again; the list keeps what earlier
		// loads added.
		if (entries.size() == 0) {
			loadPage();
		}
	}

	private void loadPage() {
		showProgressDialog();

		UserServiceAddons.OrderRecordListCallback callback = new TimelineLoadCallback(this);
		userApi.queryOrderRecordList(pageNum, pageSize, callback);
	}

	/**
	 * Returns only the month field, 0 to 11 in local time, without the year; groupByMonth compares
	 * these values to decide where headers go.
	 */
	int monthOf(long time) {
		Date date = new Date(time);
		return date.getMonth();
	}

	/**
	 * viewType 0 is a header row that uses only headerText; viewType 1 is a data row that uses
	 * record, time and month.
	 */
	static class TimelineEntry {
		public int viewType;
		public String headerText;
		public UserServiceAddons.OrderRecordList.OrderRecord record;
		public long time;
		public int month;
	}
	ArrayList<TimelineEntry> entries = new ArrayList<TimelineEntry>();
	static class TimelineAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        public ArrayList<TimelineEntry> items;

		public Context context;
		public TimelineAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public TimelineEntry getEntry(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {

		    return -1;
		}

		@Override
		public int getViewTypeCount() {
			// Two row types matching viewType 0 and 1, so the ListView only hands back a recycled
			// row of the same type, whose tag holder has the right views.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			int viewType = 0;
			TimelineEntry entry = getEntry(position);
			if (entry != null) {
				viewType = entry.viewType;
			}
			return viewType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TimelineItemHolder holder;

			int viewType = getItemViewType(position);

			// A fresh row is inflated for its type; a recycled one already carries the matching
			// holder, which is read from the tag below in both cases.
			if (viewType == 0) { //header
				if (convertView == null) {
					holder = new TimelineItemHolder();

					convertView = inflater.inflate(R.layout.item_uc_earning_detail_head, null);
					holder.headerText = (TextView)convertView.findViewById(R.id.vHead);

					convertView.setTag(holder);
				}
			} else if (viewType == 1) {
				if (convertView == null) {
					holder = new TimelineItemHolder();

					convertView = inflater.inflate(R.layout.item_uc_earning_detail, null);
					holder.icon = (ImageView)convertView.findViewById(R.id.vIcon);
					holder.typeText = (TextView)convertView.findViewById(R.id.vType);
					holder.amountText = (TextView)convertView.findViewById(R.id.vAmount);
					holder.timeText = (TextView)convertView.findViewById(R.id.vTime);

					convertView.setTag(holder);
				}
			}
			holder = (TimelineItemHolder) convertView.getTag();

			TimelineEntry entry = getEntry(position);


			if (viewType == 0) {
				holder.headerText.setText(entry.headerText);
			} else { //data is item
				OrderRecordList.OrderRecord item = entry.record;

				holder.typeText.setText(item.des);

				// Codes 0 to 4 and -1 each select their own icon, and any other code falls back to
				// uc_earning_pkg; the label always comes from des.
				if ((item).businessOrderType == 1) {
					holder.icon.setImageResource(R.drawable.uc_earning_msg);
				} else if (item.businessOrderType == 0) {
					holder.icon.setImageResource(R.drawable.uc_earning_phone);
				} else if (item.businessOrderType == 2) {
					holder.icon.setImageResource(R.drawable.uc_earning_video);
				} else if (item.businessOrderType == 3) {
					holder.icon.setImageResource(R.drawable.uc_earning_fml);
				} else if (item.businessOrderType == 4) {
					holder.icon.setImageResource(R.drawable.uc_earning_awd);
				} else if (item.businessOrderType == -1) {
					holder.icon.setImageResource(R.drawable.uc_earning_amt);
				} else {
					holder.icon.setImageResource(R.drawable.uc_earning_pkg);
				}

				holder.timeText.setText("" + formatDate(item.orderTime));

				// Only a positive amount shows as plain income; zero and negative amounts get the
				// refund prefix and the c_f37069 colour, so an amount of zero also reads as a
				// refund.
				if (item.amount > 0) {
					holder.amountText.setTextColor(context.getResources().getColor(R.color.c_434343));
					holder.amountText.setText("￥" + (item.amount+""));
				} else {
					holder.amountText.setTextColor(context.getResources().getColor(R.color.c_f37069));
					holder.amountText.setText("退款 ￥" + (item.amount+""));
				}
			}

			return convertView;
		}

		private String formatDate(Long time) {
			String my = "";

			if (time != null) {
				Date date = new Date(time);

				my = dateFormat.format(date);
			}

			return my;
		}

		private static class TimelineItemHolder {
			public ImageView icon;
			public TextView typeText;
			public TextView amountText;
			public TextView timeText;

			public TextView headerText;
		}

	}

	/**
	 * Sorts records in place, newest first, then walks them and adds a header whenever the month
	 * value differs from the previous record's. Example: months 5, 5, 3 give header, record,
	 * record, header, record. Only the month number is compared, so neighbouring records from the
	 * same month of different years share one header. Null or empty input gives an empty list.
	 */
	ArrayList<TimelineEntry> groupByMonth(ArrayList<TimelineEntry> records) {
		ArrayList<TimelineEntry> out = new ArrayList<TimelineEntry>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
		if (records != null && records.size() > 0) {
			Collections.sort(records, new TimeDescComparator());
			TimelineEntry header = new TimelineEntry();
			header.viewType = 0;
			// The first record always opens with a header showing year and month from its own
			// time.
			header.headerText = dateFormat.format(new Date(records.get(0).time));
			out.add(header);
			out.add(records.get(0));

			for (int i = 1; i < records.size(); i++) {
				if (records.get(i - 1).month != records.get(i).month) {
					header = new TimelineEntry();
					header.viewType = 0;
					header.headerText = dateFormat.format(new Date(records.get(i).time));
					out.add(header);
				}
				out.add(records.get(i));
			}

		}
		return out;
	}

	/**
	 * Orders entries by time, descending: the later time sorts first, and equal times compare as
	 * 0.
	 */
	private static class TimeDescComparator implements Comparator {
		public int compareEntries(TimelineEntry first, TimelineEntry second) {
			if (first.time < second.time) {
				return 1;
			} else if (first.time > second.time){
				return -1;
			} else {
				return 0;
			}
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareEntries((TimelineEntry)o1, (TimelineEntry)o2);
		}
	}
}
