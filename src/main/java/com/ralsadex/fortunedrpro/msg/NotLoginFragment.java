/*
 * Inflates the frg_msg_not_login layout and sets the page's bctag to the same page id
 * ConsultListFragment uses; it attaches no listeners and loads no data.
 */
package com.ralsadex.fortunedrpro.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.stat.StatIds;

/**
 * 没有登录页面
 */
public class NotLoginFragment extends PhoneBaseFragment{
    private  View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        bctag = StatIds.PageIds.mainSearchDoctorIndexItem;
        rootView = inflater.inflate(R.layout.frg_msg_not_login, container, false);
        return rootView;
    }
}
