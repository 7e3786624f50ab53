/*
 * Runs when the user pulls the main scroll view down: it reloads bulletins and orders, and only
 * the order load's callback ends the refresh animation.
 */
package com.ralsadex.fortunedrpro;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>{
		
		final MainFragment mainFragment;
		
		PullRefreshListener(MainFragment mainFragment){
			this.mainFragment = mainFragment;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			mainFragment.loadBulletins();
			mainFragment.orderFragment.loadOrders( new OrderRefreshCallback(this));
		}
	}
