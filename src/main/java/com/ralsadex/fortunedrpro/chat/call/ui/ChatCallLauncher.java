/*
 * Opens ChatCallActivity with the appointment under EXTRA_ORDER_APPOINTMENT, so it is bound at
 * once rather than loaded by id.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;

public class ChatCallLauncher {
	public static void start(Context context, ConsultAppointment appointment) {
		Intent intent = new Intent(context, ChatCallActivity.class);
		intent.putExtra(ChatCallActivity.EXTRA_ORDER_APPOINTMENT, appointment);
		context.startActivity(intent);
	}
}
