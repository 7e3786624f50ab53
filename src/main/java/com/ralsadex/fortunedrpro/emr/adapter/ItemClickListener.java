/*
 * Handles clicks on whole ChoiceAdapter rows: flips the row's check box, if present, which updates
 * checked records via the check listener, then forwards the click.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ChoiceAdapter adapter;
	
	ItemClickListener(ChoiceAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		ChoiceAdapter.ChoiceHolder holder = (ChoiceAdapter.ChoiceHolder) v.getTag();
		if(holder != null) {
			if(holder.checkBox != null) {
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
			}
		}
		if(adapter.clickListener != null) {
			adapter.clickListener.onClick(v);
		}
	}
}
