/*
 * Shows the purchase-complete screen. It reads the doctor type, service type and id from the host
 * activity's intent, labels the button by service type, and applies skin colors. The button calls
 * handleAction, which opens a consultation chat for service type 0 and closes the activity for any
 * other type. Doctor type 1 looks the consultation up in the local IM store; other doctor types
 * fetch it remotely, and ConsultCallbackImpl finishes the work.
 */
package com.ralsadex.mhs.phone.chat.d;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

/**
 * 购买页面<br/>
 */
public class BusinessPayFragment extends PhoneBaseFragment {
    private View rootView;
    private int doctorType = 0;
    private int serviceType = 0;
    /**
     * -1 marks a missing id, and handleAction then shows an error toast instead of acting.
     */
    long id = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_chat_business_finish_pay, container, false);
        initViews(rootView);
        // Reads the activity's intent rather than fragment arguments, so this screen relies on
        // being hosted with the extras that BusinessPayLauncher writes.
        initArgs(rootView);
        return rootView;
    }

    private void initArgs(View view) {
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            doctorType = intent.getIntExtra("dcotor_type", 0);
            // The defaults differ. A missing stype counts as 1, so the button reads 知道了 and closes
            // the activity. A missing doctor type is 0, which takes the remote fetch branch.
            serviceType = intent.getIntExtra("stype", 1);
            id = intent.getLongExtra("id", -1);
            Button mBasicButton = (Button) view.findViewById(R.id.vStartConsu);
            switch (serviceType) {
                case 0:
                    mBasicButton.setText("开始咨询");
                    break;
                default:
                    mBasicButton.setText("知道了");
                    break;
            }
        }
    }

    private void initViews(View v) {
        TitleBarHelper.setTitleBarTitle(v, "购买完成");

        TitleBarHelper.setBackButtonListener(v, new FinishClickListener(this));

        v.findViewById(R.id.vStartConsu).setOnClickListener(new StartClickListener(this));
    }

    protected void handleAction() {
        // This check runs before the service type, so a type 1 or type 2 purchase with no id also
        // shows the error and stays open.
        if (id < 0) {
            Toast.makeText(mContext, "出错了", Toast.LENGTH_LONG).show();
            return;
        }
        switch (serviceType) {
            case 0:
                startConsult();
                break;
            case 1:
            case 2:
            default:
                getActivity().finish();
                break;
        }
    }

    private void startConsult() {
        final BigProgressDialog progressDialog = new BigProgressDialog(mContext);
        progressDialog.show();
        // Doctor type 1 looks the consultation up locally by user id and the id as a session
        // string. It enters that consultation if found and otherwise enters by id; the dialog is
        // dismissed before navigating.
        if (1 == doctorType) {
            final UserInfo userInfo = UserSession.getCurrentUser(mContext);

            ImSqlManager imSqlManager = ImSqlManager.closeDatabase();
            ImConsultation imConsultation = imSqlManager.getConsultationBySession(userInfo.userId, id + "");
            progressDialog.dismiss();
            if (imConsultation != null) {
                ChatNavigator.enterChat(mContext, userInfo.userId, imConsultation, false, 0, null);
            } else {
                ChatNavigator.enterChat(mContext, userInfo.userId, id, false, 0, null);
            }
            getActivity().finish();
        } else {
            // The dialog is handed to the callback, which dismisses it, navigates and finishes the
            // activity once the detail arrives.
            ConsultationManager.getInstance(mContext).fetchConsultationDetail(id, new ConsultCallbackImpl(this, progressDialog));
        }
    }

    @Override
    public void paintFragmentSkin() {
        super.paintFragmentSkin();

        View mBasicButton = rootView.findViewById(R.id.vStartConsu);
        SkinManager.applyMasterColorSkin(mContext, mBasicButton);
        ImageView mFinishIcon = (ImageView) rootView.findViewById(R.id.vFinishIcon);
        mFinishIcon.setImageDrawable(SkinManager.getSkinDrawable(mContext, "ic_business_purchase_fin", R.drawable.ic_business_purchase_fin));
    }

}
