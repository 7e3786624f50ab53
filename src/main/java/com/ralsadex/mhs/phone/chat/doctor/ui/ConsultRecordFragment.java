/*
 * Shows a patient's consultation records as a paged pull-to-refresh list. onActivityCreated reads
 * patientId from the activity intent, binds the back, refresh, scroll and item listeners, then
 * requests page 1. ConsultListCallback replaces the list and adapter on each page-1 result.
 * LoadMoreScrollListener asks for the next page when the last row comes into view, and
 * LoadMoreCallback appends it. The package-private fields are the state these helper classes read
 * and write, and tapping a record loads its consultation through ConsultCreateCallback, which
 * opens the chat.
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

import java.util.List;

/**
 * Consultantion record fragment.
 * <p>
 * <ul>
 * <li>load record of the consultantion</li>
 * </ul>
 *
 */
public class ConsultRecordFragment extends PhoneBaseFragment {

    RefreshListView listView;
    ConsultRecordAdapter adapter;
    /**
     * Replaced wholesale by each page-1 result and grown by load-more pages; null until the first
     * successful load.
     */
    List<ImConsultation> consultations;

    View footerView;

    private long patientId;

    /**
     * Rows per request, and also the divisor LoadMoreScrollListener uses to work out the next
     * page.
     */
    private int pageSize = 10;
    /**
     * Page count from the last page-1 result; no page above it is requested.
     */
    int totalPages = 0;
    /**
     * True when a load-more request may start; cleared while one is in flight and left false after
     * a failed page.
     */
    boolean isLoadingMore = true;

    private TextView titleText;

    private View rootView;
    private LinearLayout noResultLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_clinic_record_list, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before loadConsultations so the query uses the intent's patientId; with no extras
        // it stays 0.
        initTitle();

        bindListeners();

        showProgressIconFrg(getActivity(),R.id.bodyContent,true);

        loadConsultations();
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.listView);
        // Inflated without a parent and attached only while a further page loads.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);

        titleText = (TextView) rootView.findViewById(R.id.title_bar_title);
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.noResultLayout);
    }

    private void initTitle() {
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            patientId = b.getLong("patientId");
        }
        titleText.setText(mContext.getString(R.string.clinic_consultation_record));
    }

    private void bindListeners() {
        rootView.findViewById(R.id.backBtn).setOnClickListener(new BackClickListener2(this));

        listView.setonRefreshListener(new PullRefreshListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener());
        listView.setOnItemClickListener(new RecordItemClickListener(this));
    }

    /**
     * Load consult detail.
     *
     * @param consultId the consult id
     */
    final void loadConsultDetail(long consultId) {
        // The dialog stays up until ConsultCreateCallback dismisses it, whatever the outcome.
        showProgressDialog();
        ConsultApi.queryDoctorInfo(consultId, new ConsultCreateCallback(this));
    }

    /**
     * load consultations
     */
    final void loadConsultations() {
        // Always page 1, for both the first load and pull-to-refresh.
        ConsultationManager.getInstance(mContext).queryRecordsById(patientId,
                1, pageSize, new ConsultListCallback(this));
    }

    /**
     * No adapter yet, or one with no rows, shows the no-result layout, for example after a failed
     * first load.
     */
    final void updateEmptyView() {
        if (adapter != null && adapter.getCount() > 0) {
            noResultLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        // enclosing fragment, used by the load-more callback
        final ConsultRecordFragment owner = ConsultRecordFragment.this;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            listView.setOnScroll(firstVisibleItem);
            // True once the last row, counting the header, is on screen.
            if (listView.getLastVisiblePosition() + 1 == totalItemCount
                    && totalItemCount > 0) {
                // Rows loaded so far less the header at position 0. These are rounded up to whole
                // pages, then one is added. With 10 records, total is 11, pages is 10, page is 1,
                // so page 2 is requested.
                int pages = totalItemCount - 1;

                int page = pages % pageSize == 0 ? pages / pageSize
                        : pages / pageSize + 1;
                page = page + 1;

                // The flag is cleared before the call so repeated onScroll events don't send the
                // same page twice.
                if (page <= totalPages && isLoadingMore) {
                    isLoadingMore = false;
                    // Shown during the request; LoadMoreCallback removes it.
                    listView.addFooterView(footerView);

                    ConsultationManager.getInstance(mContext).queryRecordsById(
                            patientId, page, pageSize,
                            new LoadMoreCallback(this));
                }
            }
        }

    }
}
