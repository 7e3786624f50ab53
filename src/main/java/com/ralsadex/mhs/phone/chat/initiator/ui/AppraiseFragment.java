/*
 * Appraisal form for a finished consultation: three rating bars, a free-text box and a submit
 * button. Views are looked up in onCreateView. The ids come from the activity intent and the
 * listeners are bound in onActivityCreated, so both steps run only after the views exist. A submit
 * click goes through SubmitClickListener to submitAppraise. That method reads the bars, shows a
 * reused progress dialog and sends the scores and text through ApiRequestService with an
 * EvaluateCallback.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.http.ApiRequestService;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

public class AppraiseFragment extends PhoneBaseFragment {

    /**
     * Intent extra keys the caller must use. A missing key leaves the matching id at 0.
     */
    public static String CONVERSATION_ID_KEY = "conversation_id";
    public static String DOCTOR_USER_ID_KEY = "doctor_user_id";

    private View rootView;

    private RatingBar explainScoreBar;       // 解释
    private RatingBar attitudeScoreBar;      // 态度
    private RatingBar effectScoreBar;        // 效果
    private EditText instructionEdit;   // 指导意见
    private Button submitButton;

    /**
     * Copied from the rating bars' progress only at submit time, so each holds 0 to 10.
     */
    private int explainScore;
    private int attitudeScore;
    private int effectScore;
    private long doctorUserId;          // 服务医生id
    private long consultId;

    /**
     * Created lazily on the first submit and reused on later submits.
     */
    BigProgressDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Set before inflation so the page statistics tag is in place for the base fragment.
        bctag = StatIds.PageIds.wellnessFcAc;  // 页面统计
        rootView = inflater.inflate(R.layout.frg_chat_conversation_appraise, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Runs after onCreateView, so rootView and submitButton are already set when the extras are
     * read and the listeners are bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readIntentExtras();
        bindListeners();
    }

    private void initViews(View view) {
        // 解释清楚
        explainScoreBar = (RatingBar) view.findViewById(R.id.explainScoreBar);
        // A maximum of 10 lets each bar report a progress from 0 to 10, and 8 is the preset answer
        // the user can lower or raise.
        explainScoreBar.setMax(10);
        explainScoreBar.setProgress(8);
        // 态度好
        attitudeScoreBar = (RatingBar) view.findViewById(R.id.attitudeScoreBar);
        attitudeScoreBar.setMax(10);
        attitudeScoreBar.setProgress(8);
        // 效果不错
        effectScoreBar = (RatingBar) view.findViewById(R.id.effectScoreBar);
        effectScoreBar.setMax(10);
        effectScoreBar.setProgress(8);

        instructionEdit = (EditText) view.findViewById(R.id.instructionEdit);
        submitButton = (Button) view.findViewById(R.id.appraiseSubmitBtn);
    }

    private void readIntentExtras() {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.evaluate);
        // With no extras both ids keep their default of 0.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            doctorUserId = extras.getLong(DOCTOR_USER_ID_KEY);
            consultId = extras.getLong(CONVERSATION_ID_KEY);
        }

        // Only the doctor id is checked: a missing doctor id warns with a long toast but the form
        // stays usable, and a missing consultation id gives no warning.
        if (doctorUserId == 0) {
            ToastUtils.showLongToast(getActivity(), "参数传递出错!");
        }
    }

    private void bindListeners() {
        // The back listener finishes the whole activity, not just this fragment.
        TitleBarHelper.setBackButtonListener(rootView, new AppraiseBackListener(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    protected void submitAppraise() {
        // The progress is read as is, so an untouched bar submits 8.
        explainScore = explainScoreBar.getProgress();
        attitudeScore = attitudeScoreBar.getProgress();
        effectScore = effectScoreBar.getProgress();

        // The request is sent only when requireLogin returns true, and the dialog is shown only in
        // that case.
        if(LoginGuard.requireLogin(getActivity())) {
            if (loadingDialog == null) {
                loadingDialog = new BigProgressDialog(mContext);
            }
            loadingDialog.show();
            ApiRequestService service = new ApiRequestService();
            // The comment text is sent as typed, and an empty box sends an empty string.
            service.evaluateConsult(consultId, doctorUserId, explainScore, attitudeScore, effectScore,
                    instructionEdit.getText().toString(), new EvaluateCallback(this));
        }
    }

    /**
     * Queries the consultation by consultId, and CloseConsultCallback receives the reply.
     */
    protected void loadExistingAppraise() {
        InstantMessageManager.queryConsultation(consultId, new CloseConsultCallback(this));
    }

    @Override
    public void paintFragmentSkin() {
        super.paintFragmentSkin();
        // Applies the skin to the submit button and the input box after the base class paints the
        // rest of the page.
        SkinManager.applyMasterColorSkin(mContext, submitButton);
        SkinManager.applyEditTextSkin(mContext, instructionEdit);
    }
}
