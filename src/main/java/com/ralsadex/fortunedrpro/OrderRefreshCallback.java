/*
 * Ends the main screen's pull-to-refresh animation when an order load finishes, whether or not it
 * succeeded, reaching the scroll view through the refresh listener's fragment.
 */
package com.ralsadex.fortunedrpro;

import com.ralsadex.fortunedrpro.order.ui.OrderListFragment;

class OrderRefreshCallback implements OrderListFragment.OrderLoadListener{
		
		final PullRefreshListener refreshListener;
		
		OrderRefreshCallback(PullRefreshListener refreshListener){
			this.refreshListener = refreshListener;			
		}

		
		@Override
		public void onOrdersLoaded(boolean isSuccess) {
			refreshListener.mainFragment.scrollView.onRefreshComplete();
			
		}
		
	}
