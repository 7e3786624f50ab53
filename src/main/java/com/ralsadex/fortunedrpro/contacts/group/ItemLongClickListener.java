/*
 * Opens a menu for a long-pressed row, reading the group and child positions that the adapter
 * stored as keyed view tags. Group rows get the group menu and patient rows get the contact menu.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.Group;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final ContactGroupFragment fragment;
	ItemLongClickListener(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		int groupIndex = (Integer) view.getTag(R.id.vDummyGroup);
		int childIndex = (Integer) view.getTag(R.id.vDummyChild);
		
		// Example: the tag pair (2, -1) is the third group's header row, and (2, 0) is that
		// group's first patient.
		if(childIndex == -1){
			// 分组列表
			Group group = this.fragment.adapter.groups[groupIndex];
			this.fragment.showGroupMenu(this.fragment.getActivity(), group.id, group.name, group.type);
		}else{
			// 人员列表
			Group group = this.fragment.adapter.groups[groupIndex];
			Patient patient = this.fragment.adapter.getChildItem(groupIndex, childIndex);
			// Type 0 groups pass -1 as the group, which showContactMenu treats as no group and
			// answers with the move action only.
			if(group.type == 0) {//系统默认分组
				this.fragment.showContactMenu(this.fragment.getActivity(), -1, patient.patientId, patient.name);
			}else {//用户自己分组
				this.fragment.showContactMenu(this.fragment.getActivity(), group.id, patient.patientId, patient.name);
			}
		}
		// Returning true consumes the long press.
		return true;
	}
}
