/*
 * Handles taps on top-level rows of the search results. Disease rows open their detail screen,
 * drug group rows expand, and more rows fetch the next page. In offline mode that page is read
 * from the local database and drawn at once. Otherwise it is requested from the server and
 * appended later by a load listener.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;

import java.util.List;

class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final SearchFragment fragment;

    GroupClickListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Returning true tells the list that the click is handled and stops it from expanding.
        // Title, split and text rows get this too.
        boolean hasNoChild = true;

        SearchFragment.ResultGroup group = fragment.groups.get(groupPosition);
        if (group.groupType == SearchFragment.ResultGroup.ResultGroupType.drugClassify)
        {
            hasNoChild = false;
        } else if (group.groupType == SearchFragment.ResultGroup.ResultGroupType.disease)
        {
            SearchNavigator.openDisease(fragment, group.id);
        } else if (group.groupType == SearchFragment.ResultGroup.ResultGroupType.diseaseMoreBtn)
        {
            // The offset counts pages, so it rises by one per tap, and the network load listener
            // lowers it again on failure.
            fragment.diseaseOffset += 1;
            if (fragment.offlineMode)
            {
                List<DiseaseInfo> diseaseList = fragment.searchDb.pageDiseasesByName(fragment.keyword, fragment.diseaseOffset, fragment.diseasePageSize);
                // A page with fewer rows than the page size ends paging and drops the more row.
                if (diseaseList.size() < fragment.diseasePageSize)
                {
                    fragment.hasMoreDiseases = false;
                } else
                {
                    fragment.hasMoreDiseases = true;
                }
                fragment.diseases.addAll(diseaseList);

                fragment.refreshResults();
            } else
            {
                fragment.api.searchDiseases(fragment.keyword, fragment.diseaseOffset, fragment.diseasePageSize, new DiseaseLoadListener(this));
            }
        } else if (group.groupType == SearchFragment.ResultGroup.ResultGroupType.drugMoreBtn)
        {
            fragment.drugOffset += 1;
            if (fragment.offlineMode)
            {
                List<DrugGroup> drugList = fragment.searchDb.searchDrugs(fragment.keyword, fragment.drugOffset, fragment.drugPageSize);
                if (drugList.size() < fragment.drugPageSize)
                {
                    fragment.hasMoreDrugs = false;
                } else
                {
                    fragment.hasMoreDrugs = true;
                }
                fragment.drugs.addAll(drugList);

                fragment.refreshResults();
            } else
            {
                fragment.api.queryGroupList(fragment.keyword, fragment.drugOffset, fragment.drugPageSize, new DrugLoadListener(this));
            }
        }

        // Only drug group rows return false, which lets the list toggle their drug children.
        return hasNoChild;
    }
}
