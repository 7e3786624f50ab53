/*
 * Static helpers that open the app's screens from a fragment or a context. Every open* method
 * starts WrapperActivity with the fragment class under ParamKeys.CLASS_KEY, plus extras for that
 * screen. The two launch* methods start activities by action string instead. The extra keys here
 * must match the ones the target screens read.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.GeneralWebView;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

/**
 * Navigator
 */
public class Navigator {

    /**
     * Shared by the open* methods that need no extras beyond the fragment class.
     */
    private static void startWrapper(Fragment from, Class<?> to) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        // The Class object travels as a Serializable extra, which the wrapper reads under the same
        // key.
        intent.putExtra(ParamKeys.CLASS_KEY, to);
        from.startActivity(intent);
    }

    public static void openBulletinList(Fragment from) {
        startWrapper(from, BulletinListFragment.class);
    }

    public static void openBulletinInfo(Fragment from, Long bulletinId) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, BulletinInfoFragment.class);
        // "BulletinId" is the key BulletinInfoFragment reads in onResume, where a negative id
        // means nothing is loaded.
        intent.putExtra("BulletinId", bulletinId);
        from.startActivity(intent);
    }

    public static void openEvaluationList(Fragment from) {
        startWrapper(from, CommentListFragment.class);
    }

    public static void launchDrugList(Context context, String intentAction) {
        // Implicit intent: the system resolves the target from the action string, and the name
        // goes under the "NAME" extra.
        Intent intent = new Intent("com.ralsadex.mhs.phone.drpro.DrugList");
        intent.putExtra("NAME", intentAction);
        context.startActivity(intent);
    }

    public static void launchDiseaseInfo(Context context, Long diseaseId) {
        Intent intent = new Intent("com.ralsadex.mhs.phone.drpro.DiseaseInfo");
        // The disease id uses the same ParamKeys key as openDiseaseInfo, so either entry path
        // sends it under one name.
        intent.putExtra(ParamKeys.DISEASE_ID_KEY, diseaseId);
        context.startActivity(intent);
    }

    public static void openDrugList(Fragment from, String intentAction) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, DrugListFragment.class);
        // Uses the same "NAME" key as launchDrugList, but as an explicit wrapper intent started
        // from the fragment.
        intent.putExtra("NAME", intentAction);
        from.startActivity(intent);
    }

    public static void openDrugInfo(Fragment from, Long drugId) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, DrugInfoFragment.class);
        // The drug id goes under ParamKeys.DRUG_ID_KEY; DrugChildClickListener passes the tapped
        // item's id here.
        intent.putExtra(ParamKeys.DRUG_ID_KEY, drugId);
        from.startActivity(intent);
    }

    public static void openDiseaseInfo(Fragment from, Long diseaseId) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, DiseaseInfoFragment.class);
        intent.putExtra(ParamKeys.DISEASE_ID_KEY, diseaseId);
        from.startActivity(intent);
    }

    public static void openWebPage(Fragment from, String url) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, GeneralWebView.class);
        // The title is fixed bulletin heading text, and the page address goes under the "URL" key.
        intent.putExtra("TITLE", "系统公告");
        intent.putExtra("URL", url);
        from.startActivity(intent);
    }

}
