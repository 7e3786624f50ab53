/*
 * Keeps the adapter's selection in step with toggled radio buttons and check boxes, reading the
 * row's record from the button's tag.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ralsadex.fortunedrpro.emr.model.Record;

class ChoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ChoiceAdapter adapter;
	
	ChoiceCheckListener(ChoiceAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Record r = (Record) buttonView.getTag();
		if(r != null) {
			if(adapter.choiceMode == ChoiceAdapter.MODE_SINGLE) {
				if(isChecked) {
					if(adapter.selectedView != null && adapter.selectedRecord != null) {
						// When a different record is chosen, the previously chosen radio button is
						// unchecked with its listener detached, so unchecking it does not re-enter
						// this method; uncheck events are otherwise ignored in single mode.
						if(adapter.selectedView != buttonView && adapter.selectedRecord.getId() != r.getId()) {
							((RadioButton)adapter.selectedView).setOnCheckedChangeListener(null);
							((RadioButton)adapter.selectedView).setChecked(false);
							((RadioButton)adapter.selectedView).setOnCheckedChangeListener(adapter.checkedListener);
						}
					}
					adapter.selectedView = buttonView;
					adapter.selectedRecord = r;
				}
			} else if(adapter.choiceMode == ChoiceAdapter.MODE_MULTI) {
				if(isChecked) {
					adapter.checkedRecords.put(r.getId(), r);
				} else {
					adapter.checkedRecords.remove(Integer.valueOf(r.getId()));
				}
			}
		}
	}
}
