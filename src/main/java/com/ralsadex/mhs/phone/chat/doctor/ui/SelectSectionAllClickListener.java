/*
 * Handles only the first row: it returns the fixed all-sections name with id -1 as the activity
 * result and closes the activity. Taps on any other position do nothing here.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.SelectSectionAllClickListener.java</li>
 *</ul>
 *
 */
class SelectSectionAllClickListener implements AdapterView.OnItemClickListener {
	final SelectSectionActivity activity;
	SelectSectionAllClickListener(SelectSectionActivity _activity) {
		activity = _activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			Intent intent = new Intent();
			intent.putExtra("name", "全部");
			intent.putExtra("id", -1L);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
