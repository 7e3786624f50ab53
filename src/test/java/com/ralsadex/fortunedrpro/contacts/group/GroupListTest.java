package com.ralsadex.fortunedrpro.contacts.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    private static Patient patient(String name, long id, int deleted) {
        Patient p = new Patient();
        p.name = name;
        p.patientId = id;
        p.deleted = deleted;
        return p;
    }

    @Test
    public void theGroupsPatientsAreListedByLetterAndATapOpensThatPatient() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, GroupListFragment.class)
                .putExtra("TYPE", 2).putExtra("doctorId", 5L);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GroupListFragment fragment = (GroupListFragment) host.getFragmentManager().findFragmentById(R.id.container);

        Patient[] patients = { patient("周杰", 1, 0), patient("陈琳", 2, 0), patient("Old", 3, 1) };
        new ContactListCallback(fragment).onResult(200, patients);

        ListView rows = (ListView) fragment.getView().findViewById(R.id.country_lvcountry);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("陈琳", ((SortModel) rows.getAdapter().getItem(0)).getName());
        assertEquals("Z", ((SortModel) rows.getAdapter().getItem(1)).getLetter());

        rows.performItemClick(null, 0, 0);
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonInfoFragment.class, send.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(2L, ((Patient) send.getSerializableExtra(ContactsLauncher.personKey)).patientId.longValue());
        assertEquals(2, send.getIntExtra("TYPE", 0));
    }
}
