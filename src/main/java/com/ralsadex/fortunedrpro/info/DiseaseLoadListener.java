package com.ralsadex.fortunedrpro.info;

import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.List;

/**
 * Appends one more page of diseases after a more tap. A non-200 result leaves the list and the
 * more row unchanged, and takes back the offset that the tap raised, so the next tap asks for the
 * same page.
 */
class DiseaseLoadListener implements MainService.ItemListCallback
{
    final GroupClickListener parent;

    DiseaseLoadListener(GroupClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResult(Integer result, List<DiseaseInfo> diseaseList)
    {
        parent.fragment.dismissProgressDialog();
        if (result.intValue() == 200)
        {
            parent.fragment.diseases.addAll(diseaseList);

            if (diseaseList.size() < parent.fragment.diseasePageSize)
            {
                parent.fragment.hasMoreDiseases = false;
            } else
            {
                parent.fragment.hasMoreDiseases = true;
            }
            parent.fragment.refreshResults();
        } else
        {
            parent.fragment.diseaseOffset -= 1;
        }
    }
}
