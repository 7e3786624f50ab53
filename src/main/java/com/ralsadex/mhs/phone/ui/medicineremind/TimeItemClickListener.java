/*
 * Lets the user edit one reminder time by tapping its grid cell. The slot's time string and its
 * position go to a SelectRemindInfoFragment that is pushed onto the back stack.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.utilities.R;

class TimeItemClickListener implements AdapterView.OnItemClickListener {
    final AddMedicineRemindFragment owner;

    TimeItemClickListener(AddMedicineRemindFragment addMedicineRemindFragment) {
        owner = addMedicineRemindFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past timeMap's size are ignored.
        if (position < owner.timeMap.size()) {
            String time = owner.timeMap.get(position);
            // "-1" marks an empty slot, which TimeListAdapter hides, so tapping it does nothing.
            if (!"-1".equals(time)) {
                FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
                transaction.add(R.id.container, new SelectRemindInfoFragment(owner.timeMap.get(Integer.valueOf(position)), position));
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }
}
