/*
 * Base fragment for paged keyword search screens. Subclasses supply the data setup, the view
 * setup, the adapter and the request itself, while this class wires the shared layout, the history
 * list and paging. Before any search the list holds a SearchHistoryLoader, and the scroll listener
 * pages only once a BaseListAdapter is in place. search() asks for page 1, and reaching the bottom
 * calls loadMore with the same keyword for the next page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.db.SearchHistoryStore;
import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;
import com.ralsadex.mhs.phone.ui.search.SearchHistoryLoader;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面基类
 */
public abstract class BaseSearchFragment<T> extends PhoneBaseFragment {

	protected View rootView;

	/** 搜索输入框 */
	protected EditText searchEdit;

	/** 搜索结果概述 */
	protected TextView overviewText;

	/** 搜索列表 */
	protected RefreshListView resultList;

	/** 搜索标题图标 */
	protected ImageView searchIcon;
	/** 每页数据量 */
	protected int pageSize = 10;
	List<T> items = new ArrayList<T>();
	BaseListAdapter<T> adapter;

	View footerView;

	/**
	 * Cleared by loadMore before each page request, so further scrolling cannot start a second
	 * load; this class never sets it back to true.
	 */
	boolean hasMore = true;

	protected LinearLayout failLayout;

	protected TextView failText;

	boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData runs before the layout is inflated, so no views exist yet. initViews, called at
		// the end of bindViews, is the first point where they are found.
		initData();
		rootView = inflater.inflate(R.layout.frg_genic_header_search, container, false);
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setupAdapter();
		bindListeners();
		super.onActivityCreated(savedInstanceState);
	}

	protected void setupAdapter() {
		// bctag is inherited; without it the list starts with no adapter at all.
		if (bctag != null) {
			SearchHistoryLoader loader = new SearchHistoryLoader(mContext, bctag);
			resultList.setAdapter(loader);
		}
	}

	protected abstract void initData();

	private void bindViews(View rootView) {
		searchEdit = (EditText) rootView.findViewById(R.id.searchContentText);
		searchIcon = (ImageView) rootView.findViewById(R.id.searchImageView);
		failLayout = (LinearLayout) rootView.findViewById(R.id.loadingFail);
		resultList = (RefreshListView) rootView.findViewById(R.id.resultListView);
		footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);
		overviewText = (TextView) rootView.findViewById(R.id.vResultOverview);
		failText = (TextView) rootView.findViewById(R.id.tvLoadFail);

		initViews();
	}

	private void bindListeners() {
		TitleBarHelper.setBackButtonListener(rootView, new SearchBackClickListener(this));
		searchIcon.setOnClickListener(new SaveSearchClickListener(this));
		resultList.setOnScrollListener(new LoadMoreListener());
		resultList.setOnItemClickListener(new AdapterItemClickListener(this));
	}

	/**
	 * 初始化搜索结果列表
	 */
	protected abstract void initViews();
	
	/**
	 * 获取可以支持搜索的历史类型
	 */
	protected abstract int getHistoryType();

	/**
	 * 自定义适配器
	 * 
	 * @return
	 */
	protected abstract BaseListAdapter<T> createAdapter(List<T> items, String keyword);

	/**
	 * 点击事件
	 */
	protected abstract void onItemSelected(int position, T item);

	/**
	 * 点击历史记录项
	 * 
	 * @param pos
	 *            超出历史记录数量时清空历史，否则填入第pos项的关键字
	 */
	protected void removeHistory(int pos) {
		SearchHistoryStore store = new SearchHistoryStore(mContext);
		List<SearchHistory> histories = store.getHistory(this.bctag);

		// With 3 stored histories, pos 3 or more deletes them all and empties the loader shown in
		// the list. pos 0 to 2 copy that entry's keyword into the search box.
		if (pos >= histories.size()) {
			store.deleteHistory(this.bctag);
			// 更新历史记录
			if (resultList.getWrapperdAdapter() instanceof SearchHistoryLoader) {
				((SearchHistoryLoader) resultList.getWrapperdAdapter()).setHistories(null);
				((BaseAdapter) resultList.getWrapperdAdapter()).notifyDataSetChanged();
			}
		} else {
			searchEdit.setText(histories.get(pos).keyword);
		}
		store.close();
	}

	final void search() {
		hideSoftKeyBoard();
		showProgressIconFrg(getActivity(), R.id.vContentBodyView, false);

		// Kept in a field so later pages reuse the keyword that was searched, even if the box text
		// changes afterwards.
		keyword = searchEdit.getText().toString();

		// Fully qualified to pick the top-level callback class rather than the nested
		// SearchResultCallback interface of the same name.
		requestSearch(keyword, 1, pageSize, new com.ralsadex.mhs.phone.ui.SearchResultCallback(this));

	}

	private String keyword;

	/**
	 * 加载更多
	 * 
	 * @param page
	 *            页数
	 */
	public void loadMore(int page) {
		hasMore = false;

		resultList.addFooterView(footerView);
		// The page number comes from the scroll listener, and the reply goes to LoadMoreCallback
		// instead of the first-page callback.
		requestSearch(keyword, page, pageSize, new LoadMoreCallback(this));

	}

	/**
	 * 搜索
	 * 
	 * @param keyword
	 *            关键字
	 * @param page
	 *            页
	 * @param pageSize
	 *            每页数量
	 * @param callback
	 *            {@link SearchResultCallback}搜索结果回调
	 * 
	 */
	protected abstract void requestSearch(String keyword, int page, int pageSize, SearchResultCallback<T> callback);

	public interface SearchResultCallback<T> {
		/**
		 * 搜索结果回调
		 * 
		 * @param errorCode
		 *            错误码
		 * @param page
		 *            页号
		 * @param total
		 *            数据总量
		 * @param pageCount
		 *            每页数量
		 * @param list
		 *            数据结果
		 */
		public void onResult(Integer errorCode, int page, int total, int pageCount, List<T> list);
	}

	private final class LoadMoreListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Paging applies only to results: while the history loader is the list's adapter,
			// scrolling loads nothing.
			if (!(resultList.getWrapperdAdapter() instanceof BaseListAdapter)) {
				return;
			}

			int lastVisibleItem = resultList.getLastVisiblePosition();

			int maxVisibleItemIndex = totalItemCount - 1;

			if (firstVisibleItem != 0 && maxVisibleItemIndex > 0 && lastVisibleItem >= maxVisibleItemIndex) {
				int maxPage = 1;
				// 获取当前总页数
				if (maxVisibleItemIndex % pageSize == 0) {
					maxPage = maxVisibleItemIndex / pageSize;
				} else {
					maxPage = maxVisibleItemIndex / pageSize + 1;
				}
				// 获取最后添加项最后索引的页号
				maxPage = maxPage + 1;

				if (!loading) {
					// An empty or null keyword means no search has run yet, so there is nothing to
					// page.
					if (hasMore && !TextUtils.isEmpty(keyword)) {
						loadMore(maxPage);
					}
				}
			}
		}
	}
}
