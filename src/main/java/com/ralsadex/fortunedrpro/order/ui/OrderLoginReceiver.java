/*
 * Forwards user login and logout broadcasts to the order list fragment so it reloads or clears
 * orders, and ignores token events.
 */
package com.ralsadex.fortunedrpro.order.ui;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.user.v2.mgr.UserEventReceiverBase;

class OrderLoginReceiver extends UserEventReceiverBase {
    final OrderListFragment fragment;

    OrderLoginReceiver(OrderListFragment orderListFragment) {
        super();
        fragment = orderListFragment;
    }

    @Override
    protected void onLogoutEnd(Context context, Intent intent) {
        fragment.onLogout();
    }

    @Override
    protected void onTokenEnd(Context context, Intent intent) {
    }

    /**
     * On login the fragment redraws, requests doctor info and loads the selected week.
     */
    @Override
    protected void onLoginEnd(Context context, Intent intent) {
        fragment.onLoginSuccess();
    }
}
