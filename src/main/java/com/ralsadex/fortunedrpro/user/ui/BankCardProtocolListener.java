/*
 * Click handler that opens the bank card protocol page in a web view titled "银行卡协议", hosted by the
 * add-bank-card fragment, after logging the address.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.util.Log;
import android.view.View;

import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class BankCardProtocolListener implements android.view.View.OnClickListener {
    /**
     * The fragment that hosts the web view.
     */
    final AddBankCardFragment page;

    BankCardProtocolListener(AddBankCardFragment parentParam) {
        page = parentParam;
    }

	@Override
	public void onClick(View v) {
	    String url = "http://api.clinic.example:80/1/account/bank_card/protocol";
	    Log.d("debug", url + "");
	    DoctorNavigator.openWebView(page, "银行卡协议", url);
	}

}
