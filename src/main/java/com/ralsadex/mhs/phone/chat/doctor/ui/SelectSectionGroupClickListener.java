/*
 * Selecting a whole group returns its name and an id encoded as -100 minus its did; for example,
 * did 7 gives -107. With non-negative dids, a group id is therefore -100 or lower and cannot match
 * a child's did or the -1 of the all row.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SelectSectionGroupClickListener.java</li>
 *</ul>
 *
 */
class SelectSectionGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SelectSectionActivity activity;
	SelectSectionGroupClickListener(SelectSectionActivity _activity) {
		activity = _activity;
    }

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		DepartmentNode selectNode = (DepartmentNode)activity.adapter.getGroup(groupPosition);
		Intent intent = new Intent();
		intent.putExtra("name", selectNode.name);
		intent.putExtra("id", (long)(-100) - selectNode.did);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// Returning true consumes the click, so the group does not expand or collapse before the
		// activity finishes.
		return true;
	}
}
