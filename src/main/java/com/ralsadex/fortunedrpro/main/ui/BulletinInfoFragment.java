/*
 * Shows one bulletin's title, date, image and detail text. onCreateView inflates the layout,
 * creates the service and image loader, then binds the views. onResume reads the bulletin id from
 * the hosting activity's intent and requests that bulletin. BulletinInfoUpdater fills the
 * package-visible view fields when the result arrives, and BulletinBackListener closes the
 * activity.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.text.SimpleDateFormat;

public class BulletinInfoFragment extends PhoneBaseFragment {
    private BulletinService bulletinService;

    TextView titleView;

    TextView timeView;

    ImageView imageView;

    TextView detailView;

    ImageLoader imageLoader;

    /**
     * Shared with BulletinInfoUpdater, which uses it to render createTime as year-month-day in the
     * device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private long bulletinId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service and views are set up here before onResume runs, because onResume's request
        // needs bulletinService.
        View view = inflater.inflate(R.layout.frg_main_bulletin_info, container, false);

        initService();

        initViews(view);

        return view;
    }

    private void initService() {
        bulletinService = new BulletinService();
        imageLoader = new ImageLoader();
    }

    private void initViews(View view) {
        initTitleBar(view);

        titleView = (TextView) view.findViewById(R.id.vTitle);
        timeView = (TextView) view.findViewById(R.id.vTime);
        imageView = (ImageView) view.findViewById(R.id.vImage);
        detailView = (TextView) view.findViewById(R.id.vDetail);
    }

    private void initTitleBar(View view) {
        HeaderBar titleBar = new HeaderBar(view);
        titleBar.setMiddleTextRes(R.string.bulletin_title);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setRightLayoutVisible(false);

        titleBar.setLeftClickListener(new BulletinBackListener(this));
    }

    @Override
    public void onResume() {
        // Read on every resume, so coming back to the screen requests the bulletin again. A
        // missing extra gives -1, and any negative id skips the request.
        bulletinId = this.getActivity().getIntent().getLongExtra("BulletinId", -1);
        if (bulletinId >= 0) {
            loadBulletin(bulletinId);
        }
        super.onResume();
    }

    private void loadBulletin(long bulletinId2) {
        // The updater keeps a reference to this fragment so it can write into the view fields once
        // the result is delivered.
        bulletinService.requestBulletinInfo(bulletinId2, new BulletinInfoUpdater(this));
    }
}
