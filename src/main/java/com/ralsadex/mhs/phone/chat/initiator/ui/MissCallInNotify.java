package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;

public class MissCallInNotify extends BaseModulesActivity implements View.OnClickListener {

    /**
     * Intent keys. A serialized DoctorInfo is shown directly, and the caller number is used only
     * when that extra is absent.
     */
    public static final String EXTRA_CONSULT_BRIEF = "consult_brief";
    public static final String EXTRA_CALLER = "caller";

    private ImageView headView;
    private TextView docNameView;
    private View iKnownButton;

    DoctorInfo consultBrief = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_miss_call_in_notify);
        // Views are bound before loadBrief because it may show the brief immediately.
        initViews();
        loadBrief();
    }

    private void loadBrief() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            consultBrief = (DoctorInfo) intent.getSerializableExtra(EXTRA_CONSULT_BRIEF);
            if (consultBrief == null) {
                String caller = intent.getStringExtra(EXTRA_CALLER);
                // With neither a brief nor a caller there is nothing to show, so the screen
                // closes.
                if (TextUtils.isEmpty(caller)) {
                    finish();
                } else {
                    UserInfo CurrentUser = UserSession.getCurrentUser(this);
                    // Pairs the caller number with the current user's sub-account name;
                    // MissCallInfoCallback holds this activity to receive the result.
                    ConsultationManager.getInstance(this).fetchByPhonePair(caller, CurrentUser.profile.subAccountName, new MissCallInfoCallback(this));
                }
            } else {
                showBrief();
            }
        }
    }

    private void initViews() {
        headView = (ImageView) findViewById(R.id.vHeadportrait);
        docNameView = (TextView) findViewById(R.id.vDocName);
        iKnownButton = findViewById(R.id.vIKnown);
        iKnownButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iKnownButton) {
            finish();
        }
    }

    /**
     * Shows the portrait, resized to 150, and the doctor's name; it does nothing while
     * consultBrief is null.
     */
    protected void showBrief() {
        if (consultBrief != null) {
            if (!TextUtils.isEmpty(consultBrief.headPortrait)) {
                ImageLoader loader = new ImageLoader();
                loader.loadImage(headView, ValidationUtils.getResizedUrl(consultBrief.headPortrait, 150));
            }
            docNameView.setText(consultBrief.doctorName);
        }
    }
}
