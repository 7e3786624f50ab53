/*
 * Shows one consultation appointment and lets the doctor call the patient, open the case file or
 * archive the call. onResume reloads the data every time. An appointment passed in the intent is
 * bound at once, and its consult detail is then fetched through ConsultLoadCallback. A bare id is
 * fetched first through OrderLoadCallback. Each callback writes into the package-visible fields
 * appointment or consultDetail and calls bindAppointment again, which chooses between the calling
 * controls and the case file controls from consultDetail.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.chat.call.voice.TwoWayCallService;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.http.ServicePackService;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.appointment.ConsultCall;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.TimeZone;

/**
 * 患者与医生的通话页面
 */
public class ChatCallActivity extends BaseModulesActivity implements View.OnClickListener {
    /**
     * CaseFileCallback opens the case file with this request code. Only then does a RESULT_OK from
     * there close this screen.
     */
    static final int REQUEST_CODE_FINISH = 1000;

	/**
	 * Intent key for a serialized ConsultAppointment, as ChatCallLauncher sets it; without it
	 * loadOrderData falls back to a long "id" extra.
	 */
	public static final String EXTRA_ORDER_APPOINTMENT = "order_appointment";

    private View callOutLayout;

	// 头像
	private ImageView headImage;

	// 名称
	private TextView patientName;
    // 通话状态
    private TextView callingStatus;

	// 时间
	private TextView timeText;

	// 问题
	private TextView questionText;

    //开始通话区域
    private View startCallLayout;
    //开始通话
	private View callOutButton;
    private TextView callOutText;
    //通话完毕
    private View callFinishButton;

    //病历布局
    private View caseFileLayout;
    //病历
    private View caseFileButton;

	/**
	 * -1 means no id; it is read only when no appointment is passed, and a negative value finishes
	 * the screen.
	 */
	private long orderId = -1L;
	ConsultAppointment appointment = null;
    /**
     * Filled by ConsultLoadCallback; while it is null, bindAppointment shows the call area with
     * the call button disabled and the finish button hidden.
     */
    ServicePack consultDetail = null;

    //问诊人信息
    ImConsultation patientInfo;
    //用户电话
    private String userPhone;
    //医生电话
    private String doctorPhone;
    //问诊单子ID
    private String consultIdText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_chat_call_view);
        initViews();
    }


	private void initViews() {

        callOutLayout = findViewById(R.id.vCallOutLayout);
		// 头像
		headImage = (ImageView) findViewById(R.id.vHeadportrait);

		// 名称
		patientName = (TextView) findViewById(R.id.vPaitName);

        callingStatus = (TextView) findViewById(R.id.vCallingStatus);

		// 时间
		timeText = (TextView) findViewById(R.id.vTime);

		// 问题
		questionText = (TextView) findViewById(R.id.vQuestion);

        startCallLayout = findViewById(R.id.vStartCallLayout);
        // 点开始通话
		callOutButton = findViewById(R.id.vCallout);
        callOutButton.setOnClickListener(this);
        callOutButton.setEnabled(true);
        callOutText = (TextView) findViewById(R.id.vCalloutTv);

        // 通话完毕
        callFinishButton = findViewById(R.id.vCallFinish);
        callFinishButton.setOnClickListener(this);

        caseFileLayout = findViewById(R.id.vCaseFileLayout);
        // 点查看病例
        caseFileButton = findViewById(R.id.vCaseFile);
        caseFileButton.setOnClickListener(this);

        //返回键事件
		findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this));
	}

	/**
	 * The serialized extra is bound right away and its order is then loaded; otherwise the "id"
	 * extra starts loadConsultDetail.
	 */
	private void loadOrderData() {
		Intent intent = getIntent();
        userPhone = UserMgr.getInstance(this).getLoginInfo().account;
		if (intent != null) {
			appointment = (ConsultAppointment) intent.getSerializableExtra(EXTRA_ORDER_APPOINTMENT);
			if (appointment == null) {
				orderId = intent.getLongExtra("id", -1L);
				// A missing id leaves the -1 default, so a toast is shown and the screen finishes;
				// the return skips loadOrder.
				if (orderId < 0L) {
					Toast.makeText(this, "\u65e0\u6b64\u54a8\u8be2", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				loadConsultDetail();
			} else {
				bindAppointment();
                // consultIdText and doctorPhone are set only on this path, and startCall sends
                // both.
                consultIdText = "" + appointment.consultId;
                doctorPhone = "" + appointment.answerPhone;
            }
		}
		// On the id path appointment is still null here because OrderLoadCallback fills it later,
		// so loadOrder runs only for an appointment from the intent.
		if (appointment != null) {
			loadOrder(appointment.orderId);
		}
	}

    /**
     * 按ID加载预约详情
     */
    private void loadConsultDetail() {
        // hideLoading in OrderLoadCallback undoes this.
        showLoading();
        ServicePackService service = new ServicePackService();
        IdBean idBean = new IdBean();
        idBean.id = orderId;
        service.getAppointmentInfo(idBean, new OrderLoadCallback(this));
    }

	/**
	 * 绑定所有数据
	 */
	protected void bindAppointment() {
		// Head
		if (!TextUtils.isEmpty(appointment.headPortrait)) {
			new ImageLoader().loadImage(headImage, appointment.headPortrait);
		}

		if (!TextUtils.isEmpty(appointment.nickName)) {
			patientName.setText(appointment.nickName);
		}

		timeText.setText("\u9884\u7ea6 " + appointment.start + " - " + appointment.end);

		String[] genders = getResources().getStringArray(R.array.genders);
		StringBuilder questionInfoS = new StringBuilder("(");
		// A sex value past the end of the genders array is reset to 0 before indexing; with a
		// three-entry array, sex 5 becomes 0 and the first entry is shown.
		if (appointment.sex >= genders.length) {
			appointment.sex = 0;
		}
		questionInfoS.append(genders[appointment.sex]).append(", ").append(appointment.age)
				.append(getText(R.string.age_unit_annum)).append(")").append(appointment.question);
		questionText.setText(questionInfoS.toString());

        // A finished consult shows only the case file area; otherwise the call area shows, and the
        // two buttons follow canStartCall and hasCallRecord. All three checks return false while
        // consultDetail is null.
        if(isConsultFinished(consultDetail)){//询问完毕
            caseFileLayout.setVisibility(View.VISIBLE);
            startCallLayout.setVisibility(View.GONE);
        }else{//询问中
            startCallLayout.setVisibility(View.VISIBLE);
            if(canStartCall(consultDetail)){//可以询问
                callOutButton.setEnabled(true);
            }else{
                callOutButton.setEnabled(false);
            }
            if(hasCallRecord(consultDetail)){
                callFinishButton.setVisibility(View.VISIBLE);
            }else{
                callFinishButton.setVisibility(View.GONE);
            }
        }

	}

    /**
     * 加载订单对应的咨询详情
     * @param oid
     */
	private void loadOrder(long oid) {
		// Order ids below 1 return early, so consultDetail is not fetched.
		if (oid < 1L) {
			return;
		}
		ConsultService service = new ConsultService();
		IdBean idBean = new IdBean();
		idBean.id = oid;
		service.getOrderInfo(idBean, new ConsultLoadCallback(this));
	}

    /**
     * 判断咨询是否已经结束
     * @param detail
     * @return
     */
    private boolean isConsultFinished(ServicePack detail){
        if(detail==null){
            return false;
        }
        // Statuses 3, 4 and 5 count as finished. Status 2 counts as finished once duration times
        // 60 minus callTime is at most 1: duration 10 with callTime 599 gives 1.
        if(consultDetail.status==5||consultDetail.status==4||consultDetail.status==3) {
            return true;
        }else if(consultDetail.status==2){
            ConsultCall appointment = detail.consultAppointments.get(0);
            int remainTime =  appointment.duration* 60 - appointment.callTime;
            return remainTime <= 1 ;
        }else{
            return false;
        }
    }


    /**
     * 判断是否可以发起通话
     * @return
     */
    private boolean canStartCall(ServicePack pack){
        if(pack==null){
            return false;
        }
        // Only statuses 1 and 2 may call, and only inside the window with at least 2 remaining.
        // Duration 10 with callTime 598 gives 2 and is allowed, while 599 gives 1, which
        // isConsultFinished treats as finished for status 2.
        if(consultDetail.status==2||consultDetail.status==1){
            //判断当前时间是否在询问时间范围内
            if(pack.consultAppointments==null||pack.consultAppointments.size()<1){
                return false;
            }
            ConsultCall appointment = pack.consultAppointments.get(0);
            // The window is checked against pack.currentTime, not the device clock.
            if(isWithinAppointmentTime(appointment,pack.currentTime)){//在时间范围内
                int remainTime =  appointment.duration* 60 - appointment.callTime;
                return remainTime >= 2 ;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * 判断是否在询问时间段内
     * @param call
     * @param now
     * @return
     */
    private boolean isWithinAppointmentTime(ConsultCall call,long now){
        // Builds "<date> <start>:00" (start 09:30 gives "<date> 09:30:00") and parses it in
        // GMT+08:00, so the device's own zone does not shift the window.
        StringBuilder sbd = new StringBuilder(call.date);
        sbd.append(" ").append(call.start).append(":00");
        long start = DateUtils.parseInZone(sbd.toString(), TimeZone.getTimeZone("GMT+08:00"));

        sbd = new StringBuilder(call.date);
        sbd.append(" ").append(call.end).append(":00");
        long end = DateUtils.parseInZone(sbd.toString(), TimeZone.getTimeZone("GMT+08:00"));
        // The window is half-open: a now equal to the end time is already outside it.
        return now>=start&&now<end;
    }

    /**
     * 是否已经有通话记录了
     * @return
     */
    private boolean hasCallRecord(ServicePack pack){
        if(pack==null){
            return false;
        }
        if(pack.consultAppointments==null||pack.consultAppointments.size()<1){
            return false;
        }
        // A callTime of at least 1 on the first appointment counts as a record and shows the
        // finish button.
        return pack.consultAppointments.get(0).callTime>=1;
    }

    //----------------------------------------------
    // Operate
    //----------------------------------------------
	@Override
	public void onClick(View v) {
		if (v == callOutButton) {//打电话
			startCall();
		} else if (v==caseFileButton){//查看病例
            // patientInfo is built before the fetch because CaseFileCallback passes it on when no
            // health record comes back.
            if(appointment!=null){
                patientInfo = new ImConsultation();
                patientInfo.id = appointment.consultId;
                patientInfo.age = appointment.age;
                patientInfo.sex = appointment.sex;
                showLoading();
                new ClinicService(this).fetchConsultCourse("" + patientInfo.id,
                        new CaseFileCallback(this));
            }
		}else if(v==callFinishButton){//通话结束
            confirmArchive();
        }
	}

    /**
     * 发起电话
     */
    private void startCall(){
        // The login account goes as caller and doctorPhone as callee, in the order
        // requestTwoWayCall takes them.
        new TwoWayCallService(this).requestTwoWayCall(userPhone, doctorPhone, consultIdText,
                new SuccessToastCallback(this));
    }

    /**
     * 确认存档
     */
    private void confirmArchive(){
        // This guard is needed because ArchiveConfirmListener reads consultAppointments.get(0).
        if(consultDetail==null||consultDetail.consultAppointments==null){
            return;
        }
        showAlertText(
                "\u662f\u5426\u4e0d\u518d\u9700\u8981\u548c\u60a3\u8005\u7ee7\u7eed\u901a\u8bdd\u5e76\u8fdb\u884c\u5b58\u6863\uff1f",
                new ArchiveConfirmListener(this));

    }


    /**
     * 显示通话状态
     * @param resId 状态字符串资源ID
     */
    protected void showCallingStatus(int resId){
        // A resId of 0 or less hides the status text instead of setting it.
        callOutLayout.setVisibility(View.VISIBLE);
        startCallLayout.setVisibility(View.GONE);
        caseFileLayout.setVisibility(View.VISIBLE);
        if(resId>0){
            callingStatus.setText(resId);
            callingStatus.setVisibility(View.VISIBLE);
        }else{
            callingStatus.setVisibility(View.GONE);
        }
        callOutButton.setEnabled(true);
        callFinishButton.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the fragment back stack when it has entries. Swallowed exceptions fall
        // through to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (getFragmentManager().getBackStackEntryCount() >= 1) {
                    if (getFragmentManager().popBackStackImmediate()) {
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            } catch (Exception ex) {
            }
        }
        return super.onKeyDown(keyCode, event);

    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the consult state after returning from another
		// screen.
		loadOrderData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE_FINISH&&resultCode==RESULT_OK){
            finish();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
