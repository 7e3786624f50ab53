/*
 * Routes taps on the clinic home page's shortcut views to navigation calls. It reads the context,
 * login info and activity from the hosting ClinicHomePageFragment. The search, free-outcall,
 * service-fee and all-contacts entries first pass a login check. The template, mass-send, article
 * and search-layout entries navigate straight away. The service-fee entry also needs a cached
 * doctor profile with status 2.
 */
package com.ralsadex.fortunedrpro.msg;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.contacts.article.ArticleNavigator;
import com.ralsadex.fortunedrpro.contacts.group.ContactsLauncher;
import com.ralsadex.fortunedrpro.followup.FollowupNavigator;
import com.ralsadex.fortunedrpro.info.SearchNavigator;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class ClinicHomeClickListener implements View.OnClickListener{

    /**
     * Supplies mContext and loginInfo at tap time. The fragment binds this listener only after
     * initData has set loginInfo, so loginInfo is filled before any tap.
     */
    final ClinicHomePageFragment fragment;

    ClinicHomeClickListener(ClinicHomePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchClinicIv) {
            if (LoginChecker.checkLogin(fragment, true)) {
                DoctorNavigator.startClinicSearch(fragment.mContext);
            }
        }else if (v.getId() == R.id.freeOutcallIv) {
            if (LoginChecker.checkLogin(fragment, true)) {
                DoctorNavigator.startFreeOutcall(fragment.mContext);
            }
        }else if (v.getId() == R.id.vServiceFee) {
            if (LoginChecker.checkLogin(fragment, true)) {
                DoctorProfile d = UserInfoCache.getInstance(fragment.mContext).getDoctorInfo();
                // A missing profile, or any status other than 2, ends the tap here after the login
                // check, with no feedback.
                if (d != null && d.status == 2) {
                    PageNavigator.launchServiceSetting(fragment);
                }
            }
        }else if (v.getId() == R.id.vToolBoxLayout) {
            SearchNavigator.openSearch(fragment);
        }else if (v.getId() == R.id.vAllLayout) {
            if (LoginChecker.checkLogin(fragment, true)) {
                // The user id comes from the fragment's loginInfo, which is the one filled in
                // initData.
                ContactsLauncher.openDoctorPage(fragment,0,fragment.loginInfo.userId);
            }
        }
        else if (v.getId() == R.id.vTemp) {
            // Needs a live activity, so it uses getActivity() rather than mContext.
            FollowupNavigator.startTemplateMainByType(this.fragment.getActivity(), 1);
        }else if (v.getId() == R.id.vMassSend) {
            MsgNavigator.openMassSend(fragment);
        }else if(v.getId()==R.id.vArticleCenter){
            ArticleNavigator.openArticle(fragment,0, null, "", 0);
        }else if(v.getId()==R.id.vSearchLayout){
            MsgNavigator.openSearch(fragment,0);
        }

    }
}
