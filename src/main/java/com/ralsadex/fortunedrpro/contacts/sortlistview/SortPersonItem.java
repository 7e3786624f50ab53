/*
 * Extends the sort model with the Patient it stands for and a checked flag that PersonAdapter
 * shows in each row's check box. toPinyin delegates to the shared PinyinHelper instance, and the
 * first letter of its result decides the item's group.
 */
package com.ralsadex.fortunedrpro.contacts.sortlistview;

import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.view.sortlistview.PinyinHelper;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;

public class SortPersonItem extends SortModel {
    private Patient person;
    private boolean checked;

    public Patient getPerson() {
        return person;
    }

    public void setPerson(Patient person) {
        this.person = person;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static String toPinyin(String name) {
        return PinyinHelper.getInstance().getPinyin(name);
    }
    
    
}
