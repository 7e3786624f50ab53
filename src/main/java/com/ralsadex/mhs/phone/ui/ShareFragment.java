/*
 * Shows a sliding panel of six social platforms and shares one prepared item, through the UMeng
 * social SDK, to the platform tapped. A static show method fills class-level state (context, text,
 * title, link, image, media type, stat extra) and adds a new fragment to the back stack. onCreate
 * then reads that state to register app keys and build the platform list, and the grid's click
 * listener calls shareToPlatform. Results come back through ShareListener, or first through
 * TencentAuthListener for Tencent Weibo, and reach any registered ShareCallback. Because the state
 * is static, only the latest show call's values are in effect for an open panel.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;
import com.ralsadex.mhs.phone.utilities.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment showing a grid of social platforms; shares the configured text, link and image through UMeng.
 */
public class ShareFragment extends Fragment{

    /**
     * Media type under which text, title and tagged link go with the image to every platform.
     */
    public static final int TYPE_URL = 0;

    /**
     * Media type under which WeChat, Moments and QQ receive only the image, while Sina, QZone and
     * Tencent Weibo still get text, title and link.
     */
    public static final int TYPE_IMAGE = 1;

    private static final String TAG = "ShareFragment";

    /**
     * Context shared by all instances and both listeners. Every show method and showComingSoon set
     * it, and it must be set before onCreate runs, because the config and platform names are read
     * from it.
     */
    static Context activity;

    /**
     * Never empty after a show method, which stores a single space instead. The Sina and Tencent
     * Weibo branches may shorten it in place, and the shorter text stays for later shares until
     * the next show call.
     */
    static String shareText;

    static String shareTitle;

    /**
     * The raw link as given; shareToPlatform builds a tagged copy for each share and leaves this
     * value unchanged.
     */
    private static String shareUrl;

    private static final String KEY_IMAGE = "key_gridview_item_image";

    private static final String KEY_TEXT = "key_gridview_item_text";


    /**
     * Category and referer come from setStatInfo, extra from the show methods and channel from
     * shareToPlatform; all four go to StatisticUploader.logContent when a platform is chosen.
     */
    private static String statCategory;

    private static String statChannel;

    private static String statReferer;

    private static String statExtra;

    /**
     * Image attached to every share; while it is null, shareToPlatform does nothing.
     */
    static UMImage shareImage;

    private static int mediaType = TYPE_URL;

    /**
     * Static, so a callback set through any instance stays in place for later panels until it is
     * replaced.
     */
    static ShareFragment.ShareCallback shareCallback = null;

    /**
     * Keyed by the localized display name, so two platforms whose names resolve to the same string
     * would share one entry.
     */
    private Map<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>();

    /**
     * Display names by grid position; platformIcons holds the matching icon at the same index, and
     * the switch in shareToPlatform depends on this order.
     */
    private List<String> platformNames = new ArrayList<String>();

    private List<Integer> platformIcons = new ArrayList<Integer>();

    public String[] allPlatforms = {"GOOGLEPLUS", "GENERIC", "SMS", "EMAIL", "SINA", "QZONE", "QQ", "RENREN", "WEIXIN",
            "WEIXIN_CIRCLE", "TENCENT", "DOUBAN", "FACEBOOK", "TWITTER", "LAIWANG", "LAIWANG_DYNAMIC", "YIXIN",
            "YIXIN_CIRCLE", "INSTAGRAM", "PINTEREST", "EVERNOTE", "POCKET", "LINKEDIN", "FOURSQUARE", "YNOTE",
            "WHATSAPP", "LINE", "FLICKR", "TUMBLR", "KAKAO"};


    /**
     * Only shows a toast and records the activity; no panel is opened.
     */
    public static void showComingSoon(Activity activity, int requestCode) {
        ToastUtils.showToast(activity, R.string.coming_soon);
        ShareFragment.activity = activity;
    }

    /**
     * Shares a link with an image taken from a drawable resource. An empty title or content
     * becomes a single space, the panel opens in the given container, and the method returns null
     * if the transaction fails.
     */
    public static ShareFragment showShareUrl(Activity activity, int cotnainerId, int resId, String title, String content, String targeturl, String extra) {
        ShareFragment.activity = activity;
        shareText = TextUtils.isEmpty(content) ? " " : content;
        shareTitle = TextUtils.isEmpty(title) ? " " : title;

        shareUrl = targeturl;
        statExtra = extra;
        shareImage = new UMImage(activity, resId);
        mediaType = TYPE_URL;
        MhsLog.info(TAG, "shareUrl=" + targeturl);
        return openFragment(activity, cotnainerId);
    }

    /**
     * Shares a bitmap, sent as the image alone to WeChat, Moments and QQ; the stat extra is
     * cleared.
     */
    public static ShareFragment showShareBitmap(Activity activity, int cotnainerId, String title, String content, String targeturl, Bitmap imgBitmap) {
        ShareFragment.activity = activity;
        shareText = TextUtils.isEmpty(content) ? " " : content;
        shareTitle = TextUtils.isEmpty(title) ? " " : title;

        shareUrl = targeturl;
        statExtra = null;
        shareImage = new UMImage(activity, imgBitmap);
        mediaType = TYPE_IMAGE;

        return openFragment(activity, cotnainerId);
    }

    /**
     * Same as the bitmap variant, but the image is read from a file.
     */
    public static ShareFragment showShareFile(Activity activity, int cotnainerId, String title, String content, String targeturl, File file) {
        ShareFragment.activity = activity;
        shareText = TextUtils.isEmpty(content) ? " " : content;
        shareTitle = TextUtils.isEmpty(title) ? " " : title;

        shareUrl = targeturl;
        statExtra = null;
        shareImage = new UMImage(activity, file);
        mediaType = TYPE_IMAGE;

        return openFragment(activity, cotnainerId);
    }

    /**
     * Like showShareUrl, but the image is loaded from an image URL, and link mode is kept.
     */
    public static ShareFragment showShareImageUrl(Activity activity, int cotnainerId, String imageUrl, String title, String content, String targeturl, String extra) {
        ShareFragment.activity = activity;
        shareText = TextUtils.isEmpty(content) ? " " : content;
        shareTitle = TextUtils.isEmpty(title) ? " " : title;

        shareUrl = targeturl;
        statExtra = extra;
        shareImage = new UMImage(activity, imageUrl);
        mediaType = TYPE_URL;
        MhsLog.info(TAG, "shareUrl=" + targeturl);

        return openFragment(activity, cotnainerId);
    }

    /**
     * Adds a new instance with slide animations under the class-name tag and pushes it onto the
     * back stack, so dismiss or the back key removes it; any exception yields null.
     */
    private static ShareFragment openFragment(Activity activity, int containerViewId) {
        ShareFragment fragment = null;
        try {
            fragment = new ShareFragment();
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.fragment_slide_enter, R.animator.fragment_slide_exit, R.animator.fragment_slide_enter, R.animator.fragment_slide_exit);
            transaction.add(containerViewId, fragment, ShareFragment.class.getName());
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            fragment = null;
        }
        return fragment;
    }

    /**
     * Pops the top back-stack entry, which is this panel when nothing was pushed after it; a null
     * activity or any other exception is swallowed.
     */
    public static void dismiss(Activity activity) {
        try {
            activity.getFragmentManager().popBackStack();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both steps read the static activity, so a show method must have run first.
        initPlatformConfig();
        initPlatformItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.share_layout, container, false);

        // Any touch that reaches the root view and is not consumed by a child closes the panel.
        v.setOnTouchListener(new DismissTouchListener(this));

        setupGridView(v);

        return v;
    }

    /**
     * Sets the category and referer sent with every later share log; they stay set across panels
     * until this is called again.
     */
    public static void setStatInfo(String statCate, String statRef) {
        statCategory = statCate;
        statReferer = statRef;
    }

    /**
     * Builds one row per platform name and maps the icon under KEY_IMAGE and the name under
     * KEY_TEXT to the item's image and text views, so grid position equals list index.
     */
    private void setupGridView(View container) {
        GridView gridview = (GridView) container.findViewById(R.id.share_gridview);

        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < platformNames.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(KEY_IMAGE, platformIcons.get(i));
            map.put(KEY_TEXT, platformNames.get(i));
            data.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                data,
                R.layout.share_item,
                new String[] { KEY_IMAGE, KEY_TEXT },
                new int[] { R.id.item_imageview, R.id.item_textview });
        gridview.setAdapter(adapter);
        // A tap passes its position to shareToPlatform.
        gridview.setOnItemClickListener(new ShareItemClickListener(this));
    }

    /**
     * Starts a share to the platform at the grid position and logs it. The link, if any, gets a
     * source parameter for that platform. Text and title are attached unless the media type
     * excludes them, and the image is always attached. Tencent Weibo goes through authorization
     * first and returns early.
     */
    protected void shareToPlatform(int position) {
        if (null == shareImage) {
            return;
        }
        // The mapped platform is used only to tag the link; the share target itself is fixed in
        // each case below.
        SHARE_MEDIA platform = platformMap.get(platformNames.get(position));

        // tag the link with the platform it is shared to
        StringBuilder shareURL = null;
        // A link p becomes p?source= plus the platform's string form, and p?x=1 gets &source= plus
        // it instead. A link that already holds source= is left as it is, and an empty link leaves
        // shareURL null.
        if(!TextUtils.isEmpty(shareUrl)){
            shareURL = new StringBuilder(shareUrl);
            if(shareURL.indexOf("source=") == -1){
                if(shareURL.indexOf("?") == -1){
                    shareURL.append("?").append("source").append("=").append(platform.toString());
                }else{
                    shareURL.append("&").append("source").append("=").append(platform.toString());
                }

            }
        }

        // Case numbers are grid positions and must follow the order in initPlatformItems: WeChat,
        // Moments, Sina, QQ, QZone, Tencent Weibo.
        switch (position) {
            case 0: {
                ShareAction shareAction = new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener);
                // In image mode, text, title and link are skipped and only the image is sent.
                if (TYPE_IMAGE != mediaType) {
                    if (null != shareText) {
                        shareAction.withText(shareText);
                    }
                    if (null != shareTitle) {
                        shareAction.withTitle(shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareURL)) {
                        shareAction.withTargetUrl(shareURL.toString());
                    }
                }
                shareAction.withMedia(shareImage);
                shareAction.share();
                statChannel = StatIds.ShareChannels.weChat;
                break;
            }
            case 1: {
                ShareAction shareAction = new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener);
                if (TYPE_IMAGE != mediaType) {
                    if (null != shareText) {
                        shareAction.withText(shareText);
                    }
                    if (null != shareTitle) {
                        shareAction.withTitle(shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareURL)) {
                        shareAction.withTargetUrl(shareURL.toString());
                    }
                }
                shareAction.withMedia(shareImage);
                shareAction.share();
                statChannel = StatIds.ShareChannels.weChatMoments;
                break;
            }
            case 2: {
                //sina: keep text plus link within 139 characters
                if(null != shareText && null != shareURL){
                    // Worked example: text of 100 and a link of 50 characters total 150, which is
                    // over 139. The link is kept because it is not over 130, and the text is cut
                    // to 139 - 50 = 89 characters. A 140-character link is emptied instead, so no
                    // link is sent and the text is cut only if it is longer than 139.
                    if(shareText.length() + shareURL.length() > 139){
                        if(shareURL.length() > 130){
                            shareURL = new StringBuilder("");
                        }

                        if(shareText.length() + shareURL.length() > 139){
                            // The end index is at least 9 here, because a kept link has at most
                            // 130 characters.
                            shareText = shareText.substring(0, 139 - shareURL.length());
                        }
                    }

                }
                // Sina attaches text, title and link whatever the media type.
                ShareAction shareAction = new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener);

                if(null != shareText) {
                    shareAction.withText(shareText);
                }

                if(null != shareTitle){
                    shareAction.withTitle(shareTitle);
                }

                if(!TextUtils.isEmpty(shareURL)){
                    shareAction.withTargetUrl(shareURL.toString());
                }

                shareAction.withMedia(shareImage);
                shareAction.share();
                statChannel = StatIds.ShareChannels.sinaWeibo;

                break;
            }
            case 3: {
                ShareAction shareAction = new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener);
                if (TYPE_IMAGE != mediaType) {
                    if (null != shareText) {
                        shareAction.withText(shareText);
                    }
                    if (null != shareTitle) {
                        shareAction.withTitle(shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareURL)) {
                        shareAction.withTargetUrl(shareURL.toString());
                    }
                }
                shareAction.withMedia(shareImage);
                shareAction.share();
                statChannel = StatIds.ShareChannels.qq;
                break;
            }

            case 4: {
                // QZone, like Sina, ignores the media type.
                ShareAction shareAction = new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener);

                if(null != shareText) {
                    shareAction.withText(shareText);
                }

                if(null != shareTitle){
                    shareAction.withTitle(shareTitle);
                }

                if(!TextUtils.isEmpty(shareURL)){
                    shareAction.withTargetUrl(shareURL.toString());
                }

                shareAction.withMedia(shareImage);
                shareAction.share();
                statChannel = StatIds.ShareChannels.qqZone;
                break;
            }
            case 5: {
                // Tencent Weibo: keep text plus link within 139 characters, then authorize before sharing
                if(null != shareText && null != shareURL) {
                    if(shareText.length() + shareURL.length() > 139){
                        if(shareURL.length() > 130){
                            shareURL = new StringBuilder("");
                        }
                        if (shareText.length() + shareURL.length() > 139) {
                            shareText = shareText.substring(0, 139 - shareURL.length());
                        }
                    }
                }

                // The channel is set before authorizing because the log below runs now, not after
                // the share completes.
                statChannel = StatIds.ShareChannels.qqWeibo;
                // This local copy shadows the static shareUrl and is null when there is no link.
                String shareUrl = null;
                if(null != shareURL) {
                    shareUrl = shareURL.toString();
                }

                // Authorizes against QQ; on success, TencentAuthListener sends the actual Tencent
                // Weibo share with this tagged link.
                UMShareAPI.get(activity).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new TencentAuthListener(this, shareUrl));
                StatisticUploader.getInstance(activity).logContent(statCategory, statChannel, statReferer, statExtra, shareTitle);

                // Returning here skips the shared log at the end, which this case has already
                // written.
                return;
            }

            // Any other position shares to QQ, the same as position 3.
            default: {
                ShareAction shareAction = new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener);

                if (TYPE_IMAGE != mediaType) {
                    if (null != shareText) {
                        shareAction.withText(shareText);
                    }
                    if (null != shareTitle) {
                        shareAction.withTitle(shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareURL)) {
                        shareAction.withTargetUrl(shareURL.toString());
                    }
                }
                shareAction.withMedia(shareImage);
                shareAction.share();
                statChannel = StatIds.ShareChannels.qq;
                break;
            }
        }
        // Logged once a share has started, before its outcome is known.
        StatisticUploader.getInstance(activity).logContent(statCategory, statChannel, statReferer, statExtra, shareTitle);
    }

    /**
     * Registers the WeChat, QQ and Sina app keys, read through ValidationUtils from the static
     * activity, on every onCreate.
     */
    private void initPlatformConfig() {
        PlatformConfig.setWeixin(ValidationUtils.getConfigValue(activity,"wx_app_id"), ValidationUtils.getConfigValue(activity,"wx_app_secret"));
        PlatformConfig.setQQZone(ValidationUtils.getConfigValue(activity,"qq_app_id"), ValidationUtils.getConfigValue(activity,"qq_app_key"));
        PlatformConfig.setSinaWeibo(ValidationUtils.getConfigValue(activity,"sina_app_id"), ValidationUtils.getConfigValue(activity,"sina_app_key"));
    }

    /**
     * Clears and refills the three collections, so recreating the fragment adds no duplicates;
     * names and icons must stay index-aligned.
     */
    private void initPlatformItems() {
        platformNames.clear();
        platformNames.add(activity.getString(R.string.share_name_wechat));
        platformNames.add(activity.getString(R.string.share_name_wxcircle));
        platformNames.add(activity.getString(R.string.share_name_sina));
        platformNames.add(activity.getString(R.string.share_name_qq));
        platformNames.add(activity.getString(R.string.share_name_qzone));
        platformNames.add(activity.getString(R.string.share_name_tencen));

        platformIcons.clear();
        platformIcons.add(R.drawable.slc_share_wechat_style);
        platformIcons.add(R.drawable.slc_share_wxcircle_style);
        platformIcons.add(R.drawable.slc_share_sina_style);
        platformIcons.add(R.drawable.slc_share_qq_style);
        platformIcons.add(R.drawable.slc_share_qzone_style);
        platformIcons.add(R.drawable.slc_share_tencen_style);

        platformMap.clear();
        platformMap.put(activity.getString(R.string.share_name_wechat), SHARE_MEDIA.WEIXIN);
        platformMap.put(activity.getString(R.string.share_name_wxcircle), SHARE_MEDIA.WEIXIN_CIRCLE);
        platformMap.put(activity.getString(R.string.share_name_sina), SHARE_MEDIA.SINA);
        platformMap.put(activity.getString(R.string.share_name_qq), SHARE_MEDIA.QQ);
        platformMap.put(activity.getString(R.string.share_name_qzone), SHARE_MEDIA.QZONE);
        platformMap.put(activity.getString(R.string.share_name_tencen), SHARE_MEDIA.TENCENT);
    }

    /**
     * One listener per instance, used by every direct share and handed to TencentAuthListener.
     */
    UMShareListener shareListener = new ShareListener(this);

    /**
     * Forwards results to UMeng so the SDK can finish platform flows that return through the
     * activity; if that throws, the super call is skipped and the error is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            UMShareAPI.get(activity).onActivityResult( requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){}

    }

    /**
     * Receives 200 on success and 201 on error, each with the platform's string form, from
     * ShareListener and TencentAuthListener; cancellations are not reported.
     */
    public static interface ShareCallback {
        public void onShareResult(int resultCode, String msg);
    }

    /**
     * Writes the static field, so the callback applies to every instance.
     */
    public void setShareCallback(ShareFragment.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

}
