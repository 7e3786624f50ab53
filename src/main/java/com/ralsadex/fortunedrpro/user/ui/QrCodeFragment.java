/*
 * Builds the QR code page for either a doctor or a department, chosen by the qr_type extra of the
 * hosting activity's intent. onCreateView binds the views and the header first. loadQrInfo then
 * reads the login info and extras and fills two parallel sets of views. It draws the first QR code
 * locally from a share URL and asks the server for the second QR image, which QrImageLoadListener
 * places in qrImageView2. shareUrl, deptShareUrl, shareTitle and qrType are package-private
 * because QrShareListener reads them when the share button is tapped.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.g.QrCodeGenerator;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的二维码页面
 */
public class QrCodeFragment extends PhoneBaseFragment {

    /**
     * Values of the qr_type extra. A missing extra reads as 0 and, like any other value or missing
     * branch data, ends in the error toast.
     */
    public static final int TYPE_DOCTOR = 1;
    public static final int TYPE_DEPT = 2;
    private TextView fortuneNoView;
    private TextView fortuneNoView2;
    TextView doctorNameView;
    TextView hospitalView;
    private TextView tipView1;
    private TextView tipView2;
    private TextView doctorNameView2;
    private TextView hospitalView2;
    private ImageView qrImageView;
    ImageView qrImageView2;
    private CircularImage qrAvatarView;
    private CircularImage qrAvatarView2;

    private View rootView;
    private UserServiceAddons userInfoApi;
    String shareUrl;
    private String subtitle;
    private String header;
    String deptShareUrl;
    private String tempText;
    private Room roomInfo;
    private String loginKey;
    /**
     * Created in loadQrInfo. It loads the avatar and room image here, and QrImageLoadListener
     * later uses it for the server QR image.
     */
    ImageLoader qrEncoder;
    String shareTitle;
    /**
     * Stays 0 when the intent has no extras, and QrShareListener then shares nothing.
     */
    int qrType;
    private HeaderBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_user_qr_code, container, false);
        // bindViews must run first, because loadQrInfo writes into the views and retitles the
        // header that bindViews creates.
        bindViews();
        loadQrInfo();
        return rootView;
    }

    /** 读取二维码信息 */
    private void loadQrInfo() {
        qrEncoder = new ImageLoader();
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        LoginInfo loginInfo = UserMgr.getInstance(this.getActivity()).getLoginInfo();
        loginKey = loginInfo.avatarUrl;

        // loadImage may return null; the doctor branch sets this bitmap only when it is not null.
        Bitmap bmp = qrEncoder.loadImage(qrAvatarView, loginKey);

        if (bundle != null) {
            DoctorProfile doctorInfo = (DoctorProfile) bundle.get("qr_doctorInfo");
            roomInfo = (Room) bundle.get("qr_roomInfo");
            qrType = bundle.getInt("qr_type");

            // The doctor branch needs both the profile and its inner doctorInfo. The fortune
            // number rows are hidden when the login info has no number; otherwise both are filled
            // through the uc_qr_fortune_no format string.
            if (qrType == TYPE_DOCTOR && doctorInfo != null && doctorInfo.doctorInfo != null) {

                if (TextUtils.isEmpty(loginInfo.fortuneNo)) {
                    fortuneNoView.setVisibility(View.GONE);
                    fortuneNoView2.setVisibility(View.GONE);
                } else {
                    fortuneNoView.setVisibility(View.VISIBLE);
                    fortuneNoView.setText(String.format(getString(R.string.uc_qr_fortune_no),
                            loginInfo.fortuneNo));
                    fortuneNoView2.setVisibility(View.VISIBLE);
                    fortuneNoView2.setText(String.format(getString(R.string.uc_qr_fortune_no),
                            loginInfo.fortuneNo));
                }

                tipView1.setText("将以下二维码分享给【幸福医生】用户端");
                tipView2.setText("将以下二维码分享给【微信及其他】用户端");
                doctorNameView.setText(doctorInfo.doctorInfo.name + "  " + doctorInfo.doctorInfo.jobTitle);
                hospitalView.setText("" + doctorInfo.doctorInfo.hospital);
                doctorNameView2.setText(doctorInfo.doctorInfo.name + "  " + doctorInfo.doctorInfo.jobTitle);
                hospitalView2.setText("" + doctorInfo.doctorInfo.hospital);

                // The drawn code encodes this URL plus scan=true, while the share button sends the
                // plain URL. The second code comes from the server and is keyed by the doctor id.
                shareUrl = "http://api.health-share.example:80/1/doctor/share_info?id=" + doctorInfo.doctorInfo.id + "&type=2";
                shareTitle = doctorInfo.doctorInfo.name + doctorInfo.doctorInfo.jobTitle;

                if (bmp != null) {
                    qrAvatarView.setImageBitmap(bmp);
                    qrAvatarView2.setImageBitmap(bmp);
                }

                showQrCode(shareUrl + "&scan=true", qrImageView);
                loadQrFromUrl("" + doctorInfo.doctorInfo.id);

                // The department share URL is set only when the profile has department identity
                // info, and it is built from the department name.
                if (doctorInfo.deptIdentifyInfo != null) {
                    deptShareUrl = "http://api.health-share.example:80/1dept_status/index?&type=3&deptId = " + doctorInfo.deptIdentifyInfo.deptName;
                }
            } else if (qrType == TYPE_DEPT && roomInfo != null) {
                // In this branch both fortune number rows and both doctor name rows are hidden,
                // the header is retitled, and the room name fills both hospital lines.
                fortuneNoView.setVisibility(View.GONE);
                fortuneNoView2.setVisibility(View.GONE);

                // The shared URL holds only the room id. The drawn code adds the doctor user id
                // and scan=true, and the server QR is requested for that doctor user id.
                deptShareUrl = "http://api.health-share.example:80/1/dept_status/index?deptId=";
                deptShareUrl += roomInfo.id;

                showQrCode(deptShareUrl + "&userId=" + roomInfo.doctorUserId + "&scan=true", qrImageView);
                loadQrFromUrl("" + roomInfo.doctorUserId);
                Bitmap roomImage = qrEncoder.loadImage(qrAvatarView, roomInfo.image);

                qrAvatarView.setImageBitmap(roomImage);
                qrAvatarView2.setImageBitmap(roomImage);

                titleBar.setMiddleTextRes(R.string.uc_qr_dept_code);
                tipView1.setText("将以下二维码分享给【幸福医生】用户端");
                tipView1.setTextColor(getResources().getColor(R.color.c_19b3ed));
                hospitalView.setText("" + roomInfo.name);
                hospitalView2.setText("" + roomInfo.name);
                tipView2.setText("将以下二维码分享给【微信及其他】用户端");
                tipView2.setTextColor(getResources().getColor(R.color.c_19b3ed));
                doctorNameView.setVisibility(View.GONE);
                doctorNameView2.setVisibility(View.GONE);

            } else {
                // Reached for an unknown type or when the chosen branch lacks its data; the views
                // keep their defaults.
                ToastUtils.showLongToast(getActivity(), "用户信息出错！");
            }
        }
    }

    private void showQrCode(String shareUrl, ImageView imageView) {
        //根据呈现大小，改变二维码大小
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The image is made square at two thirds of the screen width, e.g. a 1080 px wide screen
        // gives 720 × 720 px.
        params.width = width * 2 / 3;
        params.height = width * 2 / 3;

        imageView.setLayoutParams(params);
        imageView.setImageBitmap(QrCodeGenerator.encodeQrCode(shareUrl));

        // encodeQrCode is called again for the copy written to storage. Because the stream
        // truncates the file, each showQrCode call replaces qr.png.
        saveQrImage(QrCodeGenerator.encodeQrCode(shareUrl), "qr.png");
    }

    /**
     * Writes the bitmap as a PNG, named by savePath, into a revoeye folder under the app storage
     * root. mkdir creates only that last folder level, so the root must already exist. PNG is
     * lossless, so compress ignores the quality value 80. An IOException is swallowed, and the
     * caller never learns of a failure.
     */
    public void saveQrImage(Bitmap mBitmap, String savePath) {
        File vFile = null;
        try {
            String filePath = StoragePaths.getAppRoot() + "revoeye/";
            File file = new File(filePath);

            if (!file.exists())
                file.mkdir();

            vFile = new File(filePath + savePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(vFile));
            // 采用压缩转档方法
            mBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);

            bos.flush();
            bos.close();
            return;
        } catch (IOException e) {
        }
    }

    /**
     * Looks up every view from rootView, so onCreateView must assign rootView before calling this.
     * It ends by building the header.
     */
    private void bindViews() {
        fortuneNoView = (TextView) rootView.findViewById(R.id.vFortuneNo);
        fortuneNoView2 = (TextView) rootView.findViewById(R.id.vFortuneNo2);
        doctorNameView = (TextView) rootView.findViewById(R.id.textView2);
        hospitalView = (TextView) rootView.findViewById(R.id.textView3);
        tipView1 = (TextView) rootView.findViewById(R.id.textView1);
        qrImageView = (ImageView) rootView.findViewById(R.id.imageView);
        qrAvatarView = (CircularImage) rootView.findViewById(R.id.imageView2);
        tipView2 = (TextView) rootView.findViewById(R.id.textView11);
        doctorNameView2 = (TextView) rootView.findViewById(R.id.textView12);
        hospitalView2 = (TextView) rootView.findViewById(R.id.textView13);
        qrImageView2 = (ImageView) rootView.findViewById(R.id.imageView12);
        qrAvatarView2 = (CircularImage) rootView.findViewById(R.id.imageView22);

        initTitleBar(rootView);
    }

    /**
     * The header is kept in titleBar so the department branch can retitle it. The left button
     * closes the activity and the right button opens sharing.
     */
    private void initTitleBar(View rootView) {
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.uc_qr_code);
        titleBar.setRightLayoutVisible(true);
        titleBar.setRightImageRes(R.drawable.nav_share);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new QrCloseListener(this));
        titleBar.setRightClickListener(new QrShareListener(this));
    }

    /**
     * Queries the current user's profile. DoctorInfoLoadListener then rewrites the first name and
     * hospital views if the profile has status 2.
     */
    private void loadDoctorInfo() {
        userInfoApi = new UserServiceAddons();
        userInfoApi.queryUserInfo(new DoctorInfoLoadListener(this));
    }

    /**
     * Each call replaces userInfoApi.
     */
    private void loadQrFromUrl(String doctorId) {
        // The request is asynchronous, and QrImageLoadListener sets the returned image on
        // qrImageView2.
        userInfoApi = new UserServiceAddons();
        userInfoApi.queryDoctorQr(doctorId, new QrImageLoadListener(this));
    }
}
