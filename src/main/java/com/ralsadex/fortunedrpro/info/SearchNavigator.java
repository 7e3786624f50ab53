/*
 * Opens screens from the search feature by starting the wrapper activity with an extra that names
 * the fragment class it should host. The drug and disease screens also receive the record id of
 * the tapped row, each under its own key.
 */
package com.ralsadex.fortunedrpro.info;

import android.app.Fragment;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

public class SearchNavigator
{
    /**
     * Used only by openSearch, which needs no id extra.
     */
    private static void launch(Fragment fragment, Class<?> cls)
    {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, cls);
        fragment.startActivity(intent);
    }

    public static void openSearch(Fragment fragment)
    {
        launch(fragment, SearchFragment.class);
    }

    public static void openDrug(Fragment fragment, Long drugId)
    {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, DrugInfoFragment.class);
        intent.putExtra(ParamKeys.DRUG_ID_KEY, drugId);
        fragment.startActivity(intent);
    }

    public static void openDisease(Fragment fragment, Long diseaseId)
    {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, DiseaseInfoFragment.class);
        intent.putExtra(ParamKeys.DISEASE_ID_KEY, diseaseId);
        fragment.startActivity(intent);
    }
}
