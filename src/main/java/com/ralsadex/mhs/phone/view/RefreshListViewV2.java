/*
 * Adds a load-more footer to the pull-to-refresh list and routes both features through one
 * OnRefreshListenerV2. setOnRefreshListener sends pull refreshes through a RefreshListenerBridge
 * when the listener enables pulling. It also installs a scroll listener that adds the footer and
 * notifies the listener when the list nears its end. The caller then reports back through
 * onAction: ACTION_REFRESH ends the header refresh, and ACTION_FOOTER_RESET removes the footer and
 * rearms loading.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.ralsadex.mhs.phone.utilities.R;

public class RefreshListViewV2 extends RefreshListView {
	
	private View footerView;
	OnRefreshListenerV2 refreshListener2;

	public RefreshListViewV2(Context context) {
		super(context);
	}

	public RefreshListViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListenerV2 listener) {
		refreshListener2 = listener;
		if ( listener!=null && listener.isPullEnabled() )
			super.setonRefreshListener(new RefreshListenerBridge(this));
		else
			super.setonRefreshListener(null);
		
		// With load-more off or no listener, any footer is removed and footerState returns to
		// DONE.
		if ( listener==null || !listener.isLoadMoreEnabled() ) {
			onAction(2);
		}
		
		super.setOnScrollListener(new LoadMoreScrollListener());
	}

	private final class LoadMoreScrollListener implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			setOnScroll(firstVisibleItem);
			
			if ( refreshListener2!=null && refreshListener2.isLoadMoreEnabled() ) {
				// Fires when the last item is one position past the visible range; for example,
				// total 20, first 5, visible 14 gives 5+14+1=20. Lists still showing their first
				// row never trigger.
				if ( firstVisibleItem>0 && (firstVisibleItem + visibleItemCount + 1) == totalItemCount && totalItemCount > 0 ) {
					// Adding the footer sets footerState to REFRESHING, which blocks further
					// triggers until ACTION_FOOTER_RESET restores DONE; the listener is notified
					// even if no footer could be inflated.
					if ( footerState == STATE_DONE && state==STATE_DONE ) {
						if ( getFooterView()!=null ) {
							footerState = STATE_REFRESHING;
							addFooterView(getFooterView());
						}
						refreshListener2.onAction(OnRefreshListenerV2.ACTION_FOOTER_RESET);
					}
				}
			}
		}
	}

	private View getFooterView() {
		View result = null;
		
		// The footer is inflated once and cached, so the same instance is added and later removed.
		if ( footerView!=null )
			result = footerView;
		else {
			if ( inflater!=null ) {
				footerView = inflater.inflate(R.layout.refresh_list_footer, null);
				result = footerView;
			}
		}
		
		return result;
	}

	public interface OnRefreshListenerV2 {
		public static final int ACTION_REFRESH=1;
		public static final int ACTION_FOOTER_RESET=2;
		public boolean isPullEnabled();
		public boolean isLoadMoreEnabled();
		public void onAction(int action);
	}

	public void onAction(int action) {
		if ( action==OnRefreshListenerV2.ACTION_REFRESH )
			onRefreshComplete();
		else if ( action==OnRefreshListenerV2.ACTION_FOOTER_RESET ) {
			// Removal happens only if a footer exists and was inflated; footerState resets either
			// way.
			if (getFooterViewsCount() > 0 && footerView != null)
				removeFooterView(footerView);
			footerState = STATE_DONE;
		}
	}
	
	public boolean isBusy() {
		// Busy while either the header or the footer has not returned to DONE.
		return state != STATE_DONE || footerState != STATE_DONE;
	}

	/** The conversation history's name for onAction. */
	public void setRefreshState(int action) {
		onAction(action);
	}
}
