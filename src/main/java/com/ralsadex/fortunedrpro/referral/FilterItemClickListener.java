/*
 * Applies a choice from the owner's filter popup. The clicked label goes into the department label
 * or the city label, depending on owner.isDeptMode, and is turned into a matching id through the
 * department or province lookup map. The popup is then closed and the doctor list is reloaded with
 * the new filter.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.lookup.DepartmentMap;
import com.ralsadex.fortunedrpro.lookup.ProvinceMap;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final ReferredDoctorFragment owner;

    FilterItemClickListener(ReferredDoctorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // get the clicked item name
        String itemValue = owner.popupItems.get(position);
        // map the name to its id
        if (owner.isDeptMode) {
            owner.deptLabel.setText(itemValue);
            // The all-departments entry, and the all entry for cities below, clear the id to an
            // empty string instead of looking it up.
            if (itemValue.equals("全部科室")) {
                owner.deptId = "";
            }else{
                owner.deptId = "" + DepartmentMap.departments.get(itemValue);
            }
        } else {
            owner.cityLabel.setText(itemValue);
            if (itemValue.equals("全部")) {
                owner.cityId = "";
            }else{
                owner.cityId = "" + ProvinceMap.provinces.get(itemValue);
            }
        }
        //dismiss
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
        //load data
        owner.loadDoctorList();
    }
}
