/*
 * Receives the disease half of a fresh search. A 200 reply replaces the disease list and sets
 * whether a more row is due, and any other reply leaves the list as it was.
 */
package com.ralsadex.fortunedrpro.info;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.List;

class DiseaseSearchCallback implements MainService.ItemListCallback
{
    final SearchFragment fragment;

    DiseaseSearchCallback(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer result, List<DiseaseInfo> diseaseList)
    {
        // This is counted whatever the result, so a failed request still lets the progress icon
        // close.
        fragment.responseCount++;

        if (result.intValue() == 200)
        {
            fragment.diseases.clear();
            fragment.diseases.addAll(diseaseList);

            if (diseaseList.size() < fragment.diseasePageSize)
            {
                fragment.hasMoreDiseases = false;
            } else
            {
                fragment.hasMoreDiseases = true;
            }
        }

        // The results are redrawn only once both replies are in, and the drug reply is counted the
        // same way.
        if (fragment.requestCount == fragment.responseCount)
        {
            fragment.dismissProgressIconFrg();
            fragment.refreshResults();
        }
    }
}
