/*
 * Shows one settlement as a list of key and value rows, for the number passed to the hosting
 * activity's intent under the ID extra. onResume asks the service for that settlement each time
 * the screen resumes and hands the reply to EarningDataCallback. The adapter renders whatever
 * items array has been set on it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class WaterDetailFragment extends PhoneBaseFragment {

	private ListView listView;
	/**
	 * Package-visible, like adapter, so other code in this package can fill the totals and the
	 * list.
	 */
	TextView totalText;
	TextView amountText;

	WaterDetailAdapter adapter;

	private UserServiceAddons userApi = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_earning_detail_v3_water, container, false);

		initServices();
		initViews(view);

		return view;
	}

	private void initServices() {
		userApi = new UserServiceAddons();
	}

	private void initViews(View rootView) {
		initTitleBar(rootView);

		totalText = (TextView)rootView.findViewById(R.id.vTotal);
		amountText = (TextView)rootView.findViewById(R.id.vAmount);

		adapter = new WaterDetailAdapter(getActivity());
		listView = (ListView)rootView.findViewById(R.id.vList);
		listView.setAdapter(adapter);
	}

	private void initTitleBar(View rootView) {
		HeaderBar headerBar = new HeaderBar(rootView);
		headerBar.setMiddleTextRes(R.string.uc_earning_io);
		headerBar.setLeftLayoutVisible(true);
		headerBar.setRightLayoutVisible(false);

		headerBar.setLeftClickListener(new WaterCloseListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// The number is read from the intent on every resume, so the query repeats each time; a
		// missing extra gives getStringExtra's null, which is passed on as is.
		loadWater(getActivity().getIntent().getStringExtra("ID"));

	}

	private void loadWater(String number) {
		showProgressDialog();

		userApi.querySettlement(number, new EarningDataCallback(this));
	}

	static class WaterDetailAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

        /**
         * Set from outside the adapter; until then the count is zero and the list is empty.
         */
        public UserServiceAddons.SettlementInfo.SettlementEntry[] items;

		public WaterDetailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		public UserServiceAddons.SettlementInfo.SettlementEntry getEntry(int position) {
			return items == null ? null : items[position];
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
		public View getView(int position, View convertView, ViewGroup parent) {
			KeyValueHolder holder;

			// Only fresh rows are inflated; recycled ones already hold their KeyValueHolder in the
			// tag read below.
			if (convertView == null) {
				holder = new KeyValueHolder();

				convertView = inflater.inflate(R.layout.item_uc_earning_detail_water, null);
				holder.keyText = (TextView)convertView.findViewById(R.id.vKey);
				holder.valueText = (TextView)convertView.findViewById(R.id.vValue);

				convertView.setTag(holder);
			}
			holder = (KeyValueHolder) convertView.getTag();

			UserServiceAddons.SettlementInfo.SettlementEntry entry = getEntry(position);

			holder.keyText.setText(entry.key);
			// The value is shown after the currency sign exactly as the entry holds it.
			holder.valueText.setText("￥" + entry.value);

			return convertView;
		}

		private static class KeyValueHolder {
			public TextView keyText;
			public TextView valueText;
		}

	}

}
