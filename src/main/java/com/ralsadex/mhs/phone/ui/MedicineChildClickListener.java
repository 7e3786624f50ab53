/*
 * Forwards a child-row tap in the drug list to MedicineChoiceFragment.onMedicineSelected with the
 * row id. Returning false reports the click to the list as not handled.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;
import android.widget.ExpandableListView;

class MedicineChildClickListener implements ExpandableListView.OnChildClickListener {
	final MedicineChoiceFragment fragment;

	MedicineChildClickListener(MedicineChoiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		fragment.onMedicineSelected(id);
		return false;
	}
}
