/*
 * Inflates frg_room_search without attaching it to the container, since the fragment's host adds
 * the returned view, and keeps the root view.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class RoomSearchFragment extends PhoneBaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_room_search,container,false);
        return rootView;
    }
}
