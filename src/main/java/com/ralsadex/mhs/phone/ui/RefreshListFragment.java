/*
 * Base class for paged lists with pull and load-more. onCreateView inflates the layout and wires
 * the list. The first onResume requests page 1 with InitialLoadCallback, and load-more requests
 * currentPage + 1 with NextPageLoadCallback. Subclasses supply the adapter, the page request and
 * item selection. The callbacks write back into items, currentPage, noMoreData and the views,
 * which the shared listeners read.
 */
package com.ralsadex.mhs.phone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有下拉刷新和上拉加载的的ListView
 */
public abstract class RefreshListFragment<T> extends PhoneBaseFragment {

    RefreshListViewV2 listView;
    View loadFailView;
    BaseListAdapter<T> adapter;
    /**
     * Every request asks for 20 items.
     */
    private final int pageSize = 20;

    /**
     * Once true, RefreshHandler reports load-more as disabled.
     */
    boolean noMoreData = false;
    /**
     * Last page that loaded successfully.
     */
    int currentPage = 1;

    private RefreshListViewV2.OnRefreshListenerV2 refreshListener = new RefreshHandler(this);

    List<T> items = new ArrayList<T>();

    View rootView = null;
    /**
     * Makes the first page load on the first onResume only, not on every return to the fragment.
     */
    boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_genic_refresh_list_frg, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (RefreshListViewV2) rootView.findViewById(R.id.vRefreshListView);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new RefreshItemClickListener(this));
        loadFailView = rootView.findViewById(R.id.vLoadingFail);
        // The fail view starts with the error tip; InitialLoadCallback swaps in the empty tip when
        // the first page is empty.
        TextView tipText = ((TextView) rootView.findViewById(R.id.vLoadFailTip));
        tipText.setText(getErrorTip());
        // Created without items; the callbacks hand it the items list later through setItems.
        adapter = createAdapter(null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            loadFirstPage();
            firstLoad = false;
        }
    }

    protected void loadFirstPage() {
        showProgressIconVG(rootView, R.id.vContentBodyView, false);
        // Reset before the request, so a reload restarts paging from the first page.
        currentPage = 1;
        requestPage(currentPage, pageSize, new InitialLoadCallback(this));
    }


    protected void loadPage(int page) {
        requestPage(page, pageSize, new NextPageLoadCallback(this));
    }

    /**
     * Ends the list view's indicator for the given action: 1 after the first page and 2 after a
     * later page.
     */
    protected void finishRefresh(int action) {
        if (listView != null) {
            listView.onAction(action);
        }
    }

    protected CharSequence getErrorTip() {
        return getResources().getText(R.string.tip_info_error);
    }

    protected CharSequence getEmptyTip() {
        return getResources().getText(R.string.tip_info_nodata);
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh stays off unless a subclass returns true.
     */
    protected boolean isPullEnabled() {
        return false;
    }

    protected void reloadData() {
        loadFirstPage();
    }

    protected abstract BaseListAdapter<T> createAdapter(List<T> items);

    protected abstract void requestPage(int page, int pageSize, PageLoadCallback<T> loadCallback);

    protected abstract void onItemSelected(int position, T item);


    /**
     * Implemented by InitialLoadCallback and NextPageLoadCallback; requestPage implementations
     * call it with the result.
     */
    public static interface PageLoadCallback<T> {
        /**
         * @param status   执行结果, 200表示成功, 其他失败
         * @param total    刷新列表的每项总数
         * @param page     返回一个页码页码
         * @param maxPage  最大业码，对于无上拉加载，将其值设置为-1, 其他表示有上拉加载，如果最大页码不大于页码，表示没有更多数据可以加载
         * @param elements 返回的每项数据
         */
        public void onPageLoaded(Integer status, int total, int page, int maxPage, List<T> elements);
    }


}
