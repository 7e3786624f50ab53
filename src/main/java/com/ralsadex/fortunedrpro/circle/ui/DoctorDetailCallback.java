/*
 * Fills FriendInfoFragment's detail views when the friend-detail request returns. On status 200
 * with a non-null doctor it stores the model on the fragment and copies job title, hospital,
 * department, speciality and experience into five text views. It then sets the header title to the
 * doctor's name and loads the avatar.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.graphics.Bitmap;

import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;

class DoctorDetailCallback implements ForumService.FriendDetailCallback {

    final FriendInfoFragment owner;

    DoctorDetailCallback(FriendInfoFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(Integer status, CircleDoctor circleDoctor) {
        if ((status.intValue() == 200) && (circleDoctor != null)) {
            this.owner.friendModel = circleDoctor;

            this.owner.firstText.setText(this.owner.friendModel.jobTitle);
            this.owner.secondText.setText(this.owner.friendModel.hospitalName);
            this.owner.thirdText.setText(this.owner.friendModel.deptName);
            this.owner.fourthText.setText(this.owner.friendModel.speciality);
            this.owner.fifthText.setText(this.owner.friendModel.experience);
            this.owner.titleBar.setMiddleText(this.owner.friendModel.name);
            // A null or empty portrait URL skips image loading.
            if ((this.owner.friendModel.headPortrait != null) && (!this.owner.friendModel.headPortrait.equals(""))) {
                try {
                    // A null bitmap leaves the avatar view unchanged. Loading exceptions are
                    // swallowed, so the text fields already set stay shown.
                    Bitmap bitmap = this.owner.loader.loadImage(this.owner.avatarView, this.owner.friendModel.headPortrait);
                    if (bitmap != null)
                        this.owner.avatarView.setImageBitmap(bitmap);
                } catch (Exception e) {
                }
            }
        }
    }

}
