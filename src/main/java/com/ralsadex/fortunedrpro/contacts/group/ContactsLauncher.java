/*
 * Opens pages of the contacts feature by starting WrapperActivity. The fragment class to host goes
 * under ParamKeys.CLASS_KEY, along with the extras each page needs. The receiving page must read
 * them under the same keys and types: "TYPE" as an int, "doctorId" as a long and the patient under
 * personKey.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.app.Fragment;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.ParamKeys;

public class ContactsLauncher {

    /**
     * These keys are static but not final, so reassigning one changes it for every later sender
     * and reader.
     */
    public static String groupIdKey = "GroupId";
    public static String groupTypeKey = "GroupType";
    public static String personKey = "Person";

    /**
     * 在WrapperActivity中打开指定的界面。
     *
     * @param cls 要打开的界面类。
     */
    private static void startWrapper(Fragment fragment, Class<?> cls) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        // A Class object is Serializable, so it can travel in the intent as an extra.
        intent.putExtra(ParamKeys.CLASS_KEY, cls);
        fragment.startActivity(intent);
    }

    /**
     * @param type     类型
     * @param doctorId 医生id
     */
    public static void openDoctorPage(Fragment fragment,int type, long doctorId) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ContactGroupFragment.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("doctorId", doctorId);
        fragment.startActivity(intent);
    }

    /**
     * @param type     类型
     * @param doctorId 医生id
     */
    public static void openDoctorListPage(Fragment fragment, int type, long doctorId) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, GroupListFragment.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("doctorId", doctorId);
        fragment.startActivity(intent);
    }

    /**
     * 打开选择联系人界面
     */
    public static void openSelectPersonPage(Fragment fragment) {
        startWrapper(fragment, SelectPersonFragment.class);
    }

    /**
     * The Patient goes under personKey ("Person"). For putExtra to accept it, Patient must be
     * Parcelable or Serializable.
     */
    public static void openSendPage(Fragment fragment, int type, Patient person, long doctorId) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, PersonInfoFragment.class);
        intent.putExtra(ContactsLauncher.personKey, person);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("TYPE", type);
        fragment.startActivity(intent);
    }
}
