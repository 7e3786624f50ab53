/*
 * Adapts RefreshListView's refresh callback for RefreshListViewV2, passing each refresh on as
 * onAction(1) when refreshListener2 is set.
 */
package com.ralsadex.mhs.phone.view;

/**
 * Bridge between the two types of listeners.
 */
class RefreshListenerBridge implements RefreshListView.OnRefreshListener
{
	final RefreshListViewV2 listView;
	
	RefreshListenerBridge(RefreshListViewV2 listView)
	{
		this.listView = listView;
	}
	
	@Override
	public void onRefresh()
	{
		if (listView.refreshListener2 != null)
			listView.refreshListener2.onAction(1);
	}
}
