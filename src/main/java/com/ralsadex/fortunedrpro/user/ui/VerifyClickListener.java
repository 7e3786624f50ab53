/*
 * Routes every click on the verification form by view id. Image views clear their error background
 * and open the album picker, with the camera enabled, under their own request code. The job and
 * level rows clear their marking and open the choice dialogs. The nickname, introduction and
 * speciality rows open the edit page with the current value. Submit validates the form and uploads
 * it. Picker and edit results return to the fragment's onActivityResult, and the outcome of the
 * submit goes to SubmitCallback.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

class VerifyClickListener implements View.OnClickListener {

    /**
     * Package-visible so that SubmitCallback can reach the fragment.
     */
    final UserVerifyProFragment fragment;

    VerifyClickListener(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.vHeadLike) {
            fragment.clearErrorImage(fragment.headImage);
            Intent intent = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            intent.putExtra("camera", true);
            fragment.startActivityForResult(intent, fragment.REQUEST_HEAD_IMAGE);

        } else if (vId == R.id.vProofBook) {
            fragment.clearErrorImage(fragment.proofImage);
            Intent intent = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            intent.putExtra("camera", true);
            fragment.startActivityForResult(intent, fragment.REQUEST_PROOF_IMAGE);

        } else if (vId == R.id.vLevelBook) {
            fragment.clearErrorImage(fragment.levelImage);
            Intent intent = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            intent.putExtra("camera", true);
            fragment.startActivityForResult(intent, fragment.REQUEST_LEVEL_IMAGE);

        } else if (vId == R.id.vSubmit) {
            // Nothing is sent when validation fails, because validateInput has already shown its
            // toast. SubmitCallback dismisses the progress dialog, whatever the outcome.
            if (fragment.validateInput()) {
                fragment.showProgressDialog();
                UserServiceAddons service = new UserServiceAddons();
                // The arguments come from fields that validateInput has just refreshed.
                // headCropPath may point to a fresh crop or to the avatar cache path that fillForm
                // set.
                service.identifyDoctor(fragment.verifyType, fragment.userName, fragment.identifyNumber, fragment.hospitalName,
                        fragment.deptName, fragment.phoneNumber, fragment.headCropPath,
                        fragment.jobIndex, fragment.proofPath,
                        fragment.levelIndex, fragment.levelPath, new SubmitCallback(this));
            }

        } else if (vId == R.id.vJob) {
            fragment.clearErrorText(fragment.jobText);
            fragment.showJobDialog();

        } else if (vId == R.id.vLevel) {
            fragment.clearErrorText(fragment.levelText);
            fragment.showLevelDialog();
        }else if(vId == R.id.vNickName) {
            // The login info is reloaded first, so the edit page starts from the latest nickname.
            fragment.loginInfo = fragment.userMgr.getLoginInfo();
            String title = fragment.getString(R.string.uc_infopro_nickname);
            PageNavigator.launchEditForResult(fragment, fragment.REQUEST_NICK_NAME, title, fragment.loginInfo.nickname, true);


        } else if(vId == R.id.vIntroduction) {
            fragment.loginInfo = fragment.userMgr.getLoginInfo();
            String title = fragment.getString(R.string.uc_infopro_introduction);
            // cachedUserInfo is null until the first profile load, in which case getExperience
            // returns null and the prompt text is used.
            final String experience = fragment.getExperience(fragment.cachedUserInfo);
            // When no text is stored, a prompt asking the user to fill in an introduction is
            // passed as the starting content instead.
            if(TextUtils.isEmpty(experience)){
                PageNavigator.launchEditForResult(fragment, fragment.REQUEST_EXPERIENCE, title, "请填写个人简介",false);
            } else {
                PageNavigator.launchEditForResult(fragment, fragment.REQUEST_EXPERIENCE, title, experience,false);
            }

        } else if(vId == R.id.vSkilled) {
            fragment.loginInfo = fragment.userMgr.getLoginInfo();
            String title = fragment.getString(R.string.uc_infopro_skilled);
            final String specialty = fragment.getSpeciality(fragment.cachedUserInfo);
            // Same fallback as the introduction row, with a prompt asking for the user's
            // speciality.
            if(TextUtils.isEmpty(specialty)){
                PageNavigator.launchEditForResult(fragment, fragment.REQUEST_SPECIALITY, title, "请填写个人擅长",false);
            } else {
                PageNavigator.launchEditForResult(fragment, fragment.REQUEST_SPECIALITY, title, specialty,false);
            }

        }
    }
}
