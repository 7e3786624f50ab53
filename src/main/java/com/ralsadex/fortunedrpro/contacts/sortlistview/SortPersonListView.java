/*
 * Turns Patient records into letter-grouped, sorted list items and feeds them to a PersonAdapter.
 * setData and setDataList build one unchecked SortPersonItem per patient, labelled with the
 * upper-case first pinyin letter or "#". They then sort the list with the inherited comparator and
 * hand it to the adapter. getDataList exposes that same list, so callers can toggle checked flags
 * in place and then call refresh to redraw.
 */
package com.ralsadex.fortunedrpro.contacts.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.view.sortlistview.SortAdapter;
import com.ralsadex.mhs.phone.view.sortlistview.SortListView;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortPersonListView extends SortListView {

    public SortPersonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Supplies the adapter used by the base list view, so rows render through PersonAdapter.
     */
    @Override
    protected SortAdapter createAdapter(Context context, List<SortModel> dataList) {
        return new PersonAdapter(context, dataList);
    }

    public void setData(Patient[] persons) {
        sortModels = (List<SortModel>)buildItemArray(persons);
        Collections.sort(sortModels, comparator);
        adapter.updateSortModels(sortModels);
    }
    
    public void setDataList(List<Patient> persons, int org) {
        sortModels = (List<SortModel>)buildItemList(persons);
        Collections.sort(sortModels, comparator);
        adapter.updateSortModels(sortModels);
    }
    private List<?> buildItemList(List<Patient> persons) {
        String sortCharacter;
        List<SortPersonItem> dataList = new ArrayList<SortPersonItem>();

        for (int i = 0; i < persons.size(); i++) {
            SortPersonItem item = new SortPersonItem();
            item.setName(persons.get(i).name);
            item.setPerson(persons.get(i));
            item.setChecked(false);

            // 按拼音首字母分组，非字母归入#
            sortCharacter = (SortPersonItem.toPinyin(persons.get(i).name) + "#").substring(0, 1).toUpperCase();
            // Appending "#" before taking the first character means an empty pinyin still yields
            // "#". If toPinyin returns "zhang" the letter is "Z", while a result starting with a
            // digit fails the [A-Z] test and falls under "#".
            if (sortCharacter.matches("[A-Z]")) {
                item.setLetter(sortCharacter.toUpperCase());
            } else {
                item.setLetter("#");
            }
            dataList.add(item);
        }
        return dataList;
    }
    
    private List<?> buildItemArray(Patient[] persons) {
        String sortCharacter;
        List<SortPersonItem> dataList = new ArrayList<SortPersonItem>();

        for (int i = 0; i < persons.length; i++) {
            SortPersonItem item = new SortPersonItem();
            item.setName(persons[i].name);
            item.setPerson(persons[i]);
            item.setChecked(false);

            // 按拼音首字母分组，非字母归入#
            sortCharacter = (SortPersonItem.toPinyin(persons[i].name) + "#").substring(0, 1).toUpperCase();
            // Same grouping rule as buildItemList: an empty pinyin yields "#", and any first
            // character outside A to Z is grouped under "#".
            if (sortCharacter.matches("[A-Z]")) {
                item.setLetter(sortCharacter.toUpperCase());
            } else {
                item.setLetter("#");
            }
            dataList.add(item);
        }
        return dataList;
    }
    
    @SuppressWarnings("unchecked")
    public List<SortPersonItem> getDataList() {
        // Reinterprets the list through List<?>. This holds only while sortModels was filled by
        // setData or setDataList, since elements of another SortModel type would fail when read as
        // SortPersonItem.
        return (List<SortPersonItem>) (List<?>) sortModels;
    }
    
    public void refresh() {
        // Redraws rows after items were changed in place, for example checked flags set through
        // getDataList, without rebuilding or resorting the list.
        adapter.notifyDataSetChanged() ;
    }
}
