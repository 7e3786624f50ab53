/*
 * Shows the signed-in doctor's consultation records in a pull-to-refresh list, loading page 1 on
 * start and further pages as the user scrolls to the end. RecordListCallback replaces the records
 * and adapter on each first-page load, while LoadMoreScrollListener and LoadMoreCallback2 append
 * pages, using canLoadMore and the footer to mark a request in flight. RecordItemClickListener2
 * fetches one consultation's details, and ConsultDetailCallback2 opens its chat. loginInfo is set
 * in initTitle and must exist before any load is sent.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultRecordAdapter;
import com.ralsadex.mhs.phone.view.RefreshListView;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.List;

public class ClinicRecordListFragment extends PhoneBaseFragment {
	private View rootView;
	private LinearLayout emptyLayout;

	RefreshListView listView;
	ConsultRecordAdapter adapter;
	/**
	 * Null until the first page arrives; RecordListCallback replaces it and LoadMoreCallback2
	 * appends to it.
	 */
	List<ImConsultation> records;

	private TextView titleView;

	View footerView;
	/**
	 * Records per request, also used to work out the next page number from the row count.
	 */
	private int pageSize = 10;
	/**
	 * Page count reported with the first page; while it is 0 every scroll load is refused.
	 */
	int totalPage = 0;
	/**
	 * Cleared while a next-page request runs so further scroll events send no duplicate;
	 * LoadMoreCallback2 sets it again.
	 */
	boolean canLoadMore = true;
	LoginInfo loginInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_clinic_record_list, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		listView = (RefreshListView) rootView.findViewById(R.id.listView);
		// Built once and added to the list only while a next-page request is running.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);
		titleView = (TextView) rootView.findViewById(R.id.title_bar_title);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.noResultLayout);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before loadConsultList because it sets loginInfo, whose userId the request
		// uses.
		initTitle();
		initListeners();

		// The progress indicator stays until RecordListCallback dismisses it.
		showProgressIconFrg(getActivity(), R.id.bodyContent, true);
		loadConsultList();
	}

	private void initTitle() {
		loginInfo = UserMgr.getInstance(mContext).getLoginInfo();
		titleView.setText(mContext.getString(R.string.clinic_outcall_record));
	}

	private void initListeners() {
		rootView.findViewById(R.id.backBtn).setOnClickListener(new ClinicRecordBackListener(this));

		listView.setonRefreshListener(new RefreshListener(this));

		listView.setOnScrollListener(new LoadMoreScrollListener());
		listView.setOnItemClickListener(new RecordItemClickListener2(this));
	}

	/**
	 * Sends a next-page request once the last row of the list is on screen.
	 */
	final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
		/**
		 * Exposed so LoadMoreCallback2 can reach the fragment through this listener.
		 */
		final ClinicRecordListFragment owner = ClinicRecordListFragment.this;

		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {

		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
							 int totalItemCount) {
			listView.setOnScroll(firstVisibleItem);

			// True only when the final row is visible and the list is not empty.
			if (((listView.getLastVisiblePosition()) + 1 == totalItemCount)
					&& totalItemCount > 0) {
				// Subtracting 1 drops the leading row that the item click handler also skips, then
				// rounds the record count up to whole pages; +1 names the next page. For example
				// 11 rows give 10 % 10 == 0, so page 1 and then 2; 13 rows give 12 / 10 + 1 = 2
				// and then 3.
				int page = (totalItemCount - 1) % pageSize == 0 ?
						(totalItemCount - 1) / pageSize
						: (totalItemCount - 1) / pageSize + 1;
				page += 1;
				// Stops once the next page would lie beyond the server's total.
				if (page > totalPage) {
					return;
				}
				if (!canLoadMore) {
					return;
				}
				// Cleared before the request is sent so later scroll events return early until the
				// callback answers.
				canLoadMore = false;
				listView.addFooterView(footerView);
				// add load more data task
				ConsultationManager.getInstance(mContext).loadConsultRecords(loginInfo.userId,
						page, pageSize, new LoadMoreCallback2(this));
			}
		}
	}

	/**
	 * The progress dialog shown here is dismissed by ConsultDetailCallback2 when the details
	 * arrive.
	 */
	final void loadConsultDetail(long id) {
		showProgressDialog();
		ConsultApi.queryDoctorInfo(id, new ConsultDetailCallback2(this));
	}

	/**
	 * Always requests page 1; used on start and by pull-to-refresh, and its callback replaces the
	 * whole list.
	 */
	final void loadConsultList() {
		ConsultationManager.getInstance(mContext).loadConsultRecords(loginInfo.userId, 1, pageSize, new RecordListCallback(this));
	}

	/**
	 * Shows the empty layout when there is no adapter yet or it has no rows.
	 */
	final void updateEmptyView() {
		if (adapter != null && adapter.getCount() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}


}
