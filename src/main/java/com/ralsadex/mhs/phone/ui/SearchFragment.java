/*
 * Abstract search screen with paged results. onCreateView calls initData, inflates the layout,
 * binds the views and calls the subclass's setupViews. onActivityCreated shows stored history for
 * bctag and wires the listeners. The search button calls doSearch, which requests page 1 with
 * SearchFirstPageCallback; that callback replaces the adapter. Scrolling to the end calls
 * loadMore, and SearchNextPageCallback appends the next page. hasMore and noMoreData together
 * decide whether scrolling may load again.
 */
package com.ralsadex.mhs.phone.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.db.SearchHistoryStore;
import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;
import com.ralsadex.mhs.phone.ui.search.SearchHistoryLoader;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchFragment<T> extends PhoneBaseFragment {
    /**
     * Results per request; the scroll listener also uses this value to work out the next page
     * number.
     */
    protected int pageSize = 10;
    /**
     * Shared with the callbacks: SearchFirstPageCallback replaces its contents and
     * SearchNextPageCallback appends to it.
     */
    List<T> items = new ArrayList<T>();
    BaseListAdapter<T> adapter;
    protected View searchView;

    protected EditText searchInput;
    protected View searchButton;
    protected View resultLayout;

    protected TextView loadFailText;
    protected TextView emptyText;
    LinearLayout loadFailLayout;

    protected RefreshListView resultList;
    /**
     * loadMore sets this to false while a page is pending and SearchNextPageCallback sets it back
     * to true, so one scroll cannot start a second load at the same time.
     */
    boolean hasMore = true;
    /**
     * Captured in doSearch, so later pages keep using it even if the input text changes.
     */
    private String keyword;

    protected TextView resultOverview;
    protected View dividerLine;

    /**
     * Footer shown at the bottom of the list while a further page loads.
     */
    View loadMoreFooter;

    /**
     * The callbacks set this when the last page or an empty page arrives; each new search resets
     * it.
     */
    boolean noMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout is inflated, so the view fields are not yet bound.
        initData();
        searchView = inflater.inflate(R.layout.frg_genic_standard_search, container, false);
        bindViews(searchView);
        return searchView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // History is shown before any search, in the list whose adapter the first search result
        // later replaces.
        showHistory();
        bindListeners();
        super.onActivityCreated(savedInstanceState);
    }

    protected void showHistory() {
        // Without a bctag, no history adapter is set.
        if (bctag != null) {
            resultList.setAdapter(new SearchHistoryLoader(mContext, bctag));
            resultList.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View searchView) {
        searchInput = ((EditText) searchView.findViewById(R.id.searchContentText));
        searchButton = searchView.findViewById(R.id.searchImageView);
        resultLayout = searchView.findViewById(R.id.vResultOverviewLayout);
        loadFailLayout = ((LinearLayout) searchView.findViewById(R.id.loadingFail));
        resultList = ((RefreshListView) searchView.findViewById(R.id.resultListView));
        // Inflated with no parent because it is attached later through addFooterView.
        loadMoreFooter = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);
        resultOverview = ((TextView) searchView.findViewById(R.id.vResultOverview));
        dividerLine = searchView.findViewById(R.id.vResultDividerLine);
        loadFailText = (TextView) searchView.findViewById(R.id.tvLoadFail);
        emptyText = (TextView) searchView.findViewById(R.id.vEmptyResult);
        setupViews();
    }

    private void bindListeners() {
        TitleBarHelper.setBackButtonListener(searchView, new SearchBackClickListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        resultList.setOnScrollListener(new LoadMoreScrollListener());
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    /**
     * An index past the stored entries clears all history for bctag and empties the history
     * adapter. Any other index copies that entry's keyword into the input without searching.
     */
    protected void onHistoryItemClick(int index) {
        SearchHistoryStore store = new SearchHistoryStore(mContext);
        List<SearchHistory> histories = store.getHistory(bctag);
        if (index >= histories.size()) {
            store.deleteHistory(bctag);
            if (resultList.getWrapperdAdapter() instanceof SearchHistoryLoader) {
                ((SearchHistoryLoader) resultList.getWrapperdAdapter()).setHistories(null);
                ((BaseAdapter) resultList.getWrapperdAdapter()).notifyDataSetChanged();
            }
        } else {
            searchInput.setText(histories.get(index).keyword);
        }
        store.close();
    }

    /**
     * Hides the keyboard, shows progress, fixes the keyword, re-enables paging and requests page
     * 1.
     */
    final void doSearch() {
        hideSoftKeyBoard();
        showProgressIconFrg(getActivity(), R.id.vContentBodyView, false);
        keyword = searchInput.getText().toString();
        noMoreData = false;
        requestSearch(keyword, 1, pageSize, new SearchFirstPageCallback(this));
    }

    public void loadMore(int page) {
        // Blocks further scroll-triggered loads until the callback resets it; the footer added
        // next is removed by SearchNextPageCallback.
        hasMore = false;
        resultList.addFooterView(loadMoreFooter);
        requestSearch(keyword, page, this.pageSize, new SearchNextPageCallback(this));
    }

    @Override
    public void paintFragmentSkin() {
        // The skin colour falls back to the title_bar_bg resource colour.
        int color = SkinManager.getSkinColor(mContext, "title_bar_bg", getResources().getColor(R.color.title_bar_bg));
        resultOverview.setTextColor(color);
        dividerLine.setBackgroundColor(color);
        searchButton.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext, "shape_genic_search_icon", R.drawable.shape_genic_search_icon));
        super.paintFragmentSkin();
    }

    protected abstract void setupViews();

    protected abstract BaseListAdapter<T> createAdapter(List<T> items, String keyword);

    protected abstract void onItemSelected(int pos, T t);

    protected abstract void showEmpty();

    protected abstract void initData();

    /**
     * Requests one page of search results.
     *
     * @param keyword  the search keyword.
     * @param page     page number, starting at 1
     * @param pageSize the number of items per page.
     * @param callback receives the result
     */
    protected abstract void requestSearch(String keyword, int page, int pageSize,
                                          SearchPageCallback<T> callback);


    public static interface SearchPageCallback<T> {

        /**
         * @param status   执行结果, 200表示成功, 其他失败
         * @param total    结果总数
         * @param page     页码
         * @param maxPage  最大页码
         * @param elements 返回的每项数据
         */
        public void onSearchPageLoaded(Integer status, int total, int page, int maxPage, List<T> elements);
    }

    /**
     * Calls loadMore when the last row comes into view, but only while a BaseListAdapter of
     * results is shown, not history.
     */
    private final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (resultList.getWrapperdAdapter() instanceof BaseListAdapter) {
                int lastRs = resultList.getLastVisiblePosition();
                int countNum = totalItemCount - 1;
                // Requires the list to be scrolled away from its first row, so a list that fits on
                // screen never triggers a load.
                if (firstVisibleItem != 0 && countNum > 0 && lastRs >= countNum) {
                    // Counts how many pages the rows fill, then asks for the next one. With
                    // pageSize 10, totalItemCount 11 gives countNum 10, page 1, then 2.
                    // totalItemCount 16 gives countNum 15, page 2, then 3.
                    int page = 0;
                    if (countNum % pageSize == 0) {
                        page = countNum / pageSize;
                    } else {
                        page = countNum / pageSize + 1;
                    }

                    page++;
                    // Both guards must allow the load, and a search must already have set a
                    // keyword.
                    if (!noMoreData && hasMore) {
                        if (!TextUtils.isEmpty(keyword)) { // 确保编辑框有关键字
                            loadMore(page);
                        }
                    }
                }
            }
        }
    }
}
