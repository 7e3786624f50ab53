/*
 * Handles taps on ChatRecordFragment's list. A more row loads the next page of the section named
 * by its marker, and a record row opens the survey in a web view.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.chat.doctor.ui.ChatRecordFragment.QuestionAdapter;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatRecordFragment.QuestionItem;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.QuestionItemClickListener.java</li>
 *</ul>
 *
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChatRecordFragment fragment;
	QuestionItemClickListener(ChatRecordFragment _fragment) {
		fragment = _fragment;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuestionItem item = fragment.adapter.items.get(position);
		if (item != null) {
			if (item.type == QuestionAdapter.VIEW_TYPE_MORE) {
				if (item.name.equals("0")) {
					fragment.loadUnfilledPage(true);
				}
				else if (item.name.equals("1")) {
					fragment.loadFilledPage(true);
				}
			}
			else if (item.type == QuestionAdapter.VIEW_TYPE_ROW) {
				String surveyUrl = null;
				// A positive answer id opens the answer's result page. Otherwise the survey itself
				// is opened by sid, as happens for every unfilled row, whose aid is null.
				if (item.aid != null && item.aid.longValue() > 0) {
					surveyUrl = "http://api.survey.example:80/1/survey/result?answerId="+item.aid;
				}
				else {
					surveyUrl = "http://api.survey.example:80/1/survey/view?surveyId="+item.sid;
				}
				DoctorNavigator.openWebView(fragment, "调查问卷", surveyUrl);
			}
		}
	}
}
