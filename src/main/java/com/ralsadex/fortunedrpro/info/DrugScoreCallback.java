/*
 * Parses the drug score reply with Gson and writes it into the header views of the given
 * DrugInfoFragment: three scores formatted by formatScore and two ratings chosen by item id. Any
 * status other than 200 is ignored and leaves the header as it was, with no toast.
 */
package com.ralsadex.fortunedrpro.info;

import com.google.gson.Gson;
import com.ralsadex.mhs.phone.http.MainService;

class DrugScoreCallback implements MainService.StringCallback
{
    final DrugInfoFragment fragment;

    DrugScoreCallback(DrugInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer errorCode, String result)
    {
        if(errorCode == 200)
        {
            Gson gson = new Gson();

            // Gson returns null for empty input, and the check below then skips every update.
            DrugInfoFragment.DrugScore drugScore = gson.fromJson(result, DrugInfoFragment.DrugScore.class);
            if(null != drugScore)
            {
                fragment.totalScoreView.setText(fragment.formatScore(drugScore.totalScore));
                fragment.netScoreView.setText(fragment.formatScore(drugScore.netScore));
                fragment.reputationScoreView.setText(fragment.formatScore(drugScore.reputationScore));
                // A missing or empty item list leaves both ratings at their current progress.
                if(null != drugScore.itemscoreList && drugScore.itemscoreList.length > 0)
                {
                    for(int i = 0; i < drugScore.itemscoreList.length; i++)
                    {
                        // itemId 1 sets the effect rating and itemId 2 the side-effect rating,
                        // truncating the total, so 6.9 sets progress 6. If an id repeats, its last
                        // entry wins, and a null total leaves that rating unchanged.
                        if(drugScore.itemscoreList[i].itemId == 1)
                        {
                            if(null != drugScore.itemscoreList[i].total)
                            {
                                fragment.effectRating.setProgress(drugScore.itemscoreList[i].total.intValue());
                            }
                        }
                        else if(drugScore.itemscoreList[i].itemId == 2)
                        {
                            if(null != drugScore.itemscoreList[i].total)
                            {
                                fragment.sideEffectRating.setProgress(drugScore.itemscoreList[i].total.intValue());
                            }
                        }
                    }
                }
            }
        }
    }
}
