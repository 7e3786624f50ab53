package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class JoinClickListener implements View.OnClickListener {
    final RoomJoinFragment fragment;

    JoinClickListener(RoomJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // The arrow row toggles the description. Add and cancel both call getDoctor with the
        // room id, passing 0 or 1 with different callbacks.
        // Those callbacks dismiss the progress dialog.
        if (id != R.id.vArrowLayout) {
            if (id == R.id.vAddBtn) {
                this.fragment.showProgressDialog();
                this.fragment.repository.getDoctor(this.fragment.room.id, 0, new JoinRequestCallbackImpl(this));
            } else if (id == R.id.vCancleBtn) {
                this.fragment.showProgressDialog();
                this.fragment.repository.getDoctor(this.fragment.room.id, 1, new CancelRoomCallback(this));
            }
        } else if (this.fragment.detailLayout.getVisibility() != View.VISIBLE) {
            this.fragment.detailLayout.setVisibility(View.VISIBLE);
            this.fragment.arrowView.setImageResource(R.drawable.ic_arrow_up);
        } else {
            this.fragment.detailLayout.setVisibility(View.GONE);
            this.fragment.arrowView.setImageResource(R.drawable.ic_arrow_down);
        }
    }
}
