/*
 * Routes clicks on FriendInfoFragment's detail screen by view id. Views vd1 and vd2 each toggle an
 * expandable text section, swapping an arrow drawable and flipping a boolean on the owner
 * fragment. addBtn sends an add-friend request and cancelBtn ignores the request message. Each
 * request gets a callback that holds this listener, so the callback can reach the fragment.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class DetailClickListener implements View.OnClickListener {

    final FriendInfoFragment owner;

    DetailClickListener(FriendInfoFragment listenerRef) {
        this.owner = listenerRef;
    }

    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.vd1) {

            // Here hasLoaded records whether fourthText is expanded: false shows it with the up
            // arrow, true hides it with the down arrow.
            if (owner.hasLoaded == false) {
                owner.avatarImage.setBackgroundResource(R.drawable.icon_doctor_detail_up);
                owner.fourthText.setVisibility(View.VISIBLE);
                owner.hasLoaded = true;
            } else {
                owner.avatarImage.setBackgroundResource(R.drawable.icon_doctor_detail_down);
                owner.fourthText.setVisibility(View.GONE);
                owner.hasLoaded = false;
            }
        } else if (vId == R.id.vd2) {

            // isRequesting does the same job for fifthText and badgeImage.
            if (owner.isRequesting == false) {
                owner.badgeImage.setBackgroundResource(R.drawable.icon_doctor_detail_up);
                owner.fifthText.setVisibility(View.VISIBLE);
                owner.isRequesting = true;
            } else {
                owner.badgeImage.setBackgroundResource(R.drawable.icon_doctor_detail_down);
                owner.fifthText.setVisibility(View.GONE);
                owner.isRequesting = false;
            }

        } else if (vId == R.id.addBtn) {
            owner.friendApi.addFriend(owner.friendInfo, new AddFriendCallback(this));
        } else if (vId == R.id.cancelBtn) {
            owner.friendApi.ignoreMessage(owner.messageId, new ClearFriendCallback(this));
        }

    }
}
