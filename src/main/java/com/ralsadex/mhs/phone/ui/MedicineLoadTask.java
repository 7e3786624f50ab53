/*
 * Runs off the UI thread. It loads the drug cursor and the index map into the fragment, then
 * signals MSG_LOAD_DONE so the handler can apply them.
 */
package com.ralsadex.mhs.phone.ui;

class MedicineLoadTask implements Runnable {
	final MedicineChoiceFragment fragment;

	MedicineLoadTask(MedicineChoiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.cursor = fragment.medicineDao.queryGenics();
		MedicineChoiceFragment.indexCache = MedicineChoiceFragment.getIndexMap(fragment.getActivity());
		// Sent last, so both fields are set before onDataLoaded reads them.
		fragment.handler.sendEmptyMessage(MedicineChoiceFragment.MSG_LOAD_DONE);
	}
}
