/*
 * Opens the medicine_remind.db SQLite file through SQLiteOpenHelper and reads and writes its
 * medicine and remind tables; every data method runs under the manager's monitor, directly or
 * through the method it calls. Reminds are joined to medicines in code: queryReminds looks up, for
 * each remind row, the medicine whose row id equals the remind's drug id. Inserts and deletes that
 * change rows post a local broadcast, one action for reminds and one for medicines, so pages
 * showing them can reload; updateMedicine posts none. Callers get the shared manager from
 * getInstance.
 */
package com.ralsadex.mhs.phone.ui.medicineremind.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineDbSchema.DbConstants;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineDbSchema.DbConstants.MedicineRemindTable;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineDbSchema.DbConstants.MedicineTable;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineDbSchema.SqlStatements;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 描述 : 服药提醒数据库 (the medicine and medicine_remind tables of MedicineDbSchema)<br>
 */
public class MedicineRemindManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "medicine_remind.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file to choose between
     * onCreate and onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /** What the reminder pages reload their lists on (the health store sends the first after its remind writes). */
    private static final String ACTION_MEDICINE_REMIND_DATA_CHANGED = "com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED";
    /**
     * Posted after medicine inserts and deletes that changed rows.
     */
    private static final String ACTION_MEDICINE_DATA_CHANGED = "com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED";

    private static MedicineRemindManager instance;

    /**
     * Application context the helper was built with; notifyChanged sends its broadcasts through
     * it.
     */
    private final Context appContext;

    /** One manager per application. */
    public static synchronized MedicineRemindManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts means all callers in one process share one manager, and
        // so one lock over one database.
        if (instance == null || instance.appContext != app) {
            instance = new MedicineRemindManager(app);
        }
        return instance;
    }

    private MedicineRemindManager(Context context) {
        // No cursor factory; the file is opened or created only on the first getReadableDatabase
        // or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
        this.appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new file, inside one transaction of the helper, so a failing statement
        // leaves no half-built schema.
        db.execSQL(SqlStatements.CREATE_MEDICINE_REMIND_TABLE);
        db.execSQL(SqlStatements.CREATE_MEDICINE_TABLE);
        db.execSQL(SqlStatements.INSERT_SEQUENCE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The medicines stored for the illness type. */
    public synchronized List<Medicine> queryMedicines(int illnessType) {
        List<Medicine> list = new ArrayList<Medicine>();
        // The illness type is bound as a string argument; rows come back ordered by row id.
        Cursor c = getReadableDatabase().query(MedicineTable.TABLE_NAME, null, MedicineTable.COLUMN_ILLNESS_TYPE + "=?",
                new String[] {String.valueOf(illnessType)}, null, null, MedicineTable.COLUMN_ID);
        try {
            while (c.moveToNext()) {
                list.add(toMedicine(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The reminds of the illness type. */
    public List<MedicineRemind> queryReminds(int illnessType) {
        // Wrapped in a one-element list; the lock is taken by the list overload.
        List<Integer> types = new ArrayList<Integer>();
        types.add(illnessType);
        return queryReminds(types);
    }

    /** The reminds of the illness types, of all types for null; each with its stored medicine. */
    public synchronized List<MedicineRemind> queryReminds(List<Integer> illnessTypes) {
        String selection = null;
        String[] args = null;
        // A null list skips the filter and returns reminds of every illness type.
        if (illnessTypes != null) {
            StringBuilder sb = new StringBuilder();
            args = new String[illnessTypes.size()];
            // One placeholder per type: [2, 5] gives "COLUMN_ILLNESS_TYPE IN (?,?)" with args
            // {"2", "5"}.
            for (int i = 0; i < args.length; i++) {
                sb.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(illnessTypes.get(i));
            }
            selection = MedicineRemindTable.COLUMN_ILLNESS_TYPE + " IN (" + sb + ")";
        }
        List<MedicineRemind> list = new ArrayList<MedicineRemind>();
        // The same handle serves the nested medicine lookups below while the remind cursor is
        // still open.
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(MedicineRemindTable.TABLE_NAME, null, selection, args, null, null, MedicineRemindTable.COLUMN_ID);
        try {
            while (c.moveToNext()) {
                MedicineRemind r = new MedicineRemind();
                r.setId(c.getLong(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_ID)));
                r.setDrugId(c.getLong(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_DRUG_ID)));
                r.setFrequency(c.getLong(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_FREQUENCY)));
                r.setDosage(c.getString(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_DOSAGE)));
                r.setRemindTime(c.getString(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_REMIND_TIME)));
                r.setState(c.getInt(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_STATE)));
                r.setSeen(c.getInt(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_SEEN)));
                r.setServerId(c.getInt(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_SERVER_ID)));
                r.setSync(c.getInt(c.getColumnIndexOrThrow(DbConstants.SYNC_COLUMN)));
                r.setIllnessType(c.getInt(c.getColumnIndexOrThrow(MedicineRemindTable.COLUMN_ILLNESS_TYPE)));
                // The medicine row id is matched against the remind's drug id; without such a row
                // the remind keeps its default empty Medicine.
                Medicine m = queryMedicine(db, r.getDrugId());
                if (m != null) {
                    r.setMedicine(m);
                }
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Stores the medicine as a new row; the copy returned holds the new id. */
    public synchronized Medicine insertMedicine(Medicine medicine) {
        // The new id is set on the copy only; the argument's id is left as it was.
        Medicine m = new Medicine(medicine);
        // insert returns -1 on failure, so the copy then carries -1 and no broadcast is sent.
        long id = getWritableDatabase().insert(MedicineTable.TABLE_NAME, null, toValues(m));
        m.setMedicineId(id);
        notifyChanged(id > 0, ACTION_MEDICINE_DATA_CHANGED);
        return m;
    }

    /** Writes the medicine's row again. */
    public synchronized int updateMedicine(Medicine medicine) {
        // Matched by getMedicineId; returns the number of rows changed, 0 when that id is not
        // stored, and posts no broadcast.
        return getWritableDatabase().update(MedicineTable.TABLE_NAME, toValues(medicine), MedicineTable.COLUMN_ID + "=?",
                new String[] {String.valueOf(medicine.getMedicineId())});
    }

    /** Stores the remind as a new row; it is returned with the new id. */
    public synchronized MedicineRemind insertRemind(MedicineRemind remind) {
        // The id column is left out so the database assigns it; the remind's Medicine object is
        // not written, only its drug id links to it.
        ContentValues v = new ContentValues();
        v.put(MedicineRemindTable.COLUMN_DRUG_ID, remind.getDrugId());
        v.put(MedicineRemindTable.COLUMN_FREQUENCY, remind.getFrequency());
        v.put(MedicineRemindTable.COLUMN_DOSAGE, remind.getDosage());
        v.put(MedicineRemindTable.COLUMN_REMIND_TIME, remind.getRemindTime());
        v.put(MedicineRemindTable.COLUMN_STATE, remind.getState());
        v.put(MedicineRemindTable.COLUMN_SEEN, remind.getSeen());
        v.put(MedicineRemindTable.COLUMN_SERVER_ID, remind.getServerId());
        v.put(DbConstants.SYNC_COLUMN, remind.getSync());
        v.put(MedicineRemindTable.COLUMN_ILLNESS_TYPE, remind.getIllnessType());
        // The passed remind itself gets the new id, or -1 when the insert fails, in which case no
        // broadcast follows.
        remind.setId(getWritableDatabase().insert(MedicineRemindTable.TABLE_NAME, null, v));
        notifyChanged(remind.getId() > 0, ACTION_MEDICINE_REMIND_DATA_CHANGED);
        return remind;
    }

    /** Deletes the reminds with these ids; gives the number deleted. */
    public synchronized int deleteByIds(Set<Long> ids) {
        return delete(MedicineRemindTable.TABLE_NAME, MedicineRemindTable.COLUMN_ID, ids, ACTION_MEDICINE_REMIND_DATA_CHANGED);
    }

    /** Deletes the medicines with these ids; gives the number deleted. */
    public synchronized int deleteMedicines(Set<Long> ids) {
        // Reminds whose drug id points at a deleted medicine stay, and queryReminds returns them
        // with an empty Medicine.
        return delete(MedicineTable.TABLE_NAME, MedicineTable.COLUMN_ID, ids, ACTION_MEDICINE_DATA_CHANGED);
    }

    private int delete(String table, String idColumn, Set<Long> ids, String changedAction) {
        int n = 0;
        SQLiteDatabase db = getWritableDatabase();
        // One delete per id, summed; ids not stored add 0, and an empty set gives 0 with no
        // broadcast.
        for (Long id : ids) {
            n += db.delete(table, idColumn + "=?", new String[] {String.valueOf(id)});
        }
        // One broadcast for the whole batch, and only when at least one row was removed.
        notifyChanged(n > 0, changedAction);
        return n;
    }

    /** A write that changed rows tells the pages that show them (local broadcast, delivered on the main thread). */
    private void notifyChanged(boolean changed, String action) {
        // Writes that changed nothing, such as a failed insert, post nothing.
        if (changed) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(action));
        }
    }

    private static Medicine queryMedicine(SQLiteDatabase db, long id) {
        Cursor c = db.query(MedicineTable.TABLE_NAME, null, MedicineTable.COLUMN_ID + "=?", new String[] {String.valueOf(id)},
                null, null, null);
        try {
            // First matching row or null; the cursor is closed on both paths.
            return c.moveToFirst() ? toMedicine(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * No id column: inserts get a new id and updates leave the row id unchanged.
     */
    private static ContentValues toValues(Medicine m) {
        ContentValues v = new ContentValues();
        v.put(MedicineTable.COLUMN_DRUG_ID, m.getDrugId());
        v.put(MedicineTable.COLUMN_SERVER_ID, m.getServerId());
        v.put(MedicineTable.COLUMN_PATIENT_ID, m.getPatientId());
        v.put(MedicineTable.COLUMN_ILLNESS_TYPE, m.getIllnessType());
        v.put(MedicineTable.COLUMN_DRUG_NAME, m.getDrugName());
        v.put(MedicineTable.COLUMN_DRUG_BITMAP_PATH, m.getBitmapPath());
        v.put(MedicineTable.COLUMN_DRUG_NUMBER, m.getDrugNumber());
        v.put(MedicineTable.COLUMN_DRUG_PRODUCER, m.getDrugProducer());
        v.put(DbConstants.SYNC_COLUMN, m.getSync());
        return v;
    }

    /**
     * Columns are looked up by name, so the query must include them all; the callers here pass a
     * null projection, which selects every column.
     */
    private static Medicine toMedicine(Cursor c) {
        Medicine m = new Medicine();
        m.setMedicineId(c.getLong(c.getColumnIndexOrThrow(MedicineTable.COLUMN_ID)));
        m.setDrugId(c.getLong(c.getColumnIndexOrThrow(MedicineTable.COLUMN_DRUG_ID)));
        m.setServerId(c.getInt(c.getColumnIndexOrThrow(MedicineTable.COLUMN_SERVER_ID)));
        m.setPatientId(c.getInt(c.getColumnIndexOrThrow(MedicineTable.COLUMN_PATIENT_ID)));
        m.setIllnessType(c.getInt(c.getColumnIndexOrThrow(MedicineTable.COLUMN_ILLNESS_TYPE)));
        m.setDrugName(c.getString(c.getColumnIndexOrThrow(MedicineTable.COLUMN_DRUG_NAME)));
        m.setBitmapPath(c.getString(c.getColumnIndexOrThrow(MedicineTable.COLUMN_DRUG_BITMAP_PATH)));
        m.setDrugNumber(c.getString(c.getColumnIndexOrThrow(MedicineTable.COLUMN_DRUG_NUMBER)));
        m.setDrugProducer(c.getString(c.getColumnIndexOrThrow(MedicineTable.COLUMN_DRUG_PRODUCER)));
        m.setSync(c.getInt(c.getColumnIndexOrThrow(DbConstants.SYNC_COLUMN)));
        return m;
    }
}
