/*
 * When the delete dialog's positive button is pressed, removes both entries of the pair holding
 * the long-pressed row, then refreshes the list.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener owner;
	
	DeleteConfirmListener(ItemLongClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 4 removes 4, then the shifted 5. Index 5 removes 5, then 4.
		if (this.owner.owner.selectedIndex % 2 == 0){
			this.owner.owner.periods.remove(this.owner.owner.selectedIndex);
			this.owner.owner.periods.remove(this.owner.owner.selectedIndex);
		}else{
			this.owner.owner.periods.remove(this.owner.owner.selectedIndex);
			this.owner.owner.periods.remove(this.owner.owner.selectedIndex-1);
		}
		this.owner.owner.periodAdapter.notifyDataSetChanged();
	}
}
