/*
 * Receives the result of the drug-detail request for a DrugInfoFragment. It always closes that
 * fragment's progress dialog first, then either hands the map to populate or shows a short toast.
 */
package com.ralsadex.fortunedrpro.info;

import android.widget.Toast;

import com.ralsadex.mhs.phone.http.MainService;

import java.util.Map;

class DrugCallback implements MainService.ParamsCallback
{
    final DrugInfoFragment fragment;

    DrugCallback(DrugInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errorId, Map<String, String> map)
    {
        fragment.dismissProgressDialog();
        if(errorId == 200)
        {
            // populate returns false for a null or empty map, so a 200 reply with no attributes
            // shows the no-data toast.
            if(!fragment.populate(map))
            {
                Toast.makeText(fragment.getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(fragment.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }
    }
}
