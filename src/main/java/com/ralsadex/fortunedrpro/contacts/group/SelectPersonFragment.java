/*
 * Lets the user pick patients for a mass message. Each resume reads the earlier selection from
 * MassMsgFragment.selectedContacts, shows a progress dialog and fetches the patient list.
 * PersonListCallback then fills the list and calls markSelectedItems to tick those patients again.
 * Row taps and the select-all box change item states through PersonItemClickListener and
 * CheckAllListener. The send button's MassSendClickListener calls collectSelected and writes the
 * result back to that static field before leaving.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonListView;
import com.ralsadex.fortunedrpro.msg.MassMsgFragment;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.List;

/**
 * 选择联系人
 */
public class SelectPersonFragment extends PhoneBaseFragment {

    SortPersonListView listView;
    CheckBox checkAll;

    /**
     * The selection carried over from the previous visit, matched by patientId; it may be null.
     */
    private com.ralsadex.fortunedrpro.contacts.group2.Patient[] cachedPersons;

    private View massSendButton;
    ContactsApi contactModel;

    private View.OnClickListener massSendClick = new MassSendClickListener(this);
    /**
     * The patients from the latest fetch, as given to the list view.
     */
    com.ralsadex.fortunedrpro.contacts.group2.Patient[] loadedPersons;

    /**
     * Package-visible so PersonItemClickListener can reattach it after unticking the box without
     * triggering it.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckAllListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PersonItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frg_contacts_select_person_list, container, false);

        initModel();
        initViews(fragmentView);

        return fragmentView;
    }

    private void initModel() {

        contactModel = new ContactsApi();
    }

    private void initViews(View fragmentView) {
        initToolbar(fragmentView);

        listView = (SortPersonListView) fragmentView.findViewById(R.id.vGroupList);
        listView.setOnItemClickListener(itemClickListener);

        checkAll = (CheckBox) fragmentView.findViewById(R.id.vCheckAll);
        checkAll.setOnCheckedChangeListener(checkChangeListener);

        massSendButton = fragmentView.findViewById(R.id.vMassSend);
        massSendButton.setOnClickListener(massSendClick);
    }

    private void initToolbar(View fragmentView) {
        HeaderBar toolBar = new HeaderBar(fragmentView);
        toolBar.setMiddleTextRes(R.string.contact_title);

        toolBar.setLeftLayoutVisible(true);
        toolBar.setLeftClickListener(new CloseClickListener(this));

        toolBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so returning to this screen refetches the list and re-marks the
        // selection.
        loadPersons();
    }

    private void loadPersons() {
        cachedPersons = MassMsgFragment.selectedContacts;

        showProgressDialog();
        contactModel.fetchServicePatients(0, "0", new PersonListCallback(this));
    }

    /**
     * Linear scan of the carried-over selection; with none, no patient counts as selected.
     * Example: with ids 5 and 9 cached, 9 returns true and 7 returns false.
     */
    private boolean containsPatient(long patientId) {
        if (cachedPersons != null) {
            for (int i = 0; i < cachedPersons.length; i++) {
                if (cachedPersons[i].patientId.longValue() == patientId) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Only sets checks and never clears them, so items already checked stay checked.
     */
    final void markSelectedItems() {
        List<SortPersonItem> uiItems = listView.getDataList();
        if (uiItems != null) {
            for (SortPersonItem uiItem : uiItems) {
                if (containsPatient(uiItem.getPerson().patientId)) {
                    uiItem.setChecked(true);
                }
            }
        }
    }

    /**
     * Counts the checked items first, then fills an array of exactly that size in list order. For
     * example, four items with the second and fourth checked give a two-element array holding
     * those two. Returns null, not an empty array, when nothing is checked or no data is loaded.
     */
    final com.ralsadex.fortunedrpro.contacts.group2.Patient[] collectSelected() {
        List<SortPersonItem> uiItems = listView.getDataList();
        if (uiItems != null) {
            int size = 0;
            for (SortPersonItem uiItem : uiItems) {
                if (uiItem.isChecked()) {
                    ++size;
                }
            }

            if (size > 0) {
                com.ralsadex.fortunedrpro.contacts.group2.Patient[] selectedPersons =
                        new com.ralsadex.fortunedrpro.contacts.group2.Patient[size];

                int i = 0;
                for (SortPersonItem uiItem : uiItems) {
                    if (uiItem.isChecked()) {
                        selectedPersons[i] = uiItem.getPerson();
                        ++i;
                    }
                }

                return selectedPersons;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
