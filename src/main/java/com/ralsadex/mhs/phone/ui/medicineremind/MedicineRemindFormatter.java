package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.res.TypedArray;

import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindManager;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * Texts and pictures of medicines and reminds. A built-in picture is kept as the path "n", n
 * being its index in take_medicine_icon_list (as AddMedicineRemindFragment stores it).
 */
public class MedicineRemindFormatter {

    /** The picture path of a recommended drug. */
    public static String getSyncFlag() {
        return "0";
    }

    /** The dose of one intake, e.g. "every 2 pills", from the dosage "amount,unitIndex". */
    public static String getNoticeText(Context context, MedicineRemind remind) {
        String[] doseUnits = context.getResources().getStringArray(R.array.utilities_medicine_volumn);
        String[] doses = remind.getDosage().split(",");
        return context.getString(R.string.utilities_medicine_remind_every) + doses[0] + doseUnits[Integer.parseInt(doses[1])];
    }

    /** The built-in picture path chosen for the medicine by its drug id. */
    public static String getDefaultPicture(Context context, Medicine medicine) {
        return (int) (Math.abs(medicine.getDrugId()) % iconCount(context)) + "";
    }

    /** The built-in icon of the medicine, chosen by its drug id. */
    public static int getMedicineIcon(Context context, Medicine medicine) {
        return getMedicinePicture(context, getDefaultPicture(context, medicine));
    }

    /** The drawable of a built-in picture path "n" (the first picture for another path). */
    public static int getMedicinePicture(Context context, String path) {
        int index = 0;
        try {
            index = Integer.parseInt(path);
        } catch (Exception e) {
        }
        TypedArray icons = context.getResources().obtainTypedArray(R.array.take_medicine_icon_list);
        int resId = icons.getResourceId(index < icons.length() ? index : 0, 0);
        icons.recycle();
        return resId;
    }

    /** Gives the medicine its built-in picture, stores it and returns the picture path. */
    public static String saveMedicinePic(Context context, Medicine medicine) {
        String path = getDefaultPicture(context, medicine);
        medicine.setBitmapPath(path);
        updateMedicine(context, medicine);
        return path;
    }

    public static void updateMedicine(Context context, Medicine medicine) {
        MedicineRemindManager.getInstance(context).updateMedicine(medicine);
    }

    private static int iconCount(Context context) {
        TypedArray icons = context.getResources().obtainTypedArray(R.array.take_medicine_icon_list);
        int n = icons.length();
        icons.recycle();
        return n;
    }
}
