/*
 * Shows the order passed in the "order" intent extra, lets the user pick one of three payment
 * methods, and returns RESULT_OK or RESULT_CANCELED to the caller. Check-box listeners store the
 * choice in payType. The pay button calls submitPayment, which asks PaymentService to create the
 * server order, and OrderCallback then launches the matching SDK. The outcome returns through
 * onActivityResult for the UnionPay plug-in or through handler5 for the others; each path sets the
 * result and finishes. Package-private fields let the helper classes share this state.
 */
package com.ralsadex.mhs.phone.payment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkEquipment;
import com.ralsadex.mhs.phone.http.bean.appointment.ConsultCall;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class PaymentActivity extends BaseModulesActivity implements View.OnClickListener {

	/**
	 * submitPayment sends payType minus one as payWay, so UPAY 1 becomes 0, WXPAY 2 becomes 1 and
	 * ALIPAY 3 becomes 2.
	 */
	private static final int TYPE_NONE = 0;
	private static final int TYPE_UPAY = 1;
	private static final int TYPE_ALIPAY = 3;
	private static final int TYPE_WXPAY = 2;

	private TextView orderDetail;
	private TextView orderTime;
	private TextView orderTimeDummy;
	private TextView amount;
	private View devsLayout;
	private LinearLayout devs;
	private Button payButton;

	private PaymentService paymentService;

	private View upayLayout;
	CheckBox upayCheck;
	private View alipayLayout;
	CheckBox alipayCheck;
	private View wxpayLayout;
	CheckBox wxpayCheck;

	/**
	 * Stays TYPE_NONE until a box is checked; initViews checks upayCheck, so the screen starts at
	 * 1.
	 */
	int payType = TYPE_NONE;

	/**
	 * Holds the tn from the UnionPay order reply, written by OrderCallback.
	 */
	String payOrderId = null;

	private ServicePack order = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payment);

		initViews();
	}

	private void initViews() {
		TitleBarHelper.setTitleBarTitle(this, "");
		TitleBarHelper.setBackButtonListener(this, new CancelClickListener(this));

		orderDetail = (TextView) findViewById(R.id.vOrderDetail);
		orderTime = (TextView) findViewById(R.id.vOrderTime);
		orderTimeDummy = (TextView) findViewById(R.id.vOrderTimeDummy);

		amount = (TextView) findViewById(R.id.vAmount);

		devsLayout = findViewById(R.id.vDevsLayout);
		devs = (LinearLayout) findViewById(R.id.vDevs);

		upayCheck = (CheckBox) findViewById(R.id.vUpayCheck);
		upayLayout = findViewById(R.id.vUpayLayout);
		upayLayout.setOnClickListener(this);
		// payMethodListener and payClickListener are field initializers, so they already exist
		// when onCreate reads them here, even though they are declared further down.
		upayCheck.setOnCheckedChangeListener(payMethodListener);

		alipayCheck = (CheckBox) findViewById(R.id.vAlipayCheck);
		alipayLayout = findViewById(R.id.vAlipayLayout);
		alipayLayout.setOnClickListener(this);
		alipayCheck.setOnCheckedChangeListener(payMethodListener);

		wxpayCheck = (CheckBox) findViewById(R.id.vWXpayCheck);
		wxpayLayout = findViewById(R.id.vWXpayLayout);
		wxpayLayout.setOnClickListener(this);
		wxpayCheck.setOnCheckedChangeListener(payMethodListener);

		// Must come after the listeners are attached. Checking here fires PayCheckedListener,
		// which sets payType to 1; done earlier, payType would stay 0 and submitPayment would send
		// nothing.
		upayCheck.setChecked(true);

		payButton = (Button) findViewById(R.id.vPay);
		payButton.setOnClickListener(payClickListener);

		paymentService = new PaymentService();
	}

	@Override
	public void onResume() {
		// The order is re-read on every resume, including after returning from a payment screen.
		showOrder();
		super.onResume();
	}

	void showToast(String msg) {
		Toast.makeText(PaymentActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	private void showOrder() {

		Intent in = getIntent();
		order = (ServicePack) in.getSerializableExtra("order");
		// With no order there is nothing to pay, so the screen closes at once with
		// RESULT_CANCELED.
		if (order == null) {
			showToast("");
			setResult(RESULT_CANCELED);
			finish(); // Exit
			return;
		}
		String orderTitle = "";
		Resources res = getResources();
		if (!TextUtils.isEmpty(order.doctorName)) {
			orderTitle = order.doctorName + "";
		}
		// order.type sets the time row: 0 hides it, 1 and 2 show the first appointment's date and
		// start, 3 shows a purchase period, and 4 shows the package and combo names set further
		// down.
		if (order.type == 0) {
			orderTime.setVisibility(View.GONE);
			orderTimeDummy.setVisibility(View.GONE);
		} else if (order.type == 1) {
			// For type 1 with no appointments the row keeps whatever visibility it had, while type
			// 2 shows it regardless.
			if (order.consultAppointments != null && order.consultAppointments.size() > 0) {
				ConsultCall consultCall = order.consultAppointments.get(0);
				String oderTimeStr = consultCall.date + "  " + consultCall.start;
				orderTime.setVisibility(View.VISIBLE);
				orderTimeDummy.setVisibility(View.VISIBLE);
				orderTime.setText(oderTimeStr);
			}
		} else if (order.type == 2) {
			orderTime.setVisibility(View.VISIBLE);
			orderTimeDummy.setVisibility(View.VISIBLE);
			if (order.consultAppointments != null && order.consultAppointments.size() > 0) {
				ConsultCall consultCall = order.consultAppointments.get(0);
				String oderTimeStr = consultCall.date + "  " + consultCall.start;
				orderTime.setVisibility(View.VISIBLE);
				orderTimeDummy.setVisibility(View.VISIBLE);
				orderTime.setText(oderTimeStr);
			}
		} else if (order.type == 3) {
			orderTime.setVisibility(View.VISIBLE);
			orderTimeDummy.setVisibility(View.VISIBLE);
			Calendar now = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			// The period covers purchaseNum weeks counting today: purchaseNum 2 adds 13 days, so
			// day 1 to day 14; 0 or a negative count clamps to today.
			end.add(Calendar.DAY_OF_YEAR, Math.max(order.purchaseNum * 7 - 1, 0));
			String oderPeroid = DateUtils.formatDay(now.getTime()) + " - " + DateUtils.formatDay(end.getTime());
			orderTime.setVisibility(View.VISIBLE);
			orderTimeDummy.setVisibility(View.VISIBLE);
			orderTime.setText(oderPeroid);
		} else if (order.type == 4) {
			orderTime.setVisibility(View.VISIBLE);
			orderTimeDummy.setVisibility(View.GONE);
		}

		String[] types = res.getStringArray(R.array.business_type);
		// The length check keeps an unknown type from indexing past business_type. Type 4's name
		// goes into the title bar but not into the detail text.
		if (types != null && order.type < types.length) {
			if (order.type != 4) {
				orderTitle += types[order.type];
			}
			TitleBarHelper.setTitleBarTitle(this, "" + types[order.type] + "");
		}
		// Runs after the types block so type 4's time row shows package and combo names.
		if(order.type == 4) {
			orderTime.setText(order.servicePackName+ "   " + order.comboName);
		}
		orderDetail.setText(orderTitle);

		final String priceMsg = String.format("", order.totalPrice);
		amount.setText(priceMsg);

		// equipments is a JSON array string; each entry's name becomes one gray 16sp row, and an
		// empty string or empty list hides the block.
		if (!TextUtils.isEmpty(order.equipments)) {
			Gson gson = new Gson();
			Type resultType = new EquipmentTypeToken(this).getType();
			List<ServerPkEquipment> list = gson.fromJson(order.equipments, resultType);
			if (list.size() > 0) {
				// Clears rows from an earlier showOrder call, since every onResume rebuilds them.
				devs.removeAllViews();
				for (ServerPkEquipment equip : list) {
					TextView textView = new TextView(this);
					textView.setTextColor(getResources().getColor(R.color.font_body_gray_61));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
					textView.setText(equip.name);
					devs.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				devsLayout.setVisibility(View.VISIBLE);
			} else {
				devsLayout.setVisibility(View.GONE);
			}
		} else {
			devsLayout.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener payClickListener = new PayClickListener(this);

	public void submitPayment() {

		// payType 0 means no method is chosen, so nothing is sent and no loading indicator
		// appears.
		if (payType > 0) {
			showLoading();
			// orderType is always 0 here; OrderCallback hides the loading indicator when the reply
			// arrives.
			paymentService.createOrder("" + order.id, 0, payType - 1, new OrderCallback(this));
		}

	}

	/**
	 * Gson target for the type-2 order reply; Gson matches JSON keys to these field names, so
	 * package_str must appear with that exact spelling.
	 */
	protected class WxPayParams implements Serializable {

		private static final long serialVersionUID = 1L;

		public String appid;
		public String partnerid;
		public String prepayid;
		public String noncestr;
		public String timestamp;
		public String package_str;
		public String sign;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null Intent is treated as a cancel.
		if (data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// Only "success" sets RESULT_OK and finishes; any other value leaves the screen open for
		// another attempt.
		if (str.equalsIgnoreCase("success")) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private CompoundButton.OnCheckedChangeListener payMethodListener = new PayCheckedListener(this);

    @Override
    public void refreshModule() {
        // Reapplies the current skin to the first check box and the pay button before the base
        // class refreshes.
        SkinManager.applyCheckBoxSkin(this, upayCheck);
        payButton.setBackgroundDrawable(SkinManager.getSkin(this).getDrawable(this, "slc_master_color_btn_sd_bg"));
        super.refreshModule();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in OrderCallback; nulling the field makes a repeated call skip
		// this.
		if (handler5 != null) {
			WXPayEntryActivity.unregister(handler5);
			handler5 = null;
		}
	}

	/**
	 * Created at construction so OrderCallback can pass it to the type-2 and type-3 flows.
	 */
	Handler handler5 = new PayHandler(this);

	@Override
	public void onClick(View v) {
		if(v == wxpayLayout) {
			wxpayCheck.setChecked(true);
		} else if(v == alipayLayout) {
			alipayCheck.setChecked(true);
		} else if(v == upayLayout) {
			upayCheck.setChecked(true);
		}
	}
}
