/*
 * Dispatches taps on the room index screen. The main button's target depends on the fragment's
 * state and on whether a room was found; the join button opens room search and the about button
 * opens an intro web page.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class RoomIndexClickListener implements View.OnClickListener {
    final RoomIndexFragment fragment;

    RoomIndexClickListener(RoomIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vFuckBtn) {
            // STATE_AUTH and STATE_REJECTED open the same typed page, while the reviewing state
            // only shows a waiting toast.
            if (this.fragment.state == RoomIndexFragment.STATE_AUTH) {
                PageNavigator.launchTypedPage(this.fragment, 1);
            } else if (this.fragment.state == RoomIndexFragment.STATE_REVIEWING) {
                this.fragment.showToast("资料审核中请耐心等待");
            } else if (this.fragment.state == RoomIndexFragment.STATE_JOIN) {
                // RoomInfoCallbackImpl sets room from the department fetch; with a room the button
                // opens the join screen for it, otherwise the create-room screen.
                if (this.fragment.room != null) {
                    RoomLauncher.openRoomJoin(this.fragment, this.fragment.room);
                } else {
                    RoomLauncher.openRoomHome(this.fragment);
                }
            } else if (this.fragment.state == RoomIndexFragment.STATE_REJECTED) {
                PageNavigator.launchTypedPage(this.fragment, 1);
            }
        } else if (id == R.id.vFuckJoin) {
            RoomLauncher.openRoomSetup(this.fragment);
        } else if (id == R.id.vAboutRoom) {
            DoctorNavigator.openWebView(this.fragment, "科室简介", "http://api.clinic-portal.example:80/1/online_dept/intro");
        }
    }
}
