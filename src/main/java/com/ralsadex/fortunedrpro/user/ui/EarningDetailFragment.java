/*
 * Shows one month of orders in a list, with their income or refund amounts, and lets the user page
 * month by month. onCreateView sets up the service objects and views. onResume asks the service
 * for the month held in the shared calendar, and EarningLoadCallback fills the adapter's records
 * when the reply arrives. The arrow listener moves that same calendar and calls loadMonth again,
 * so the calendar alone decides which month is shown. It must exist before onResume or an arrow
 * tap reads it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.OrderItem;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EarningDetailFragment extends PhoneBaseFragment {

	private ListView listView;
	private TextView timeText;
	private View leftArrow;
	private View rightArrow;

	/**
	 * Package-visible so EarningLoadCallback can clear and refill its records and refresh the
	 * list.
	 */
	EarningDetailAdapter adapter;

	private UserMgr userMgr = null;
	private UserServiceAddons userApi = null;

	/**
	 * pageStart and pageSize never change here, so each request asks for the first page of up to
	 * 1000 orders for the month.
	 */
	private Integer pageStart = 0;
	private Integer pageSize = 1000;
	/**
	 * Package-visible and changed in place by EarningArrowClickListener; it is set to the current
	 * time each time the view is created.
	 */
	Calendar calendar;

	private View.OnClickListener arrowClickListener = new EarningArrowClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_earning_detail, container, false);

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

        leftArrow = rootView.findViewById(R.id.vLeftArrow);
        leftArrow.setOnClickListener(arrowClickListener);
        rightArrow = rootView.findViewById(R.id.vRightArrow);
        rightArrow.setOnClickListener(arrowClickListener);

		timeText = (TextView)rootView.findViewById(R.id.vTime);

		adapter = new EarningDetailAdapter(getActivity());
		listView = (ListView)rootView.findViewById(R.id.vList);
		listView.setAdapter(adapter);
	}

	private void initTitleBar(View rootView) {
		HeaderBar headerBar = new HeaderBar(rootView);
		headerBar.setMiddleTextRes(R.string.uc_earning_io);
		headerBar.setLeftLayoutVisible(true);
		headerBar.setRightLayoutVisible(false);

		headerBar.setLeftClickListener(new EarningCloseListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume from the calendar's current value, so while the view lives,
		// coming back shows the month last navigated to rather than the current one.
		loadMonth(calendar.getTime());

	}

	/**
	 * The label and the query use the same year-month text: a date in the third month of a year
	 * gives its four-digit year, a dash and 03. The callback dismisses the progress dialog for
	 * every result code.
	 */
	void loadMonth(Date month) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		String monthText = dateFormat.format(month);
		timeText.setText(monthText);

		showProgressDialog();

		UserServiceAddons.OrderListCallback callback = new EarningLoadCallback(this);
		userApi.queryOrderList(monthText, pageStart, pageSize, callback);
	}

	static class EarningDetailAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private SimpleDateFormat dateFormatToday = new SimpleDateFormat("HH:mm");
		private SimpleDateFormat dateFormatThisYear = new SimpleDateFormat("MM月dd日");
		private SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyy年MM月dd日");

        /**
         * Filled by EarningLoadCallback, which clears and refills this same list instance rather
         * than replacing it.
         */
        public List<OrderItem> records = new ArrayList<OrderItem>();

		public Context context;
		public EarningDetailAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			return records == null ? null : records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the order id as the row id, and falls back to -1 when there is no item or the
			// item has no id.
			if (records != null) {
				OrderItem item = records.get(position);
				if (item != null && item.orderId != null) {

				    return item.orderId;
				}
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EarningItemHolder holder;
			// Only a fresh row is inflated and has its four child views looked up; a recycled row
			// brings its holder back in the tag.
			if (convertView == null) {
				holder = new EarningItemHolder();

				convertView = inflater.inflate(R.layout.item_uc_earning_detail, null);
				holder.icon = (ImageView)convertView.findViewById(R.id.vIcon);
				holder.typeText = (TextView)convertView.findViewById(R.id.vType);
				holder.amountText = (TextView)convertView.findViewById(R.id.vAmount);
				holder.timeText = (TextView)convertView.findViewById(R.id.vTime);

				convertView.setTag(holder);
			} else {
				holder = (EarningItemHolder)convertView.getTag();
			}

			OrderItem item = (OrderItem)getItem(position);

			// Service types 0, 1 and 2 each get their own icon and label; any other value shows
			// the uc_earning_fml icon and its label.
			if ((item).serviceType == 0) {
				holder.icon.setImageResource(R.drawable.uc_earning_msg);
				holder.typeText.setText("图文咨询");
			} else if (item.serviceType == 1) {
				holder.icon.setImageResource(R.drawable.uc_earning_phone);
				holder.typeText.setText("电话咨询");
			} else if (item.serviceType == 2) {
				holder.icon.setImageResource(R.drawable.uc_earning_video);
				holder.typeText.setText("视频咨询");
			} else {
				holder.icon.setImageResource(R.drawable.uc_earning_fml);
				holder.typeText.setText("家庭医生");
			}

			holder.timeText.setText("" + formatTime(item.createTime));

			// Type 0 shows the income in the c_434343 colour; any other type gets the refund
			// prefix and the c_f37069 colour, with income printed as stored.
			if (item.type == 0) {
				holder.amountText.setTextColor(context.getResources().getColor(R.color.c_434343));
				holder.amountText.setText("￥" + item.income);
			} else {
				holder.amountText.setTextColor(context.getResources().getColor(R.color.c_f37069));
				holder.amountText.setText("退款 ￥" + item.income);
			}

			return convertView;
		}

		/**
		 * Picks a form by age: time of day for today, month and day for an earlier day this year,
		 * full date otherwise; a null time gives an empty string.
		 */
		private String formatTime(Long time) {
			String my = "";

			if (time != null) {
				Date date = new Date(time);

				// These getters work in local time, with the year offset by 1900 and months from
				// 0, but both dates use them, so the offsets cancel in the comparison.
				int year = date.getYear(); //减去1900
				int month = date.getMonth();  //月份从0到11
				int day = date.getDate();

				Date current = new Date();

				int year2 = current.getYear(); //减去1900
				int month2 = current.getMonth();  //月份从0到11
				int day2 = current.getDate();

				// Example: an order from this morning shows hours and minutes, one from an earlier
				// month this year shows month and day, and one from last year shows the full date.
				if (year == year2 && month == month2 && day == day2) {
					my = dateFormatToday.format(date);
				} else if (year == year2) {
					my = dateFormatThisYear.format(date);
				} else {
					my = dateFormatFull.format(date);
				}
			}

			return my;
		}

		private static class EarningItemHolder {
			public ImageView icon;
			public TextView typeText;
			public TextView amountText;
			public TextView timeText;
		}

	}

	/**
	 * Builds six fixed orders that cover service types 0 to 2, each once as income and once as
	 * refund, all stamped with the current time.
	 */
	private OrderItem[] createSampleRecords() {
		OrderItem[] result = new OrderItem[6];


		result[0] = new OrderItem();
		result[0].serviceType = 0;
		result[0].orderId = 1L;
		result[0].income = 10.99;
		result[0].type = 0;
		result[0].question = "111111111111111111111111";
		result[0].createTime = System.currentTimeMillis();

		result[1] = new OrderItem();
		result[1].serviceType = 0;
		result[1].orderId = 1L;
		result[1].income = 10.99;
		result[1].type = 1;
		result[1].question = "111111111111111111111111";
		result[1].createTime = System.currentTimeMillis();

		result[2] = new OrderItem();
		result[2].serviceType = 1;
		result[2].orderId = 1L;
		result[2].income = 10.99;
		result[2].type = 0;
		result[2].question = "111111111111111111111111";
		result[2].createTime = System.currentTimeMillis();

		result[3] = new OrderItem();
		result[3].serviceType = 1;
		result[3].orderId = 1L;
		result[3].income = 10.99;
		result[3].type = 1;
		result[3].question = "111111111111111111111111";
		result[3].createTime = System.currentTimeMillis();

		result[4] = new OrderItem();
		result[4].serviceType = 2;
		result[4].orderId = 1L;
		result[4].income = 10.99;
		result[4].type = 0;
		result[4].question = "111111111111111111111111";
		result[4].createTime = System.currentTimeMillis();

		result[5] = new OrderItem();
		result[5].serviceType = 2;
		result[5].orderId = 1L;
		result[5].income = 10.99;
		result[5].type = 1;
		result[5].question = "111111111111111111111111";
		result[5].createTime = System.currentTimeMillis();

		return result;
	}
}
