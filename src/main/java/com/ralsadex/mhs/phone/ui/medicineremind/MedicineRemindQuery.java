/*
 * Reads and writes medicines and reminds, merging locally stored records with recommended
 * medicines and device favorites. Drug ids below 1000000 are treated as references to those
 * outside sources, so lookups for such ids go to RecommendMedicineAdapter or DeviceAdapter, while
 * other records are inserted through MedicineRemindManager. Records are converted into Medicine
 * through toMedicine and toMedicineFromFavorite.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;

import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.db.bean.ExamReport;
import com.ralsadex.mhs.phone.db.dao.DeviceAdapter;
import com.ralsadex.mhs.phone.db.dao.RecommendMedicineAdapter;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MedicineRemindQuery {

    /**
     * Returns recommended medicines for the illness type first, followed by what the remind
     * manager returns for -1 and then for 1; a null adapter result adds none.
     */
    public static List<Medicine> getMedicines(Context context,
            int illnessType) {
        List<Medicine> list = new ArrayList<Medicine>();

        RecommendMedicineAdapter adapter = new RecommendMedicineAdapter(context);
        List<ExamReport> all = adapter.queryByIllnessType(illnessType);
        adapter.close();

        if (all != null) {
            for (ExamReport rem : all) {
                Medicine m = toMedicine(rem);
                list.add(m);
            }
        }

        list.addAll(MedicineRemindManager.getInstance(context).queryMedicines(-1));
        list.addAll(MedicineRemindManager.getInstance(context).queryMedicines(1));

        return list;
    }

    /**
     * An illness type of -1 loads every remind. Reminds with drug ids under 1000000 go into result
     * as still needing a medicine; each one matched first against device favorites, then against
     * recommended medicines, gets its medicine set and leaves result. The returned list is all,
     * whose remind objects carry those medicines.
     */
    public static List<MedicineRemind> getMedicineReminds(Context context,
            int illnessType) {

        List<MedicineRemind> all = null;

        if (-1 == illnessType) {
            all = MedicineRemindManager.getInstance(context).queryReminds(
                    (List<Integer>) null);
        } else {
            all = MedicineRemindManager.getInstance(context).queryReminds(illnessType);
        }

        List<MedicineRemind> result = new ArrayList<MedicineRemind>();
        List<Long> deviceIds = new ArrayList<Long>();

        for (MedicineRemind remind : all) {
            if (remind.getDrugId() < 1000000) {
                deviceIds.add(remind.getDrugId());
                result.add(remind);
            }
        }

        if (deviceIds.size() > 0) {
            DeviceAdapter adapter = new DeviceAdapter(context);

            List<DrugDetail> favs = adapter.queryByDevices(deviceIds);
            adapter.close();

            if (favs != null) {
                for (DrugDetail fav : favs) {
                    // Walking backward lets remove(i) run without skipping the next element.
                    for (int i = result.size() - 1; i >= 0; i--) {
                        MedicineRemind remind = result.get(i);
                        if (remind.getDrugId() == fav.id) {
                            remind.setMedicine(toMedicineFromFavorite(fav));
                            result.remove(i);
                        }
                    }
                }
            }

            if (result.size() > 0) {
                RecommendMedicineAdapter adapter1 = new RecommendMedicineAdapter(context);
                List<ExamReport> all1 = adapter1.queryByIllnessType(illnessType);
                adapter1.close();

                if (all1 != null) {
                    for (ExamReport rem : all1) {
                        for (int i = result.size() - 1; i >= 0; i--) {
                            MedicineRemind remind = result.get(i);
                            Medicine m = toMedicine(rem);

                            if (remind.getDrugId() == m.getDrugId()) {
                                remind.setMedicine(m);
                                result.remove(i);
                            }
                        }
                    }
                }
            }
        }

        return all;
    }

    /**
     * A drug id of zero or below, or of 1000000 and above, means the medicine is inserted and its
     * drug id becomes the new medicine id, e.g. an insert giving medicine id 57 leaves drug id 57.
     * Ids in between come back unchanged.
     */
    public static Medicine fillMedicine(Context context,
            Medicine medicine) {

        if (medicine.getDrugId() <= 0 || medicine.getDrugId() >= 1000000) { // 可以新增
            medicine = MedicineRemindManager.getInstance(context).insertMedicine(
                    medicine);

            medicine.setDrugId(medicine.getMedicineId());
        }

        return medicine;
    }

    /**
     * Inserts the medicine when it has neither a medicine id nor a drug id, or for a nonzero drug
     * id below 1000000 reuses that id as the medicine id; then inserts the remind.
     */
    public static MedicineRemind fillMedicineRemind(Context context,
            MedicineRemind r) {

        if (r.getMedicine().getMedicineId() <= 0 && r.getMedicine().getDrugId() <= 0) {
            // 插入药品
            r.setMedicine(MedicineRemindManager.getInstance(context).insertMedicine(
                    r.getMedicine()));
        } else if (r.getMedicine().getDrugId() != 0 // 检查是否从推荐药品来的
                && r.getMedicine().getDrugId() < 1000000) { // 属于推荐药品
            r.getMedicine().setMedicineId(r.getMedicine().getDrugId());
        }

        // 插入提醒对象
        MedicineRemind re = MedicineRemindManager.getInstance(context).insertRemind(r);

        // 修复药品
        if (re.getDrugId() < 1000000) {
            // For drug ids below 1000000 the stored remind gets its medicine rebuilt from the
            // recommended entry with the same did, with the remind id as medicine id; no match
            // leaves it as stored.
            RecommendMedicineAdapter adapter1 = new RecommendMedicineAdapter(context);
            List<ExamReport> all1 = adapter1.queryByIds(null);
            adapter1.close();

            for (ExamReport rem : all1) {
                if (rem.did == re.getDrugId()) {
                    re.setMedicine(MedicineRemindQuery.toMedicine(rem));
                    re.getMedicine().setMedicineId(re.getRemindId());
                    break;
                }
            }
        }
        return re;
    }

    /**
     * Returns what deleteByIds returns for the id set.
     */
    public static int deleteMedicines(Context context,
            Set<Long> ids) {

        return MedicineRemindManager.getInstance(context).deleteByIds(ids);
    }

    /**
     * Null in gives null out; the picture path is left null, and the recommended row's _id and did
     * become medicine id and drug id.
     */
    private static Medicine toMedicine(ExamReport rem) {
        Medicine m = null;

        if (rem != null) {
            m = new Medicine();
            m.setMedicineId(rem._id);
            m.setDrugId(rem.did);
            m.setDrugName(rem.name);
            m.setDrugNumber(rem.approval_code);
            m.setDrugProducer(rem.company);
            m.setBitmapPath(null);
            m.setIllnessType(rem.illness_type);
        }

        return m;
    }

    /**
     * A favorite's single id serves as both medicine id and drug id, with an empty drug number and
     * no picture path.
     */
    private static Medicine toMedicineFromFavorite(DrugDetail rem) {
        Medicine m = null;

        if (rem != null) {
            m = new Medicine();
            m.setMedicineId(rem.id);
            m.setDrugId(rem.id);
            m.setDrugName(rem.name);
            m.setDrugNumber("");
            m.setDrugProducer(rem.companyName);
            m.setBitmapPath(null);
        }

        return m;
    }
}
