/*
 * Opens the detail screen for a tapped drug under an expanded drug group row. It looks the child
 * up in the fragment's result adapter, and the tap counts as handled only when a drug item was
 * found there.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.mhs.phone.db.bean.DrugGroup;

class ChildClickListener implements ExpandableListView.OnChildClickListener
{
    final SearchFragment fragment;

    ChildClickListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        boolean handled = false;

        DrugGroup.DrugSimpleItem child = (DrugGroup.DrugSimpleItem) fragment.resultAdapter.getChild(groupPosition, childPosition);
        if (child != null)
        {
            handled = true;

            SearchNavigator.openDrug(fragment, child.id);
        }

        return handled;
    }
}
