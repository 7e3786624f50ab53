/*
 * On a long press, stores the row index on the fragment. For rows past the first pair, it asks for
 * confirmation before DeleteConfirmListener removes that row's pair.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;

/**
 * 长按删除事件处理
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PeriodSelectFragment owner;
	
	ItemLongClickListener(PeriodSelectFragment owner){
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.owner.selectedIndex = position;
		// Rows 0 and 1 form the initial pair and are never deleted. Returning true consumes the
		// press in both cases.
		if (position >= 2){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage(R.string.add_visit_calendar_period_delete);
			builder.setPositiveButton(R.string.add_visit_calendar_new_ok, new DeleteConfirmListener(this));
			builder.setNegativeButton(R.string.add_visit_calendar_new_cancel, null);
			builder.create().show();
		}
		return true;
	}

}
