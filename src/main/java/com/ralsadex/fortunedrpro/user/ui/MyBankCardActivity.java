/*
 * Shows the user's bank card screen and loads the card through UserServiceAddons. onCreate
 * inflates the layout and wires the views in initViews. Each onResume then shows the loading state
 * and queries the card again, so the data is refreshed whenever the screen comes back into view.
 * The result goes to a BankCardInfoListener that holds this activity. The title bar back button
 * and the hardware back key both close the screen.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.BaseModulesActivity;

//我的银行卡
public class MyBankCardActivity extends BaseModulesActivity {
	LinearLayout noCardLayout, hasCardLayout, failLayout;
	TextView  bankNameView, bankNumView;
	private TextView  addBankTip;
	private LinearLayout addBankLayout ;
	private static final String FRAGMENT_TAG = "followUpFragment";
	UserServiceAddons userService = null;

	private void initViews() {
		// The service is created here, in onCreate, so it already exists when onResume first calls
		// refreshBankCards.
		userService = new UserServiceAddons();
		failLayout = (LinearLayout) findViewById(R.id.loadingFail);
		hasCardLayout = (LinearLayout) findViewById(R.id.llHasBankCard);
		addBankTip= (TextView) findViewById(R.id.tvAddBankTip);
		bankNameView = (TextView) findViewById(R.id.tvbank);
		bankNumView = (TextView) findViewById(R.id.tvbankNum);
		addBankTip =(TextView) findViewById(R.id.tvAddBankTip);
		String content = "为保障资金安全，请关联您本人的银行卡，以便工作人员每月给您结算收入。";
		SpannableString dynamicLabelString = new SpannableString(content);
		// Characters 11 to 17 of the tip (您本人的银行卡) are shown in blue. Editing the text means
		// updating these indices.
		dynamicLabelString.setSpan(new ForegroundColorSpan(Color.parseColor("#19b3ed")), 11, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		addBankTip.setText(dynamicLabelString);
		noCardLayout = (LinearLayout) findViewById(R.id.llNoBankCard);
		addBankLayout = (LinearLayout) findViewById(R.id.llAddBank);
		addBankLayout.setOnClickListener(new AddBankClickListener(this));

		TitleBarWrapV2.setTitleBarTitle(this, "我的银行卡");
		TitleBarWrapV2.setBackButtonListener(this, new TitleBarClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_bank_card);
		initViews();
	}

	private void refreshBankCards() {
		showLoading();
		userService.queryBankCardInfo(new BankCardInfoListener(this));
	}

	final void closeActivity() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			// The back key finishes the activity and returns false instead of passing the event to
			// super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The query runs on every resume, not just once, so changes made on another screen show on
		// return.
		refreshBankCards();
	}

}
