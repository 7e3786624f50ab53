/*
 * Displays one patient's name, sex and age, and avatar, and connects the action rows to
 * PersonInfoClickListener. The patient, doctor ID and type are read from the activity intent on
 * each resume. onCreateView must therefore run initData and initViews first, to set up loginInfo,
 * the repository and the views. openChannel looks for an existing consultation with this patient
 * among the logged-in user's consultations and opens it as a room chat or a direct chat. If none
 * matches, it shows a progress dialog and requests a follow-up, and ChannelCreateCallback handles
 * the reply.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroza.consult.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.List;

public class PersonInfoFragment extends PhoneBaseFragment {

    private ContactsApi contactRepo;
    private long doctorId;
    /**
     * Package-private because ChannelCreateCallback reads voipId and userId from it.
     */
    LoginInfo loginInfo;
    PatientInfo patient = null;
    /**
     * Read from the TYPE extra, default 0. openChannel's search treats 0 specially while
     * navigation treats 1 specially, so a value of 2 searches like type 1 but opens a direct chat.
     */
    int type = 0;

    private ImageLoader imageLoader;

    private LinearLayout avatarLayout;
    private CircularImage avatarImage;
    private TextView nameView;
    private TextView sexAgeView;

    private View groupView;
    private View documentView;
    private View historyView;
    private View recordView;
    private View directPatientView;

    private View.OnClickListener clickListener = new PersonInfoClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.frg_contacts_person_info, container, false);

        initData();
        initViews(myView);

        return myView;
    }

    private void initData() {
        contactRepo = new ContactsApi();
        // Uses mContext from PhoneBaseFragment. openChannel dereferences loginInfo.userId, so this
        // must return non-null before a channel is opened.
        this.loginInfo = UserMgr.getInstance(mContext).getLoginInfo();
    }

    private void initViews(View view) {
        initTitleBar(view);

        imageLoader = new ImageLoader();

        avatarLayout = (LinearLayout) view.findViewById(R.id.vAvatarLayout);
        initAvatar(avatarLayout);

        nameView = (TextView) view.findViewById(R.id.vName);
        sexAgeView = (TextView) view.findViewById(R.id.vSexAge);

        groupView = view.findViewById(R.id.vGroup);
        groupView.setOnClickListener(clickListener);
        documentView = view.findViewById(R.id.vDocument);
        documentView.setOnClickListener(clickListener);
        historyView = view.findViewById(R.id.vHistory);
        historyView.setOnClickListener(clickListener);
        recordView = view.findViewById(R.id.vRecord);
        recordView.setOnClickListener(clickListener);
        directPatientView = view.findViewById(R.id.vDirectFuckPatient);
        directPatientView.setOnClickListener(clickListener);
    }

    private void initTitleBar(View view) {
        HeaderBar headerBar = new HeaderBar(view);
        headerBar.setMiddleTextRes(R.string.contact_title);
        headerBar.setLeftLayoutVisible(true);
        headerBar.setLeftClickListener(new FinishClickListener(this));
        headerBar.setRightLayoutVisible(false);
    }

    private void initAvatar(LinearLayout layout) {
        // The avatar fills its container and shows the anonymous image until onResume loads a head
        // portrait.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        avatarImage = new CircularImage(getActivity());
        avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarImage.setLayoutParams(params);
        avatarImage.setImageResource(R.drawable.user_anonymous_avatar);

        layout.addView(avatarImage);
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getActivity().getIntent();
        // The default doctor ID here is -1, while GroupListFragment defaults to 0.
        doctorId = intent.getLongExtra("doctorId", -1L);
        type = intent.getIntExtra("TYPE", 0);
        // A missing extra leaves patient null, so the text and avatar keep whatever they showed
        // before.
        patient = (PatientInfo) intent.getSerializableExtra(ContactsLauncher.personKey);

        if (patient != null) {
            nameView.setText(patient.name + "");

            String sexAgeText = (patient.sex != null && patient.sex.intValue() == 1 ? "" : "") + "," + patient.age + "";
            sexAgeView.setText(sexAgeText + "");

            // A null or empty portrait URL keeps the current image.
            if (!TextUtils.isEmpty(patient.headPortrait)) {
                imageLoader.loadImage(avatarImage, patient.headPortrait);
            }
        }
    }

    /**
     * Scans the list in order and stops at the first match. For type 0, a match needs an empty
     * groupID, an empty question and a non-empty userSubAccountName. For any other type, it needs
     * a non-empty groupID and an empty question.
     */
    final void openChannel() {
        boolean isExist = false;
        ImConsultation consultation = null;
        List<ImConsultation> consultations = ConsultApi.listConsultations(loginInfo.userId);
        for (int i = 0; i < consultations.size(); i++) {
            consultation = consultations.get(i);

            // Skips consultations for other patients, and skips every consultation when patient or
            // its patientId is null.
            if (patient == null || patient.patientId == null || consultation.patientId != patient.patientId.longValue()) {
                continue;
            }

            if (type == 0) {
                if (TextUtils.isEmpty(consultation.groupID) && TextUtils.isEmpty(consultation.question) && !TextUtils.isEmpty(consultation.userSubAccountName)) {
                    isExist = true;
                    break;
                }
            } else {
                if (!TextUtils.isEmpty(consultation.groupID) && TextUtils.isEmpty(consultation.question)) {
                    isExist = true;
                    break;
                }
            }
        }

        // consultation still holds the matched entry here because the loop breaks right after
        // setting isExist.
        if (isExist && type == 1) {
            DoctorNavigator.startRoomChat(this, consultation.id + "", 11);
        } else if (isExist) {
            DoctorNavigator.startChat(this, consultation.id + "", 1);
        } else if (patient != null) {
            showProgressDialog();
            contactRepo.followUp(doctorId, patient.patientId, new ChannelCreateCallback(this));
        }
    }
}
