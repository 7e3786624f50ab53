package com.ralsadex.fortunedrpro.info;

import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.List;

/**
 * Appends one more page of drugs after a more tap. A non-200 result leaves the list and the more
 * row unchanged, and takes back the offset that the tap raised, so the next tap asks for the same
 * page.
 */
class DrugLoadListener implements MainService.GroupListCallback
{
    final GroupClickListener parent;

    DrugLoadListener(GroupClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResult(Integer result, List<DrugGroup> drugList)
    {
        parent.fragment.dismissProgressDialog();
        if (result.intValue() == 200)
        {
            parent.fragment.drugs.addAll(drugList);

            if (drugList.size() < parent.fragment.drugPageSize)
            {
                parent.fragment.hasMoreDrugs = false;
            } else
            {
                parent.fragment.hasMoreDrugs = true;
            }
            parent.fragment.refreshResults();
        } else
        {
            parent.fragment.drugOffset -= 1;
        }
    }
}
