/*
 * Shows the frg_msg_please_wait layout under a title bar with an empty title, a back area that
 * finishes the activity through WaitBackListener, and a hidden right area.
 */
package com.ralsadex.fortunedrpro.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class WaitFragment extends PhoneBaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_msg_please_wait, container, false);
        // initTitleBar needs the inflated root, so it runs after inflation and before the view is
        // handed back.
        initTitleBar(rootView);

        return rootView;

    }

    private void initTitleBar(View root) {
        HeaderBar titleBar = new HeaderBar(root);
        titleBar.setMiddleText("");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new WaitBackListener(this));
        titleBar.setRightLayoutVisible(false);
    }
}
