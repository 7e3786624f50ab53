/*
 * Shows one push message's sender name, time and text, with cancel and OK buttons. onCreate wires
 * the views, the title and a shared click listener, and opens PushMessageDb. onResume then reads
 * every value from the launching intent's extras on each resume and fills the labels. The ID, type
 * and consult extras are only stored in fields here.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.db.cache.PushMessageDb;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCenterMessageDetail extends BaseModulesActivity {

	private TextView nameText;
	private TextView timeText;
	private TextView msgText;

	int messageType;
	long messageId, consultId;

	PushMessageDb messageDb = null;

	private Button cancelButton;
	private Button okButton;

	private String name;
	private long time;
	private String msg;

	private View.OnClickListener clickListener = new MessageDetailClickListener(this);

	/**
	 * One formatter per case: time of day for today, month and day for the current year, and the
	 * full date otherwise.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_user_center_message_detail);

		initViews();
	}

	private void initViews()
	{
		nameText = (TextView) findViewById(R.id.vName);
		timeText = (TextView) findViewById(R.id.vTime);
		msgText = (TextView) findViewById(R.id.vMsg);

		cancelButton = (Button) findViewById(R.id.vBtnCancel);
		cancelButton.setOnClickListener(clickListener);
		okButton = (Button) findViewById(R.id.vBtnOk);
		okButton.setOnClickListener(clickListener);

		TitleBarHelper.setTitleBarTitleRes(this, R.string.user_center_message_detail);
		TitleBarHelper.setBackButtonListener(this, clickListener);

		messageDb = new PushMessageDb(this);
	}

	@Override
	public void onResume()
	{
		Intent intent = getIntent();
		name = intent.getStringExtra("NAME");
		// Defaults to -1 when TIME is missing. formatTime treats that as an ordinary timestamp
		// just before the epoch, which falls in a past year and so gets the full date format.
		time = intent.getLongExtra("TIME", -1);
		msg = intent.getStringExtra("MSG");
		messageType = intent.getIntExtra("TYPE", -1);
		messageId = intent.getLongExtra("ID", -1);
		consultId = intent.getLongExtra("CID", -1);

		// Concatenating with "" turns a missing extra into the text null instead of passing null.
		nameText.setText("" + name);
		timeText.setText("" + formatTime(time));
		msgText.setText("" + msg);

		super.onResume();
	}

	/**
	 * time is a primitive long boxed on the call, so the null branch is never taken from onResume.
	 */
	private String formatTime(Long date)
	{
		String str = "";
		SimpleDateFormat formatter;

		if (date != null)
		{
			Date messageDate = new Date(date);
			// getYear, getMonth and getDate use the default time zone, so "today" means the
			// device's local calendar day.
			int year1 = messageDate.getYear();
			int month1 = messageDate.getMonth();
			int day1 = messageDate.getDate();

			Date now = new Date();
			int year2 = now.getYear();
			int month2 = now.getMonth();
			int day2 = now.getDate();

			// A message from earlier today prints like 09:05. One from another day of the same
			// year prints month and day, and anything from another year includes the year.
			if (year1 == year2 && month1 == month2 && day1 == day2)
			{
				formatter = format;
			}
			else if (year1 == year2)
			{
				formatter = format1;
			}
			else
			{
				formatter = format2;
			}

			str = formatter.format(messageDate);
		}
		return str;
	}
}
