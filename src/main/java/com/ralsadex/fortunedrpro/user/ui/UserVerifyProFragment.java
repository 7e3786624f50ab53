/*
 * Runs a doctor verification form. It loads the doctor profile through UserServiceAddons, fills
 * the text inputs, the job label and the images from it, and marks in red the fields that the last
 * review rejected. It also lets the user pick photos, which it compresses or crops into fixed
 * files. Listener and callback classes in this package read and write its package-visible fields
 * (indices, paths and views), so this fragment is the shared state they all act on. onCreateView
 * must run first to create the services and bind the views; onResume then reads the TYPE extra and
 * requests the profile, whose callback calls fillForm.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.io.File;

public class UserVerifyProFragment extends PhoneBaseFragment {

    /**
     * 申请认证
     */
    int verifyType = 0;

    /**
     * Package-visible so that the click listener and the nickname callbacks can refresh loginInfo
     * through it; it is set in initServices.
     */
    UserMgr userMgr;
    LoginInfo loginInfo;
    private UserService profileApi;
    private UserServiceAddons verifyApi;

    /**
     * Form values that validateInput copies from the inputs, and that VerifyClickListener reads
     * when it submits.
     */
    String userName = null;
    /**
     * No code here reassigns it, so every submit sends this constant.
     */
    String identifyNumber = "000000000000000000";
    String hospitalName = null;
    String deptName = null;
    /**
     * Positions in the select_job and select_job_level arrays. validateInput treats 0 as no choice
     * and needs at least one of the two to be 1 or more.
     */
    int jobIndex = 0;
    int levelIndex = 0;
    String phoneNumber = null;

    /**
     * Server URL of the existing avatar. A non-empty value lets validateInput pass without a newly
     * cropped head image.
     */
    private String headPortraitUrl;
    private String identifyImageUrl;

    private String pickedHeadPath = null;
    /**
     * Source URI of the crop. CropImageRunnable passes it, together with headCropUri as the
     * target, to the crop intent.
     */
    Uri headUri = null;

    /**
     * Non-null only after a crop has returned, or after fillForm has derived it from the avatar
     * URL. This is what validateInput checks and what submit sends as the head image.
     */
    String headCropPath = null;
    Uri headCropUri = null;

    /**
     * Local files of the qualification photo and the level photo that submit sends. validateInput
     * requires the file matching each index that is above 0.
     */
    String proofPath = null;
    String levelPath = null;

    private View jobRow, levelRow;
    TextView jobText, levelText;
    /**
     * Package-visible so that the listeners can clear error marks and the confirm listeners can
     * set the labels.
     */
    ImageView headImage, proofImage, levelImage;
    private EditText nameEdit, hospitalEdit, roomEdit, phoneEdit;
    private Button submitButton;
    private View placeholderView0, placeholderView1;


    /**
     * Request codes shared with VerifyClickListener and CropImageRunnable. onActivityResult
     * branches on them, so they must stay distinct from each other and from the nickname,
     * experience and speciality codes declared further down.
     */
    static int REQUEST_HEAD_IMAGE = 0x1000;
    static int REQUEST_PROOF_IMAGE = 0x1001;
    static int REQUEST_LEVEL_IMAGE = 0x1002;
    static int REQUEST_HEAD_CROP = 0x1010;

    /**
     * A single listener handles every clickable row, every image and the submit button, and tells
     * them apart by view id.
     */
    private View.OnClickListener clickListener = new VerifyClickListener(this);
    private View.OnFocusChangeListener focusListener = new FocusChangeListener(this);
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Set on the first fillForm call, so that later profile reloads do not overwrite what the user
     * has already entered.
     */
    private boolean dataLoaded = false;


    /** 错误标示的颜色 */
    private int errorColor = Color.parseColor("#f75a53");

    /**
     * Background that clearErrorImage restores after an image was marked in the error colour.
     */
    private int whiteColor = Color.parseColor("#ffffff");

    /**
     * Normal text and hint colours, which clearErrorEdit and clearErrorText put back.
     */
    private int textGrayColor = Color.parseColor("#9b9b9b");
    private int hintGrayColor = Color.parseColor("#b9b9b9");

    /**
     * Package-visible; onResume sets its title according to verifyType.
     */
    HeaderBar titleBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_user_verify_pro, container, false);
        // Services are created before the views are bound. onResume relies on userMgr and
        // verifyApi existing.
        initServices();
        initViews(view);

        return view;
    }

    private void initServices() {
        userMgr = UserMgr.getInstance(getActivity().getApplicationContext());
        profileApi = new UserService(getActivity());
        verifyApi = new UserServiceAddons();
    }

    private void initViews(View view) {
        initTitleBar(view);

        nameEdit = (EditText) view.findViewById(R.id.vName);
        // Every text input gets the shared focus listener, which clears its red marking when it is
        // focused.
        nameEdit.setOnFocusChangeListener(focusListener);
        hospitalEdit = (EditText) view.findViewById(R.id.vHospital);
        hospitalEdit.setOnFocusChangeListener(focusListener);
        roomEdit = (EditText) view.findViewById(R.id.vRoom);
        roomEdit.setOnFocusChangeListener(focusListener);
        phoneEdit = (EditText) view.findViewById(R.id.vPhone);
        phoneEdit.setOnFocusChangeListener(focusListener);

        // The job and level rows open single-choice dialogs, and jobText and levelText show the
        // confirmed entries.
        jobRow = view.findViewById(R.id.vJob);
        jobRow.setOnClickListener(clickListener);
        jobText = (TextView) view.findViewById(R.id.vJob1);

        levelRow = view.findViewById(R.id.vLevel);
        levelRow.setOnClickListener(clickListener);
        levelText = (TextView) view.findViewById(R.id.vLevel1);

        // Tapping one of the three images clears its red background and opens the album picker
        // under that image's request code.
        headImage = (ImageView) view.findViewById(R.id.vHeadLike);
        headImage.setOnClickListener(clickListener);
        proofImage = (ImageView) view.findViewById(R.id.vProofBook);
        proofImage.setOnClickListener(clickListener);
        levelImage = (ImageView) view.findViewById(R.id.vLevelBook);
        levelImage.setOnClickListener(clickListener);

        submitButton = (Button) view.findViewById(R.id.vSubmit);
        submitButton.setOnClickListener(clickListener);


        // These three rows open the edit page for the nickname, the experience text and the
        // speciality text. Their fields are declared further down in the class.
        nickNameRow = view.findViewById(R.id.vNickName);
        nickNameRow.setOnClickListener(clickListener);

        introductionRow = view.findViewById(R.id.vIntroduction);
        introductionRow.setOnClickListener(clickListener);

        skilledRow = view.findViewById(R.id.vSkilled);
        skilledRow.setOnClickListener(clickListener);

        // These two views are hidden in onResume when verifyType is 1.
        placeholderView0 = view.findViewById(R.id.vFuck0);
        placeholderView1 = view.findViewById(R.id.vFuck1);
    }


    private void initTitleBar(View view) {
        titleBar = new HeaderBar(view);
        titleBar.setMiddleTextRes(R.string.uc_verify_pro_title);
        titleBar.setRightLayoutVisible(false);
        // The left header button finishes the whole activity.
        titleBar.setLeftClickListener(new FinishClickListener2(this));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume. 1 hides the two placeholder views and sets a fixed title; 2 sets
        // the referred title; anything else, including the default 0, sets the plain verify title.
        verifyType = getActivity().getIntent().getIntExtra("TYPE", 0);
        loginInfo = userMgr.getLoginInfo();
        if(verifyType == 1){
            titleBar.setMiddleText("科室权限认证");
            placeholderView0.setVisibility(View.GONE);
            placeholderView1.setVisibility(View.GONE);
        } else if(verifyType == 2) {
            titleBar.setMiddleTextRes(R.string.uc_verify_pro_referred_title);
        } else {
            titleBar.setMiddleTextRes(R.string.uc_verify_pro_title);
        }
        // Runs on every resume, but fillForm fills the form only on its first call because of
        // dataLoaded.
        loadUserInfo();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK, such as a cancel, is ignored here but still passed to super.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_HEAD_IMAGE) {
                // The album picker returns file paths in the "image" string array, and only the
                // first one is used.
                String[] pickedImages = data.getStringArrayExtra("image");
                if (pickedImages != null && pickedImages.length > 0) {
                    pickedHeadPath = pickedImages[0];

                    headUri = Uri.fromFile(new File(pickedHeadPath));
                    // The crop writes into this fixed file, and the REQUEST_HEAD_CROP branch reads
                    // the same path back.
                    headCropPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp.jpg";
                    headCropUri = Uri.fromFile(new File(headCropPath));
                    // Posted to this thread's looper, so the crop activity is started after the
                    // current result callback has returned.
                    new Handler().post(new CropImageRunnable(this));
                    // Reset so that validateInput sees no new avatar until the crop actually
                    // returns. The runnable uses headCropUri, not this path.
                    headCropPath = null;
                }

            } else if (requestCode == REQUEST_PROOF_IMAGE) {
                String[] pickedImages = data.getStringArrayExtra("image");
                if (pickedImages != null && pickedImages.length > 0) {
                    // The picked image is compressed into a fixed file, and that copy, not the
                    // original, is shown in the preview and sent on submit. A second pick
                    // overwrites the same file.
                    proofPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp_cf.jpg";
                    FileUtils.compressImage(pickedImages[0], new File(proofPath), 1024.0f);

                    Bitmap customBitmap = BitmapFactory.decodeFile(proofPath);
                    proofImage.setImageBitmap(customBitmap);
                }

            } else if (requestCode == REQUEST_LEVEL_IMAGE) {
                String[] pickedImages = data.getStringArrayExtra("image");
                if (pickedImages != null && pickedImages.length > 0) {
                    // Same steps as for the proof image, with their own fixed file for the level
                    // photo.
                    levelPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp_lf.jpg";
                    FileUtils.compressImage(pickedImages[0], new File(levelPath), 1024.0f);

                    Bitmap customBitmap = BitmapFactory.decodeFile(levelPath);
                    levelImage.setImageBitmap(customBitmap);
                }

            } else if (requestCode == REQUEST_HEAD_CROP) {
                // Re-reads the crop output from the same fixed path used as the crop target.
                // Setting headCropPath here is what makes the cropped file count as the avatar.
                headCropPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp.jpg";
                Bitmap customBitmap = BitmapFactory.decodeFile(headCropPath);
                headImage.setImageBitmap(customBitmap);

            }else if(requestCode == REQUEST_NICK_NAME) {
                // The edit page returns its text under "content". An empty nickname is rejected
                // here without calling the server.
                String nick = data.getStringExtra("content");
                if (TextUtils.isEmpty(nick)) {
                    showToast(R.string.uc_info_nick_empty);
                } else {
                    // On success, NickNameUpdateCallback chains to LoginInfoUpdateCallback2, which
                    // refreshes loginInfo.
                    profileApi.updateNicknameByToken(loginInfo.accessToken, nick, new NickNameUpdateCallback(this));
                }
            }else if(requestCode == REQUEST_EXPERIENCE){
                String experience = data.getStringExtra("content");
                // The text is sent under the field name "experience" without any check, so empty
                // text is sent as well. The callback reloads the profile on code 200.
                verifyApi.updateDoctor("experience", experience, new ExperienceUpdateCallback2(this));
            } else if(requestCode == REQUEST_SPECIALITY) {
                String speciality = data.getStringExtra("content");
                verifyApi.updateDoctor("speciality", speciality, new SpecialityUpdateCallback2(this));
            }
        }
        // Reached for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 个人简介，优先取认证信息中的内容
     */
    String getExperience(DoctorProfile info) {
        // Prefers non-empty identifyInfo text, then doctorInfo text, and returns null when the
        // profile is null or both are empty. For example, an empty identifyInfo.experience and a
        // doctorInfo.experience of "X" give "X".
        if (info != null) {
            if (info.identifyInfo != null && !TextUtils.isEmpty(info.identifyInfo.experience)) {
                return info.identifyInfo.experience;
            }
            if (info.doctorInfo != null && !TextUtils.isEmpty(info.doctorInfo.experience)) {
                return info.doctorInfo.experience;
            }
        }
        return null;
    }

    /**
     * 个人擅长，优先取认证信息中的内容
     */
    final String getSpeciality(DoctorProfile info) {
        // Uses the same order as getExperience: identifyInfo first, then doctorInfo, otherwise
        // null.
        if (info != null) {
            if (info.identifyInfo != null && !TextUtils.isEmpty(info.identifyInfo.speciality)) {
                return info.identifyInfo.speciality;
            }
            if (info.doctorInfo != null && !TextUtils.isEmpty(info.doctorInfo.speciality)) {
                return info.doctorInfo.speciality;
            }
        }
        return null;
    }

    final void showJobDialog() {
        // The dialog cannot be cancelled, so it closes only through the confirm button, which
        // always writes a job label. The checked row starts at jobIndex, or at 0 if that is
        // negative. A tap updates jobIndex at once, so confirming without a tap keeps the previous
        // index.
        AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder3.setTitle(R.string.uc_verify_pro_job_select_title);
        builder3.setSingleChoiceItems(R.array.select_job, jobIndex < 0 ? 0 : jobIndex, new JobChoiceListener(this));
        builder3.setCancelable(false);
        builder3.setPositiveButton("确定", new JobConfirmListener(this));
        builder3.show();
    }

    final void showLevelDialog() {
        // Same pattern as showJobDialog, applied to the level array and levelIndex.
        AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder3.setTitle(R.string.uc_verify_pro_job_select_level);
        builder3.setSingleChoiceItems(R.array.select_job_level, levelIndex < 0 ? 0 : levelIndex, new JobLevelChoiceListener(this));
        builder3.setCancelable(false);
        builder3.setPositiveButton("确定", new JobLevelConfirmListener(this));
        builder3.show();
    }


    final boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which shows one toast. Each
        // text value is stored into its field as it is read, for submit to use. Text is not
        // trimmed, so a field holding only spaces counts as filled.
        userName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.uc_verify_pro_name_error);
            return false;
        }
        hospitalName = hospitalEdit.getText().toString();
        if (TextUtils.isEmpty(hospitalName)) {
            showToast(R.string.uc_verify_pro_hospital_error);
            return false;
        }
        deptName = roomEdit.getText().toString();
        if (TextUtils.isEmpty(deptName)) {
            showToast(R.string.uc_verify_pro_room_error);
            return false;
        }
        phoneNumber = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.uc_verify_pro_phone_error);
            return false;
        }
        // The avatar check passes with either a cropped file or an existing server URL.
        if (headCropPath == null && TextUtils.isEmpty(headPortraitUrl)) {
            showToast(R.string.uc_verify_pro_avatar_error);
            return false;
        }
        // At least one of job and level must be past entry 0. For example, jobIndex 0 with
        // levelIndex 2 passes this check, and then needs levelPath below.
        if (jobIndex < 1 && levelIndex < 1) {
            showToast(R.string.uc_verify_pro_job_level_error);
            return false;
        }
        // A job above entry 0 needs a qualification photo path.
        if (jobIndex >= 1 && TextUtils.isEmpty(proofPath)) {
            showToast(R.string.uc_verify_pro_certificate_error);
            return false;
        }
        // A level above entry 0 needs a level photo path.
        if (levelIndex >= 1 && levelPath == null) {
            showToast(R.string.uc_verify_pro_level_book_error);
            return false;
        }
        return true;
    }

    final void loadUserInfo() {
        // Runs asynchronously; UserInfoCallback stores the result in cachedUserInfo and calls
        // fillForm.
        verifyApi.queryUserInfo(new UserInfoCallback(this));
    }

    /**
     * Static, so the last loaded profile is shared by every instance of this fragment and stays
     * after the fragment is gone. VerifyClickListener reads it when it opens the edit pages.
     */
    static DoctorProfile cachedUserInfo = null;

    private View nickNameRow = null;
    private View introductionRow = null;
    private View skilledRow = null;


    /**
     * Request codes for the edit page results handled in onActivityResult.
     */
    static int REQUEST_NICK_NAME = 0x1021;
    static int REQUEST_EXPERIENCE = 0x1022;
    static int REQUEST_SPECIALITY = 0x1023;

    /**
     * 填充表单数据
     */
    final void fillForm() {
        // Runs once per fragment instance, and the first profile callback decides the content even
        // when it brought no data.
        if (!dataLoaded) {
            dataLoaded = true;
            if (cachedUserInfo != null) {
                if (cachedUserInfo.identifyInfo != null) {
                    nameEdit.setText(cachedUserInfo.identifyInfo.name);
                    hospitalEdit.setText(cachedUserInfo.identifyInfo.hospitalName);
                    roomEdit.setText(cachedUserInfo.identifyInfo.deptName);

                    // proofPath gets the cache path derived from the URL, so a profile that
                    // already has an identification image passes the proof check without a new
                    // photo. A null URL leaves proofPath null.
                    identifyImageUrl = cachedUserInfo.identifyInfo.identificationSrc;
                    // 认证图地址
                    proofPath = buildImageCachePath(identifyImageUrl);
                    // 加载认证图
                    if (! TextUtils.isEmpty( identifyImageUrl) ) {
                        imageLoader.loadImage(proofImage, identifyImageUrl);
                    }

                    // A null jobTitle becomes 0. The code is then used directly as an index into
                    // select_job, so it must lie within that array.
                    jobIndex = cachedUserInfo.identifyInfo.jobTitle == null ? 0 : cachedUserInfo.identifyInfo.jobTitle;
                    if(jobIndex >= 0){
                        final String[] arrJob = getActivity().getResources().getStringArray(R.array.select_job);
                        jobText.setText(arrJob[jobIndex]);
                    }
                    // Rejected fields are marked only when identification data is present.
                    markFailedFields(cachedUserInfo);

                }
                // This block runs after the identifyInfo block, so its job title text and the
                // index looked up for it overwrite the ones set above.
                if (cachedUserInfo.doctorInfo != null) {
                    phoneEdit.setText(cachedUserInfo.doctorInfo.phone);
                    jobText.setText(cachedUserInfo.doctorInfo.jobTitle);
                    jobIndex = findJobIndex(cachedUserInfo.doctorInfo.jobTitle);

                    headPortraitUrl = cachedUserInfo.doctorInfo.headPortrait;
                    // 头像地址
                    headCropPath = buildImageCachePath(headPortraitUrl);
                    // 加载头像
                    imageLoader.loadImage(headImage, headPortraitUrl);
                }

            }
        }

    }


    private int findJobIndex(String job) {
        // Linear search of select_job for an exact match. A title that is unmatched or null gives
        // 0, the same result as a match on entry 0.
        int idx = 0;
        final String[] jobList = getActivity().getResources().getStringArray(R.array.select_job);
        for (int i = 0; i < jobList.length; ++i) {
            if ((jobList[i]).equals(job)) {
                idx = i;
                break;
            }
        }
        return idx;
    }


    /**
     * 构建缓存图片的路径
     */
    private String buildImageCachePath(String url) {
        String path = null;
        if (url != null) {
            String fileName = url.replace("/", "_").replace(":", "_");
            path = StoragePaths.getAppRoot() + "/ImageCache/" + fileName;
        }
        return path;
    }


    /**
     * 标示出 有错误的字段
     */
    private void markFailedFields(DoctorProfile info) {
        if (info != null && info.identifyInfo != null) {
            /**
             * 审核失败的原因码， 多个原因以 "," 分隔
             */
            if (!TextUtils.isEmpty(info.identifyInfo.identifyFailCode)) {
                // identifyFailCode holds comma-separated numeric codes; for example, "1,7" marks
                // the name input and the head image. Each part goes through Integer.valueOf, so a
                // part that is not numeric, or is padded with spaces, throws
                // NumberFormatException. Codes before it stay marked, and the exception ends
                // fillForm, where UserInfoCallback catches it.
                String[] errCodes = info.identifyInfo.identifyFailCode.split(",");
                if (errCodes != null) {
                    for (int i = 0; i < errCodes.length; ++i) {
                        int errCode = Integer.valueOf(errCodes[i]);


                        // Mapping of codes to fields: 1 name, 3 hospital, 4 department, 5 job
                        // label, 6 phone, 7 avatar, 8 proof image, 9 level label, 10 level image.
                        // Code 2 and any unknown code mark nothing.
                        if (errCode == 1) {
                            markErrorEdit(nameEdit);

                        } else if (errCode == 2) {
                            // 该原因码在本页没有对应的字段

                        } else if (errCode == 3) {
                            markErrorEdit(hospitalEdit);

                        } else if (errCode == 4) {
                            markErrorEdit(roomEdit);

                        } else if (errCode == 5) {
                            markErrorText(jobText);

                        } else if (errCode == 6) {
                            markErrorEdit(phoneEdit);

                        } else if (errCode == 7) {
                            markErrorImage(headImage);

                        } else if (errCode == 8) {
                            markErrorImage(proofImage);

                        } else if (errCode == 9) {
                            markErrorText(levelText);

                        } else if (errCode == 10) {
                            markErrorImage(levelImage);

                        }
                    }
                }
            }
        }
    }


    /**
     * 标示出错误的 EditText
     */
    private void markErrorEdit(EditText edit) {
        // Both the hint and the text turn red, so an empty field shows the error as well. Focusing
        // the field restores the grey colours.
        edit.setHintTextColor(errorColor);
        edit.setTextColor(errorColor);
    }

    /**
     * 清除错误标示
     */
    void clearErrorEdit(EditText edit) {
        // Called from FocusChangeListener.
        edit.setTextColor(textGrayColor);
        edit.setHintTextColor(hintGrayColor);
    }

    /**
     * 标示出 错误的图片
     */
    private void markErrorImage(ImageView image) {
        // Images are marked through their background, and tapping the image clears the mark again.
        image.setBackgroundColor(errorColor);
    }

    /**
     * 清除错误标示
     */
    void clearErrorImage(ImageView image) {
        image.setBackgroundColor(whiteColor);
    }


    /**
     * 界面上的 TextView 错误标示
     */
    private void markErrorText(TextView text) {
        // Labels change only their text colour; tapping the row restores the grey colour.
        text.setTextColor(errorColor);
    }


    void clearErrorText(TextView text) {
        text.setTextColor(textGrayColor);
    }


}
