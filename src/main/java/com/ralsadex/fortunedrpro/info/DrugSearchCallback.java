/*
 * Receives the drug half of a fresh search. A 200 reply replaces the drug groups and sets the more
 * flag, and any other reply keeps the old list.
 */
package com.ralsadex.fortunedrpro.info;

import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.List;

class DrugSearchCallback implements MainService.GroupListCallback
{
    final SearchFragment fragment;

    DrugSearchCallback(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer result, List<DrugGroup> drugList)
    {
        // This is counted whatever the result, so a failed request still lets the progress icon
        // close.
        fragment.responseCount++;

        if (result.intValue() == 200)
        {
            fragment.drugs.clear();
            fragment.drugs.addAll(drugList);

            // With a page size of 5, a reply of 3 groups ends paging, while a reply of 5 groups
            // shows a more row.
            if (drugList.size() < fragment.drugPageSize)
            {
                fragment.hasMoreDrugs = false;
            } else
            {
                fragment.hasMoreDrugs = true;
            }
        }

        if (fragment.requestCount == fragment.responseCount)
        {
            fragment.dismissProgressIconFrg();
            fragment.refreshResults();
        }
    }
}
