/*
 * Loads the reminder list off the main thread through the owning fragment's loadRemindList. On the
 * UI thread it then swaps the result into the fragment, hands it to the adapter, redraws the list
 * and updates the empty-state view.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.os.AsyncTask;

import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;

import java.util.List;

class LoadRemindTask extends AsyncTask<Void, Void, List<MedicineRemind>> {
    final TakeMedicineRemindFragment owner;

    LoadRemindTask(TakeMedicineRemindFragment takeMedicineRemindFragment) {
        owner = takeMedicineRemindFragment;
    }

    @Override
    protected List<MedicineRemind> doInBackground(Void... params) {
        return owner.loadRemindList();
    }

    @Override
    protected void onPostExecute(List<MedicineRemind> result) {
        super.onPostExecute(result);
        synchronized (owner.remindList) {
            if (owner.remindList != null) {
                // The old list is emptied before the field points at the new result.
                owner.remindList.clear();
            }
            owner.remindList = result;
            // The adapter gets the new list and is told to redraw; refreshEmptyView then shows
            // either the list or the empty text, depending on its size.
            owner.adapter.setReminds(owner.remindList);
            owner.adapter.notifyDataSetChanged();
            owner.refreshEmptyView();
        }
    }
}
