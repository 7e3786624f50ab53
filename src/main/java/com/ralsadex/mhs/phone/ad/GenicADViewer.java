/*
 * A LinearLayout base for advertisement banners that loads ad data, rotates through ads on a timer
 * and opens an ad's link in a web viewer. refresh first fills adData from SharedPreferences, or
 * from default resources when nothing is cached. applyConfig then sets the rotation interval and
 * calls the subclass hook onDataUpdated and any data-change listener. A request goes out through
 * DataService when the last update is at least a minute old. Automatic switching runs through a
 * GenicRotateHandler held in switchHandler, started only for more than one ad while canSwitch is
 * true.
 */
package com.ralsadex.mhs.phone.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.db.healthstore.HealthDataSource;
import com.ralsadex.mhs.phone.http.DataService;
import com.ralsadex.mhs.phone.http.bean.ad.AdBanner;
import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.OnlineWebViewerBlue;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.util.TimeSlotUtils;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class GenicADViewer extends LinearLayout {
    protected ImageLoader         imageLoader = new ImageLoader();
    /**
     * Current configuration; null until loaded, and it stays null when neither the cache nor the
     * default resources supply any ads.
     */
    protected AdvertisementConfig adData      = null;

    /**
     * Names both the SharedPreferences file holding the cache and the banner requested from the
     * server.
     */
    protected String bannerTag   = "genicADFrg";
    /**
     * Set when a request starts, so a refresh while it is set sends no second request.
     */
    protected boolean isRequesting = false;
    protected boolean canSwitch    = true;

    /**
     * Non-null exactly while switching is scheduled; startSwitching and stopSwitching use it as
     * the on/off flag.
     */
    protected WeakReferenceHandler switchHandler   = null;
    /**
     * Rotation period in ms, derived from adData.switchingTime by applyConfig.
     */
    protected int switchIntervalMs = 3000;
    private   int[] defaultResIds  = null;

    private OnAdDataChangeListener adDataChangeListener = null;

    public GenicADViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerTag(String bannerTag) {
        this.bannerTag = bannerTag;
    }

    /**
     * Reload advertisement data.
     */
    public void refresh() {
        // The first call loads the cache, which also starts switching; later calls only
        // re-evaluate switching for the data already held. Either way, a staleness check follows.
        if (null == adData) {
            loadCachedAds();
        } else {
            updateSwitching();
        }

        refreshIfStale();
    }

    /**
     * Pause switching status, then ad view pager will stop to switch automatic.
     */
    public void pause() {

        stopSwitching();
    }

    /**
     * 更新自动切换功能
     */
    protected void updateSwitching() {
        // One ad or none leaves nothing to rotate.
        if (getADItemCounts() > 1) {
            startSwitching();
        } else {
            stopSwitching();
        }
    }

    protected int getADItemCounts() {
        return null != adData && null != adData.advertisements ? adData.advertisements.size() : 0;
    }

    /**
     * 设置能否自动切换，设置false为不能自动切换，true为能够自动切换。默认能够自动切换。
     */
    public void setCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
        // Turning it on starts switching only when there are at least two ads.
        if (this.canSwitch) {
            updateSwitching();
        } else {
            stopSwitching();
        }
    }

    /**
     * 当前控件是否能够自动切换
     *
     * @return true为能够,false为不能
     */
    public boolean isCanSwitch() {
        return canSwitch;
    }

    /**
     * Message id of the scheduled switch; stopSwitching removes pending messages by this id.
     */
    static final int SWITCH_MESSAGE = 100;


    protected void startSwitching() {
        // Doing nothing while a handler exists keeps a single rotation schedule. The first switch
        // waits an extra 3 s, so a switchingTime of 5 gives a first delay of 8000 ms.
        if (null == switchHandler && canSwitch) {
            switchHandler = new GenicRotateHandler(this, this);
            switchHandler.sendEmptyMessageDelayed(SWITCH_MESSAGE, switchIntervalMs + 3000);
        }
    }

    protected void stopSwitching() {
        if (null != switchHandler) {
            // Pending switches are dropped before the handler is released, so none fires after
            // stopping.
            switchHandler.removeMessages(SWITCH_MESSAGE);
            switchHandler = null;
        }
    }

    private static final String UPDATE_TIME_KEY = "update_time";
    private static final String UPDATE_DATA_KEY = "update_data";

    private void loadCachedAds() {
        SharedPreferences preferences = getContext().getSharedPreferences(bannerTag, Context.MODE_PRIVATE);
        String updateData = preferences.getString(UPDATE_DATA_KEY, null);
        // With no cache yet, it falls back to the default resources, which may give null.
        if (TextUtils.isEmpty(updateData)) {
            adData = createDefaultAds();
        } else {
            try {
                Gson gson = new Gson();

                adData = gson.fromJson(updateData, AdvertisementConfig.class);
            } catch (Exception e) {
                // A cache that fails to parse is treated as no data.
                adData = null;
            }
        }

        // applyConfig must run before updateSwitching so that the first delay uses the loaded
        // interval. It runs even when adData is null, so subclasses see that too.
        applyConfig();
        updateSwitching();
    }

    final void applyConfig() {
        if (null != adData) {
            // Values below 1 become 3; for example, 0 gives a 3000 ms interval.
            if (adData.switchingTime < 1) {
                adData.switchingTime = 3;
            }
            switchIntervalMs = adData.switchingTime * 1000;
        }
        onDataUpdated();

        if (null != adDataChangeListener) {
            adDataChangeListener.onAdDataChanged(adData);
        }
    }

    private AdvertisementConfig createDefaultAds() {
        int[] resIds = getADDefaultRes();
        AdvertisementConfig config = null;
        // With no default resources it returns null, not an empty config.
        if (null != resIds && resIds.length >= 1) {
            config = new AdvertisementConfig();
            config.switchingTime = 3;
            for (int resId : resIds) {
                Advertisement ad = new Advertisement();
                ad.resId = resId;
                config.advertisements.add(ad);
            }
        }

        return config;
    }

    private void refreshIfStale() {
        if (!TextUtils.isEmpty(bannerTag) && !isRequesting) {
            SharedPreferences preferences = getContext().getSharedPreferences(bannerTag, Context.MODE_PRIVATE);
            // A missing timestamp reads as 0, so a banner never fetched is requested on the first
            // refresh. Otherwise the age must reach 60000 ms; an update 45 s ago sends nothing.
            long updateTime = preferences.getLong(UPDATE_TIME_KEY, 0);
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            if (currentTime - updateTime >= 1000 * 60) {
                isRequesting = true;
                DataService dataService = new DataService();
                AdBanner adBanner = new AdBanner();
                adBanner.banner = bannerTag;
                dataService.sendRequest(adBanner, new GenicFetchCallback(this, preferences));
            }
        }
    }

    protected List<View> createAdViews(AdvertisementConfig config, OnItemClickListener onItemClickListener) {
        List<View> adViews = null;
        // Returns null for a missing or empty list. Each view keeps its index as its tag and in
        // its PositionClickListener, so listeners get the position in config.advertisements.
        if (config != null && null != config.advertisements) {
            if (config.advertisements.size() >= 1) {
                adViews = new ArrayList<View>();
                for (int i = 0; i < config.advertisements.size(); ++i) {
                    Advertisement adItem = config.advertisements.get(i);
                    ImageView imageView = new ImageView(this.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setOnClickListener(new PositionClickListener(i, onItemClickListener));
                    imageView.setTag(i);
                    imageView.setBackgroundColor(0xe6e6e6);
                    adViews.add(imageView);
                    // URL images show a loading placeholder until ImageLoader replaces them;
                    // otherwise the bundled resource is used.
                    if (!TextUtils.isEmpty(adItem.imgUrl)) {
                        imageView.setImageResource(R.drawable.ic_img_loading);
                        imageLoader.loadImage(imageView, adItem.imgUrl, ImageLoader.SizeType.SIZE_TYPE_SMALL);
                    } else if (adItem.resId > 0) {
                        imageView.setImageResource(adItem.resId);
                    }
                }
            }
        }

        return adViews;
    }

    protected void openAdLink(Advertisement item) {
        // Ads without a link do nothing.
        if (null != item && !TextUtils.isEmpty(item.linkUrl)) {
            // Ads flagged 1 need a login. With a session user, LoginGuard.requireLogin decides
            // whether to continue. Without one, the stored login must be both logged in and valid;
            // otherwise a dialog offers login and the link is not opened.
            if (1 == item.necessaryLogin) {
                if (null != UserSession.getCurrentUser(getContext())) {
                    if (!LoginGuard.requireLogin(getContext())) {

                        return;
                    }
                } else {
                    LoginInfo info = UserMgr.getInstance(getContext()).getLoginInfo();
                    if (!info.loggedIn || !info.sessionValid) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage(R.string.user_alert_need_login);
                        builder.setPositiveButton(R.string.ok, new LoginDialogListener(this));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.create().show();
                        return;
                    }
                }
            }
            Intent intent = new Intent(getContext(), OnlineWebViewer.class);
            // A fixed package name selects the alternate web viewer class.
            if (getContext().getPackageName().equalsIgnoreCase("com.ralsadex.fortunedrpro"))
                intent = new Intent(getContext(), OnlineWebViewerBlue.class);
            intent.putExtra(OnlineWebViewer.EXTRA_TITLE, item.title);


            //给连接加上sug值（用户id）
            StringBuilder url = new StringBuilder(item.linkUrl);
            // The user id comes from the session user, or from UserMgr when there is none, and is
            // added only when it is positive.
            long subId = 0;
            UserInfo userinfo = UserSession.getCurrentUser(getContext());
            if (null == userinfo)
                subId = UserMgr.getInstance(getContext()).getLoginInfo().userId;
            else
                subId = userinfo.userId;
            if (subId > 0) {
                // Each parameter is joined with ? when the URL has no query yet and with &
                // otherwise. For example, a link without a query for user 42 gets ?sug=42, and sc
                // then follows after &.
                if (url.indexOf("?") == -1)
                    url.append("?").append("sug").append("=").append(subId);
                else url.append("&").append("sug").append("=").append(subId);
            }
            //给连接加上sc值
            Walk walk = HealthDataSource.getInstance(getContext()).getLatestWalk();
            if (walk != null) {
                // sc is added whenever a latest walk exists, whether or not sug was added.
                int sc = TimeSlotUtils.sumSlots(walk.getSourceIds());
                if (url.indexOf("?") == -1)
                    url.append("?").append("sc").append("=").append(sc);
                else url.append("&").append("sc").append("=").append(sc);
            }
            intent.putExtra(OnlineWebViewer.EXTRA_URL, url.toString());
            intent.putExtra(OnlineWebViewer.EXTRA_SHARE_PIC, item.imgUrl);
            intent.putExtra(OnlineWebViewer.EXTRA_CONTENT_TYPE, StatIds.Modules.adTab);
            getContext().startActivity(intent);
        }
    }

    public void setADDefaultRes(int[] resIds) {
        defaultResIds = resIds;
    }

    public void setOnADDataChangeListener(OnAdDataChangeListener onAdDataChangeListener) {
        this.adDataChangeListener = onAdDataChangeListener;
    }

    /**
     * 取得广告的默认图片资源
     */
    protected int[] getADDefaultRes() {
        return defaultResIds;
    }

    /**
     * Called by applyConfig after every load, including when adData is null.
     */
    protected abstract void onDataUpdated();

    protected abstract void onAutoSwitch();

    /**
     * Binds a fixed position to a click so that one OnItemClickListener can serve every page; with
     * a null listener, clicks do nothing.
     */
    public class PositionClickListener implements OnClickListener {
        private int position = 0;
        private OnItemClickListener listener;

        public PositionClickListener(int position, OnItemClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick(GenicADViewer.this, v, position);
            }
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(GenicADViewer viewer, View view, int position);
    }

    public interface OnAdDataChangeListener {
        void onAdDataChanged(AdvertisementConfig config);
    }
}
