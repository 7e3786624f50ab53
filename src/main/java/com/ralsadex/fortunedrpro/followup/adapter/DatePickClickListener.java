/*
 * Click handler for a PlanEditAdapter row's date: it reads the date text currently shown and asks
 * the owner adapter to open a date picker starting from it.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class DatePickClickListener implements View.OnClickListener {
    final PlanEditAdapter owner;
    final PlanEditAdapter.ViewHolder holder;
    final FollowUpItem item;

    DatePickClickListener(PlanEditAdapter owner, PlanEditAdapter.ViewHolder holder, FollowUpItem item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    public void onClick(View view) {
        String date = this.holder.dateView.getText().toString();
        // The DateSetListener keeps this listener as its parent so it can reach the same holder
        // and item when a date is confirmed.
        this.owner.showDatePicker(date, new DateSetListener(this));
    }
}
