/*
 * Returns the tapped department and its parent group as the activity result: name and id are the
 * child's name and did, and pname and pid are the group's. Child ids are returned unchanged,
 * unlike group picks, which SelectSectionGroupClickListener encodes as negative values.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SelectSectionChildClickListener.java</li>
 *</ul>
 *
 */
class SelectSectionChildClickListener implements ExpandableListView.OnChildClickListener {
	final SelectSectionActivity activity;
	SelectSectionChildClickListener(SelectSectionActivity _activity) {
		activity = _activity;
    }

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		DepartmentNode parentNode = (DepartmentNode)activity.adapter.getGroup(groupPosition);
		DepartmentNode selectNode = (DepartmentNode)activity.adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent();
		intent.putExtra("name", selectNode.name);
		intent.putExtra("id", selectNode.did);
		intent.putExtra("pname", parentNode.name);
		intent.putExtra("pid", parentNode.did);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	    return false;
	}
}
