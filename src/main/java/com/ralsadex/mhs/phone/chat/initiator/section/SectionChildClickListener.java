/*
 * Handles a tap on a sub-department in SectionSelectDialog. It dismisses and clears the dialog,
 * then resolves the child through the dialog's groups and children map and reports the child's id
 * and name to the dialog's listener. It relies on fields that show fills in.
 */
package com.ralsadex.mhs.phone.chat.initiator.section;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

import java.util.List;

class SectionChildClickListener implements ExpandableListView.OnChildClickListener {
	final SectionSelectDialog sectionDialog;
	
	SectionChildClickListener(SectionSelectDialog sectionDialog) {
		this.sectionDialog = sectionDialog;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (sectionDialog.dialog != null) {
			sectionDialog.dialog.dismiss();
			sectionDialog.dialog = null;
		}
		
		String sectionName = null;
		if (sectionDialog.sections != null
				&& sectionDialog.sections.size() > groupPosition) {
			DepartmentNode group = sectionDialog.sections.get(groupPosition);

			List<DepartmentNode> children = sectionDialog.childrenByGroup
					.get(group.did);
			if (children != null && children.size() > childPosition) {
				DepartmentNode child = children.get(childPosition);
				// If either lookup fails, id keeps the value the list passed in and the name stays
				// null. A zero id sends no callback.
				id = child.did;
				sectionName = child.name;
			}
		}
		if (0L != id && sectionDialog.listener != null) {
			sectionDialog.listener.onSectionSelected(sectionDialog, id,
					sectionName);
		}
		// Returning true marks the click as handled.
		return true;
	}

}
