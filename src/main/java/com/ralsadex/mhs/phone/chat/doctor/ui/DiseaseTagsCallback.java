/*
 * Applies the treatment text and photo paths saved in the record edit popup to
 * NewCaseFileFragment. The text replaces both the shown label and the fragment's treatment field,
 * and each path overwrites its treatPhotos slot before up to three thumbnails are loaded.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.ui.dialog.PopupDialog;

import java.util.List;

class DiseaseTagsCallback implements RecordEditPopup.SaveListener {
	final NewCaseFileFragment fragment;
	DiseaseTagsCallback(NewCaseFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSaved(PopupDialog dialog, String content, List<String> ps) {

		// Everything is hidden first so slots with no new photo stay hidden and the alternate
		// label gives way to contentTv2.
		fragment.contentTv3.setVisibility(View.GONE);
		fragment.contentTv2.setVisibility(View.VISIBLE);
		fragment.treatPic1.setVisibility(View.GONE);
		fragment.treatPic2.setVisibility(View.GONE);
		fragment.treatPic3.setVisibility(View.GONE);

		fragment.contentTv2.setText(content);
		fragment.treatment = content;
		if (ps != null && ps.size() > 0) {
			for (int i = 0;  i < ps.size(); i++) {
				// set does not grow the list, so treatPhotos must already hold at least ps.size()
				// entries or this throws IndexOutOfBoundsException.
				fragment.treatPhotos.set(i, ps.get(i));
			}

			// Only the first three paths are shown; four paths fill slots 0 to 3, but only three
			// thumbnails appear.
			int size = ps.size();
			if (size >= 1) {
				fragment.fileHelper.loadImage(fragment.treatPic1, fragment.treatPhotos.get(0));
				fragment.treatPic1.setVisibility(View.VISIBLE);
			}
			if (size >= 2) {
				fragment.fileHelper.loadImage(fragment.treatPic2, fragment.treatPhotos.get(1));
				fragment.treatPic2.setVisibility(View.VISIBLE);
			}
			if (size >= 3) {
				fragment.fileHelper.loadImage(fragment.treatPic3, fragment.treatPhotos.get(2));
				fragment.treatPic3.setVisibility(View.VISIBLE);
			}
		}
	}
}
