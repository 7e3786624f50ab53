/*
 * Static screen that inflates the PC new-document layout and sets up only its header bar. The
 * header gets a fixed middle title, a visible left button that finishes the activity through
 * PcNewArticleCloseListener, and a hidden right area. The screen holds no data and makes no API
 * calls.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class PcNewArticleFragment extends PhoneBaseFragment {
    private HeaderBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_contacts_my_article_new_doc_pc, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        initTitleBar(rootView);
    }

    private void initTitleBar(View rootView) {
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleText("创建患教资料");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new PcNewArticleCloseListener(this));
        titleBar.setRightLayoutVisible(false);
    }
}
