/*
 * Routes clicks on the create-room screen by view id. The head image and licence views both open
 * AlbumPickActivityBlue with the camera extra set. They use different request codes so the
 * fragment can tell an icon pick from a licence pick. The create view calls submitRoom and the
 * cancel view calls applyRoom. Clicks on any other id do nothing.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.content.Intent;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;

class RoomClickHandler implements View.OnClickListener {
    final CreateRoomFragment fragment;

    RoomClickHandler(CreateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vHeadLike) {
            Intent intent = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            intent.putExtra("camera", true);
            fragment.startActivityForResult(intent, CreateRoomFragment.REQUEST_PICK_ICON);
        } else if (id == R.id.vLicence) {
            Intent intent = new Intent(fragment.getActivity(), AlbumPickActivityBlue.class);
            intent.putExtra("camera", true);
            fragment.startActivityForResult(intent, CreateRoomFragment.REQUEST_PICK_LICENCE);
        } else if (id == R.id.vCreate) {
            fragment.submitRoom();
        } else if (id == R.id.vCancel) {
            fragment.applyRoom();
        }
    }
};
