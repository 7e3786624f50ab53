/*
 * Applies the symptom text and photo paths saved in the record edit popup to NewCaseFileFragment.
 * The text goes to questionTv and the question field, each path overwrites its patientPhotos slot,
 * and up to three thumbnails are shown. Paths that also appear in imageUrls are joined into
 * uploadPaths.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.ui.dialog.PopupDialog;

import java.util.List;

class SymptomTagsCallback implements RecordEditPopup.SaveListener {

final NewCaseFileFragment fragment;
	SymptomTagsCallback(NewCaseFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSaved(PopupDialog dialog, String content, List<String> ps) {
		// All thumbnails are hidden first so only slots with a new photo reappear.
		fragment.patientPic1.setVisibility(View.GONE);
		fragment.patientPic2.setVisibility(View.GONE);
		fragment.patientPic3.setVisibility(View.GONE);

		fragment.questionTv.setText(content);
		fragment.question = content;
		if (ps != null && ps.size() > 0) {
			String paths = "";
			for (int i = 0;  i < ps.size(); i++) {
				// patientPhotos must already hold ps.size() entries, because set does not grow the
				// list.
				fragment.patientPhotos.set(i, ps.get(i));
				for (int j = 0; j < fragment.imageUrls.length; j++) {
					if (fragment.imageUrls[j] != null && fragment.imageUrls[j].equals(ps.get(i))) {
						// Each match adds the path plus a trailing comma, so matches "a" and "b"
						// give "a,b,"; a path listed twice in imageUrls is added twice.
						paths += ps.get(i)+",";
					}
				}
			}
			// uploadPaths keeps its previous value when no path matched.
			if (!paths.isEmpty()) {
				fragment.uploadPaths = paths;
			}

			int size = ps.size();
			// Only the first three paths get a thumbnail, so a fourth path is stored but not
			// shown.
			if (size >= 1) {
				fragment.fileHelper.loadImage(fragment.patientPic1, fragment.patientPhotos.get(0));
				fragment.patientPic1.setVisibility(View.VISIBLE);
			}
			if (size >= 2) {
				fragment.fileHelper.loadImage(fragment.patientPic2, fragment.patientPhotos.get(1));
				fragment.patientPic2.setVisibility(View.VISIBLE);
			}
			if (size >= 3) {
				fragment.fileHelper.loadImage(fragment.patientPic3, fragment.patientPhotos.get(2));
				fragment.patientPic3.setVisibility(View.VISIBLE);
			}
		}
	}
}
