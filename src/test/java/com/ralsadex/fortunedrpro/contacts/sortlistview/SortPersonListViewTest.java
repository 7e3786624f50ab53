/*
 * Checks SortPersonListView, taken from the inflated contact-picker layout, sorting patients into
 * letter sections. setDataList groups names by the pinyin letter of their first character, with
 * other names under # at the end; getDataList returns the sorted items, and the inner list's
 * adapter shows a letter header only on the first row of a section.
 */
package com.ralsadex.fortunedrpro.contacts.sortlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortPersonListViewTest {

    private static Patient patient(String name, long id) {
        Patient p = new Patient();
        p.name = name;
        p.patientId = id;
        return p;
    }

    @Test
    public void patientsAreGroupedByPinyinLetterWithOthersUnderHashLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.frg_contacts_select_person_list, null);
        SortPersonListView listView = (SortPersonListView) root.findViewById(R.id.vGroupList);

        List<Patient> patients = new ArrayList<Patient>();
        patients.add(patient("王芳", 1));
        patients.add(patient("9号床", 2));
        patients.add(patient("Bob", 3));
        patients.add(patient("白雪", 4));
        // The four names cover an ASCII name, two Chinese names and one starting with a digit; the
        // second argument is 0 in both tests.
        listView.setDataList(patients, 0);

        List<SortPersonItem> items = listView.getDataList();
        assertEquals(4, items.size());
        assertEquals("B", items.get(0).getLetter());
        // Bob and 白雪 both land under B; the test does not fix their order within the section.
        assertEquals("B", items.get(1).getLetter());
        assertEquals("王芳", items.get(2).getName());
        assertEquals("W", items.get(2).getLetter());
        assertEquals("#", items.get(3).getLetter());
        // 9号床 starts with a digit, so it falls under # after every letter section; the patient id,
        // 2, confirms which row it is.
        assertEquals(2L, items.get(3).getPerson().patientId.longValue());

        // only the first row of a letter shows the letter header
        ListView rows = (ListView) listView.findViewById(R.id.country_lvcountry);
        // A parent for getView; passing a null convertView makes each row freshly built.
        FrameLayout parent = new FrameLayout(activity);
        View first = rows.getAdapter().getView(0, null, parent);
        View second = rows.getAdapter().getView(1, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.vLetterLayout).getVisibility());
        assertEquals("B", ((TextView) first.findViewById(R.id.vLetter)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.vLetterLayout).getVisibility());
    }

    @Test
    public void aPatientWithAnEmptyNameIsListedUnderHash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.frg_contacts_select_person_list, null);
        SortPersonListView listView = (SortPersonListView) root.findViewById(R.id.vGroupList);

        List<Patient> patients = new ArrayList<Patient>();
        patients.add(patient("", 1));
        patients.add(patient("Bob", 2));
        listView.setDataList(patients, 0);

        // The blank name sorts after Bob, at index 1, under #.
        assertEquals("#", listView.getDataList().get(1).getLetter());
    }
}
