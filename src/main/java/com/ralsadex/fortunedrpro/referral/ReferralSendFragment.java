/*
 * Builds a referral of a patient to a chosen doctor and sends it. The doctor comes from the
 * DcFriends intent extra, the patient from the select-person screen, and up to four images from
 * the album picker; handleImageResult keeps imagePaths and the compressed upload files in step.
 * The send listener calls submitReferral, which validates the topic and posts everything through
 * ReferredService. On success, SendResultCallback2 uses the shared message and contactInfo fields
 * to record the speciality, the topic, the images and a patient card as local chat messages for
 * the doctor's voipId.
 */
package com.ralsadex.fortunedrpro.referral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.im.database.ImDao;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReferralSendFragment extends PhoneBaseFragment {

    private EditText topicEdit;
    private GridView imageGrid;

    private View rootView;

    private Button sendButton;
    private CircularImage doctorHead;
    private CircularImage patientHead;
    private RelativeLayout patientLayout;
    private TextView patientNameText;

    private TextView nameText;
    private TextView hospitalText;
    private TextView jobText;
    private TextView experienceText;
    private TextView specialityText;

    private ReferredService consultationApi;
    private CircleDoctor selectedDoctor;
    private boolean enabled = true;

    private int page = 1;
    private String currentImagePath = null;
    private SelectImageAdapter imageAdapter = null;
    /**
     * Package-visible: ImagePickItemClickListener reads it for the picker limit and the viewer's
     * paths, and handleImageResult builds the grid contents and upload files from it.
     */
    List<String> imagePaths = new ArrayList<String>();
    private List<String> tempPaths = new ArrayList<String>();
    private HashMap<String, String> params;
    private String doctorUserId = "";
    private String patientId = "";
    /**
     * Copied from the selected doctor in initData; SendResultCallback2 sends it as a text message
     * only when it is not empty.
     */
    String doctorSpeciality = "";
    String topicContent = "";
    /**
     * Starts as an empty Patient, so sendPatientCard has an object even when no patient was
     * chosen; it is replaced by the OUTPERSON result.
     */
    private Patient patient = new Patient();
    private ImageLoader bitmapLoader;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.healthCheckFsdtf;
        rootView = inflater.inflate(R.layout.frg_referred_send, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListeners();
    }

    private void bindViews() {
        topicEdit = (EditText) rootView.findViewById(R.id.topicEditText);
        imageGrid = (GridView) rootView.findViewById(R.id.select_image_gridview);
        doctorHead = (CircularImage) rootView.findViewById(R.id.dcImageView);
        patientHead = (CircularImage) rootView.findViewById(R.id.ptImageView);
        patientLayout = (RelativeLayout) rootView.findViewById(R.id.ptRelayout);
        patientNameText = (TextView) rootView.findViewById(R.id.ptName);
        nameText = (TextView) rootView.findViewById(R.id.nameTxt);
        hospitalText = (TextView) rootView.findViewById(R.id.hospitalTxt);
        jobText = (TextView) rootView.findViewById(R.id.jobTxt);
        experienceText = (TextView) rootView.findViewById(R.id.experTxt);
        specialityText = (TextView) rootView.findViewById(R.id.specialityTv);
    }

    private void loadHeadImage(CircularImage circularImage, String headImage) {
        // bitmapLoader must already be set by initData. A null address shows the default head
        // drawable; otherwise the loader's bitmap is set, and any exception is only logged under
        // the ReferralSend tag.
        if (headImage != null) {
            try {
                Bitmap header_bitmap = null;
                header_bitmap = bitmapLoader.loadImage(circularImage, headImage);
                circularImage.setImageBitmap(header_bitmap);

            } catch (Exception e) {
                Log.e("ReferralSend", e.toString());
            }
        } else {
            circularImage.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_circle_friend_head_normal));
        }
    }

    private long doctorId;
    private String voipId;

    /**
     * Creates the service and image loader before anything uses them. If the intent carries a
     * DcFriends doctor, it fills the doctor card, copies name, head and user id into contactInfo,
     * keeps voipId, userId and speciality for the send, and saves the doctor as a chat member.
     * With no extras or no doctor, the card and doctorUserId stay empty.
     */
    private void initData() {

        consultationApi = new ReferredService(getActivity());
        bitmapLoader = new ImageLoader();
        TitleBarHelper.setTitleBarTitleRes(getActivity(), R.string.send_referred_request);

        //get parameters from intent
        Bundle args = getActivity().getIntent().getExtras();

        if (args != null) {
            selectedDoctor = (CircleDoctor) args.getSerializable("DcFriends");
            if (selectedDoctor != null) {
                loadHeadImage(doctorHead, selectedDoctor.headPortrait);
                nameText.setText(selectedDoctor.name);
                contactInfo.name = selectedDoctor.name;
                contactInfo.headPortrait = selectedDoctor.headPortrait;
                contactInfo.friendUserId = selectedDoctor.userId;
                voipId = selectedDoctor.voipId;
                jobText.setText(selectedDoctor.jobTitle);
                // Hospital A in department B shows as A|B.
                hospitalText.setText(selectedDoctor.hospitalName + "|" + selectedDoctor.deptName);
                experienceText.setText(selectedDoctor.experience);
                specialityText.setText(selectedDoctor.speciality);
                doctorUserId = selectedDoctor.userId;
                doctorSpeciality = selectedDoctor.speciality;
                // Called last, so contactInfo and voipId are already filled when the member record
                // is built.
                saveContact();
            }
        }
    }

    private void initListeners() {

        //title bar
        HeaderBar titleBarHbr = new HeaderBar(rootView);
        titleBarHbr.setMiddleTextRes(R.string.send_referred_request);
        titleBarHbr.setLeftClickListener(new SendBackListener(this));
        titleBarHbr.setRightTextRes(R.string.forum_send_topic);
        // The right title text acts as the send button; its listener checks login before calling
        // submitReferral.
        titleBarHbr.setRightClickListener(new SendClickListener2(this));

        //select image gridview click listener
        imageGrid.setOnItemClickListener(new ImagePickItemClickListener(this));
        imageAdapter = new SelectImageAdapter(getActivity(), true);
        imageGrid.setAdapter(imageAdapter);

        //patient layout ,click open patient list
        patientLayout.setOnClickListener(new SelectPatientClickListener(this));
    }

    /**
     * SelectPatientClickListener passes it to openSelectPerson, and it is matched below to read
     * the chosen patient.
     */
    final public static int REQUEST_CODE_SELECT_PATIENT = 10013;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick leaves the images and patient
        // unchanged; codes 1 and 2 come from ImagePickItemClickListener.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {//add image
                handleImageResult(data, "image");
            } else if (requestCode == 2) {//prev ,next ,delet check image
                handleImageResult(data, "deleted_paths");
            } else if (requestCode == REQUEST_CODE_SELECT_PATIENT) {
                patient = (Patient) data.getSerializableExtra("OUTPERSON");
                if (patient != null) {
                    loadHeadImage(patientHead, patient.headPortrait);
                    patientNameText.setText(patient.name);
                    // The numeric id is kept as text, so 42 becomes "42"; it stays empty until a
                    // patient is picked.
                    patientId = patient.patientId + "";
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //picture path handle
    private String[] selectedPaths;
    private String[] fileTypes;
    private File[] imageFiles;

    /**
     * Merges an image result into imagePaths and rebuilds the upload arrays from the whole list.
     * With the viewer key, the list is cleared first so the returned array becomes the full list;
     * with the picker key, entries are appended, so two held plus one picked gives three. A null
     * array changes nothing, including earlier fileTypes and imageFiles.
     */
    private void handleImageResult(Intent data, String k) {
        selectedPaths = data.getStringArrayExtra(k);
        if (selectedPaths != null) {
            // Reset first, so a list that ends up empty leaves both arrays null for the upload.
            fileTypes = null;
            imageFiles = null;
            if (k.equals("deleted_paths")) {
                imagePaths.clear();
                imageAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < selectedPaths.length; i++) {
                imagePaths.add(selectedPaths[i]);
            }

            String[] uploadPaths = new String[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePaths.get(i) != null)
                    uploadPaths[i] = imagePaths.get(i);
            }

            imageAdapter.setItems(imagePaths);
            imageAdapter.notifyDataSetChanged();

            if (uploadPaths != null && uploadPaths.length > 0) {
                fileTypes = new String[uploadPaths.length];
                imageFiles = new File[uploadPaths.length];

                // i starts at 1, so names are numbered from one: two paths give
                // _doctor_image_1.jpg and _doctor_image_2.jpg in the temp directory, each with
                // type files, and the same names are reused on every rebuild.
                for (int i = 1; i <= uploadPaths.length; i++) {
                    fileTypes[i - 1] = "files";
                    currentImagePath = uploadPaths[i - 1];

                    // A null or empty path ends the whole method, leaving that slot and any later
                    // slots of imageFiles null.
                    if (currentImagePath == null || currentImagePath.equals(""))
                        return;

                    String suffix = "_doctor_image_" + i + ".jpg";
                    File f = new File(StoragePaths.getTempDir(), suffix);
                    // Each source image is compressed into its temp file, with the 1024f argument,
                    // before being kept for upload.
                    FileUtils.compressImage(currentImagePath, f, 1024f);
                    imageFiles[i - 1] = f;
                }
            }
        }
    }

    //resize image size
    public static Bitmap scaleBitmap(Bitmap origin, double ratio1, double ratio2) {
        // ratio1 and ratio2 act as target width and height in pixels, since each factor is target
        // over current size: a 200x100 bitmap with 100 and 50 scales by 0.5 both ways and gives
        // 100x50.
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) ratio1) / width;
        float scaleHeight = ((float) ratio2) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Captured when the fragment object is constructed; SendResultCallback2 stamps it on the
     * shared message, so every message recorded after a send carries this time.
     */
    long createTime = System.currentTimeMillis();

    //connect server
    final void submitReferral() {
        // validateInput also stores topicContent for the request. The progress dialog shown here
        // is dismissed in SendResultCallback2. patientId is empty if no patient was picked, and
        // the image arrays are null when no images were added.
        if (validateInput()) {
            showProgressDialog();
            consultationApi.requestReferral(doctorUserId, patientId, doctorSpeciality, topicContent, imageFiles, fileTypes, new SendResultCallback2(this));
        }
    }

    private PatientInfo patientMessage = new PatientInfo();
    private Gson gson = new Gson();
    /**
     * Package-visible: filled in initData and attached to message by SendResultCallback2 before
     * any send call.
     */
    SessionInfo contactInfo = new SessionInfo();
    /**
     * One ChatMessage is reused by all three send methods. Each call overwrites the direction,
     * voipId, sender, type and content before inserting, and fields a call does not touch, such as
     * filePath, keep their earlier values.
     */
    ChatMessage message = new ChatMessage();

    //传递话题页面患者加转诊内容
    final void sendPatientCard() {
        // Builds a card from the current patient (the empty default if none was chosen),
        // serialises it with Gson as the content, inserts it and updates the latest-message
        // summary for voipId; an SQLException is printed, not rethrown.
        message.setDirection(1);
        message.setVoipId(voipId);
        message.sender = AppConfig.voipAccount;
        GroupMessage messageCard = new GroupMessage();
        message.setMessageType(106);
        patientMessage.msg = "转诊患者";
        patientMessage.headPortrait = patient.headPortrait;
        patientMessage.sex = patient.sex;
        patientMessage.age = patient.age;
        patientMessage.patientId = patient.patientId;
        patientMessage.name = patient.name;

        messageCard.patient = patientMessage;
        messageCard.type = 106;
        try {
            message.setContent(gson.toJson(messageCard));
            ImDao.getInstance().insertMessage(message);
            ImDao.getInstance().saveLatestMessage(voipId, "", patientMessage.msg, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //话题对话记录
    final void sendTextMessage(String msg) {
        message.setDirection(1);
        message.setVoipId(voipId);
        message.sender = AppConfig.voipAccount;
        // msg goes into both messageContent and content and also becomes the latest-message
        // summary.
        message.messageContent = msg;
        message.setMessageType(1);
        try {
            message.setContent(msg);
            ImDao.getInstance().insertMessage(message);
            ImDao.getInstance().saveLatestMessage(voipId, "", msg, -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //话题页面发送图片的处理
    final void sendImageMessage(String imagePath) {
        message.setDirection(1);
        message.setVoipId(voipId);
        message.sender = AppConfig.voipAccount;
        // The path goes into filePath and content, while the summary shows the fixed image label.
        message.filePath = imagePath;
        message.messageContent = "【图片】";
        message.setMessageType(107);
        try {
            message.setContent(imagePath);
            ImDao.getInstance().insertMessage(message);
            ImDao.getInstance().saveLatestMessage(voipId, "", "【图片】", -1, System.currentTimeMillis());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private MemberInfo contact;

    /**
     * Copies contactInfo and voipId into a MemberInfo and saves it. The user id is parsed to long
     * only when it is non-empty, and any exception from saveMember is ignored.
     */
    private void saveContact() {
        contact = new MemberInfo();
        contact.name = contactInfo.name;
        if (!TextUtils.isEmpty(contactInfo.friendUserId)) {
            contact.userId = Long.parseLong(contactInfo.friendUserId);
        }
        contact.deptName = contactInfo.deptName;
        contact.headPortrait = contactInfo.headPortrait;
        contact.hospitalName = contactInfo.hospitalName;
        contact.voipId = voipId;
        try {
            ImDao.getInstance().saveMember(contact);
        } catch (Exception e) {
        }
    }

    //validate input
    protected boolean validateInput() {
        // topicContent is updated before the check, so it holds the text even when validation
        // fails; an empty topic shows a toast and blocks the send.
        topicContent = topicEdit.getText().toString();
        if (StringUtil.isEmpty(topicEdit.getText().toString())) {
            ToastUtils.showLongToast(getActivity(), getString(R.string.forum_write_reply_tip));
            return false;
        }
        return true;
    }
}
