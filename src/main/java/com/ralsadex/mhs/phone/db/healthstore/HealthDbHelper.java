/*
 * Singleton SQLiteOpenHelper over three tables: walk, whose rows hold comma-separated slot strings
 * of walk and step samples per date; drink, whose rows hold "time:memo;" history text; and
 * medicine_remind. All reads go through AbstractQuery subclasses, which format the SQL, share a
 * static semaphore of five permits, and map each cursor row to a bean. loadWalks pads the stored
 * slot strings, keeps the last stored row as the shared currentWalk, and expands the rows into one
 * Walk per day. updateTodayWalk writes to currentWalk, so loadWalks or ensureTodayWalk must have
 * set it first. Drink rows are merged into one entry per day through a DayKeyMapper, and writes to
 * drink and medicine_remind send local broadcasts.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.http.bean.healthapps.Drink;
import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.util.TimeSlotUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * To handle database create, version update, and provide entrance for database operations
 */
public class HealthDbHelper extends SQLiteOpenHelper {
    /**
     * Separators of the stored text formats: commas between slot values in walk strings,
     * semicolons between drink history entries, and a colon between an entry's time and its memo.
     */
    public static final String SEPARATOR_COMMA = ",";
    public static final String SEPARATOR_SEMICOLON = ";";
    public static final String SEPARATOR_COLON = ":";

    static final String DB_NAME = "health.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; the steps there
     * are keyed to versions 2 and 3.
     */
    static final int DB_VERSION = 3;

    private static final String TAG = "DBHelper";

    private static int MAX_QUERY_PERMITS = 5;
    /**
     * Shared by every AbstractQuery instance, so at most five queries use the database at once and
     * further callers block in acquire.
     */
    private static Semaphore queryPermits = new Semaphore(MAX_QUERY_PERMITS);

    private static HealthDbHelper instance = null;

    private final Context context;

    /**
     * The walk data of today, used when adding a new step-slot
     */
    private static Walk currentWalk = null;

    /**
     * Reused query objects built with this helper as their outer instance; drink reads create a
     * new DrinkQuery on each call instead.
     */
    AbstractQuery<Walk> walkQuery = new WalkCursorMapper(this);
    AbstractQuery<MedicineRemind> medicineRemindQuery = new MedicineRemindCursorMapper(this);

    private HealthDbHelper(Context context) {
        // SQLiteOpenHelper calls onCreate for a new file, or onUpgrade when the stored version is
        // below DB_VERSION, on the first getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Synchronized create of singleton instance
     */
    public synchronized static HealthDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HealthDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // walk_count and step_count hold one comma-terminated value per ten-minute slot (600000
        // ms; 144 per day in expandWalksToDays), with -1 meaning no sample.
        String sql = "CREATE TABLE "   + "'walk' (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "date TEXT, " +
                "walk_count TEXT, " +
                "step_count TEXT, " +
                "ring_count TEXT, " +
                "noise_count TEXT, " +
                "sync INTEGER)";
        db.execSQL(sql);

        //set 'date' as the index column
        sql = "CREATE UNIQUE INDEX walk_index ON walk(date);";
        db.execSQL(sql);

        //medicine remind table
        sql = "CREATE TABLE " + "'medicine_remind' (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "medicine_name TEXT, " +
                "times TEXT, " +
                "volume TEXT, " +
                "bitmap_path TEXT, " +
                "remind_time TEXT," +
                "state INTEGER, " +
                "seen INTEGER, " +
                "sync INTEGER)";
        db.execSQL(sql);

        //drinking table
        sql = "CREATE TABLE " + "'drink' (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "date TEXT, " +
                "history TEXT, " +
                "sync INTEGER)";
        db.execSQL(sql);
    }

    /**
     * Each step runs only when the stored version is below its number, so going from 1 to 3
     * migrates walks and then drinks; a step that throws is printed and the upgrade carries on.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //VERSION 2
        if (oldVersion < 2 && newVersion >= 2) {
            try {
                migrateWalkTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //VERSION 3
        if (oldVersion < 3 && newVersion == 3) {
            try {
                migrateDrinkTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //--------------------------------------------------------------------------------
    //WALK TABLE
    //--------------------------------------------------------------------------------

    /**
     * To convert a Cursor object to a Walk object; the column names cannot be modified.
     */
    Walk cursorToWalk(Cursor cursor) {
        Walk walk = new Walk();
        // A missing column throws inside the try, and the Walk is returned with only the fields
        // set before it; ring_count and noise_count are not read.
        try {
            walk.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            walk.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            walk.setWalkCount(cursor.getString(cursor.getColumnIndexOrThrow("walk_count")));
            walk.setStepCount(cursor.getString(cursor.getColumnIndexOrThrow("step_count")));
            walk.setSync(cursor.getInt(cursor.getColumnIndexOrThrow("sync")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return walk;
    }

    /**
     * To normalize walk and step records of all Walk sub-items
     */
    public void normalizeWalkCounts(List<Walk> list) {
        // The loop stops one short of the end, so the last Walk in the list is never padded or
        // rewritten.
        for (int i = 0; i < list.size() - 1; i ++) {
            Walk walk = list.get(i);
            boolean nWalkIsNeeded = false; //to record if walk count records are changed
            boolean nStepIsNeeded = false; //to record if step count records are changed
            String nWalks = null;
            String nSteps = null;

            //walk count normalization
            String walks = walk.getWalkCount();
            if (!TextUtils.isEmpty(walks)) {
                // Only a change in string length counts as a change and marks the row for
                // rewriting.
                nWalks = TimeSlotUtils.fillSlotsIfShort(walks, -1, true);
                if (!TextUtils.isEmpty(walks) && walks.length() != nWalks.length()) nWalkIsNeeded = true;
            }

            //step count normalization
            String steps = walk.getStepCount();
            if (!TextUtils.isEmpty(steps))  {
                nSteps = TimeSlotUtils.fillSlotsIfShort(steps, -1, true);
                if (!TextUtils.isEmpty(walks) && steps.length() != nSteps.length()) nStepIsNeeded = true;
            }

            ContentValues cv = new ContentValues();
            if (nWalkIsNeeded) {
                cv.put("walk_count", nWalks);
                walk.setWalkCount(nWalks);
            }
            if (nStepIsNeeded) {
                cv.put("step_count", nSteps);
                walk.setStepCount(nSteps);
            }

            if (nWalkIsNeeded || nStepIsNeeded) {
                // The row is matched by date, which the unique index limits to one row; the
                // in-memory Walk was updated above so callers also see the padded strings.
                getWritableDatabase().update("walk", cv, "date="+walk.getDate(), null);
            }
        }

    }

    /**
     * Used right after an insert to read the new row back by its row id; a failed insert returns
     * -1, which matches no row and gives null.
     */
    private Walk findWalkById(long id) {
        List<Walk> list = walkQuery.query("SELECT * FROM walk WHERE _id=" + id);
        if (list != null && list.size() != 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * The first row whose date equals the given value, compared as a quoted literal, or null.
     */
    private Walk findWalkByDate(long date) {
        List<Walk> list = walkQuery.query("SELECT * FROM walk WHERE date='"+date+"'");
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Expand the walks into one Walk per day, from the day of the first walk up to today,
     * filling the days without data.
     */
    private List<Walk> expandWalksToDays(List<Walk> list, boolean bTimeZone) {
        if (list != null && list.size() != 0) {
            // In a zone whose raw offset is zero, the stored rows are returned as read, without
            // filling missing days.
            if (Calendar.getInstance().getTimeZone().getRawOffset() == 0) return list;

            //get the starting day of all walks expand
            long firstDay = 0L;
            // bTimeZone picks the UTC day start (passed by the walk migration) or the
            // DateUtils.startOfDay day start (passed by loadWalks) of the first walk's date.
            if (bTimeZone) {
                firstDay = DateUtils.startOfDayUtc(list.get(0).getDate());
            } else {
                firstDay = DateUtils.startOfDay(list.get(0).getDate());
            }
            // Days from firstDay through now inclusive; e.g. if firstDay is two and a half days
            // ago, the integer division gives 2, so 3 days are built.
            long count = ((System.currentTimeMillis() - firstDay) / 86400000L) + 1;
            // buildSampleString flattens all rows into one slot series starting at firstDay, which
            // joinDaySlice then cuts back into 144-slot days.
            String expandWalks = buildSampleString(list, firstDay, false).toString();
            String[] walks = expandWalks.split(",");
            String expandSteps = buildSampleString(list, firstDay, true).toString();
            String[] steps = expandSteps.split(",");

            List<Walk> expandList = new ArrayList<Walk>();
            Walk lastWalk = null;
            for (int i = 0; i < count; i++) {
                Walk walk = new Walk();
                // Ids are 1-based day positions, not database row ids.
                walk.setId((long)(i+1));
                walk.setDate(i * 86400000L + firstDay);
                walk.setWalkCount(joinDaySlice(i, walks));
                walk.setStepCount(joinDaySlice(i, steps));
                String ringCount = null;
                String noiseCount = null;
                // The first day gets 144 "-1," placeholders as ring and noise counts; each later
                // day copies the previous day's walk and step strings into those fields.
                if (lastWalk == null) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < 144; j++) {
                        sb.append("-1,");
                    }
                    ringCount = sb.toString();
                    noiseCount = sb.toString();
                } else {
                    ringCount = lastWalk.getWalkCount();
                    noiseCount = lastWalk.getStepCount();
                }
                walk.setRingCount(ringCount);
                walk.setNoiseCount(noiseCount);
                // Sync is copied by index, pairing day i with the i-th stored row; once i passes
                // the list size, the caught exception leaves the Walk's default sync.
                try {
                    walk.setSync(list.get(i).getSync());
                } catch (Exception e) {
                }

                expandList.add(walk);
                lastWalk = walk;
            }
            return expandList;
        } else {
            return list;
        }
    }

    /**
     * Read out walk data from database.
     */
    public List<Walk> loadWalks() {
        StringBuilder sb = new StringBuilder();
        // AbstractQuery.query fills %s with "walk"; the bound is tomorrow's UTC start, so only
        // rows dated today or earlier are read.
        sb.append("SELECT * FROM %s WHERE ")
                .append("date").append("<")
                .append(DateUtils.startOfDayUtc(System.currentTimeMillis()) + 86400000L); //today and before
        List<Walk> list = walkQuery.query(sb.toString(), "walk");
        if (list != null && list.size() != 0) {
            // Padding runs on the stored rows before expansion, so the database strings are
            // rewritten too.
            normalizeWalkCounts(list);

            // currentWalk is taken before expansion so it keeps the real row's id and date, which
            // updateTodayWalk uses as its update key.
            currentWalk = list.get(list.size() - 1);

            list = expandWalksToDays(list, false);
        }
        return list;
    }

    /**
     * Version 2 upgrade: rebuilds the table as one row per day from the first stored day to today,
     * using UTC day starts; sync is not copied, and currentWalk ends as the last inserted row. An
     * empty table is left unchanged.
     */
    private void migrateWalkTable(SQLiteDatabase db) {
        Cursor cursor = db.query("walk", null, null, null, null, null, null);
        List<Walk> list = null;
        if (cursor != null && cursor.getCount() != 0) {
            list = new ArrayList<Walk>();
            while (cursor.moveToNext()) {
                Walk walk = cursorToWalk(cursor);
                list.add(walk);
            }

            if (!cursor.isClosed()) cursor.close();

            if (list == null || list.size() == 0) return;

            list = expandWalksToDays(list, true);

            // Old rows are removed first so the unique date index does not reject the rebuilt
            // rows.
            db.delete("walk", null, null);
            //rebuild data base record
            for (Walk s:list) {
                ContentValues cv = new ContentValues();
                cv.put("date", s.getDate());
                cv.put("walk_count", s.getWalkCount());
                cv.put("step_count", s.getStepCount());
                long result = db.insert("walk", null, cv);
                currentWalk = findWalkById(result);
            }

        }

    }

    /**
     * Joins the chosen slot strings of all rows into one comma list aligned to firstDay, fills
     * gaps with -1, then pads or truncates the list to exactly one entry per ten-minute slot from
     * firstDay up to now.
     */
    private StringBuilder buildSampleString(List<Walk> list, long firstDay, boolean bStep) {
        StringBuilder sb = new StringBuilder();
        long last = firstDay;

        for (Walk s:list) {
            String walks = null;
            if (bStep) {
                walks = s.getStepCount();
            } else {
                walks = s.getWalkCount();
            }

            //由于可能存在某些日期没有数据,所以要对时间进行计算
            long current = s.getDate();
            // A gap of a day or more is counted less one day, because the previous row's string
            // already covers its own day; e.g. rows two days apart add (172800000 - 86400000) /
            // 600000 = 144 placeholders. A gap under a day adds diff / 600000 placeholders.
            long diff = current - last;
            if (diff >= 86400000L) { //表示有空白的天数
                diff = (diff - 86400000L) / 600000L;
            } else {
                diff = diff / 600000L;
            }

            for (int i = 0; i < diff; i++) {
                sb.append("-1").append(",");
            }
            sb.append(walks);

            last = s.getDate();
            // Each row's string is made to end with a comma so the next row's values start a new
            // slot.
            if (!SEPARATOR_COMMA.equals(sb.substring(sb.length()-1))) {
                sb.append(SEPARATOR_COMMA);
            }
        }

        // Expected entry count: whole ten-minute slots since firstDay plus one; e.g. 25 minutes
        // after firstDay gives 1 + 2 = 3.
        long diff = 1+((System.currentTimeMillis() - firstDay) / 600000L);
        long count = countCommas(sb.toString());
        // After this step the series has exactly diff entries, so splitting it by comma gives one
        // value per slot.
        if (diff > count) {
            //fill sb with enough empty spot if the expandWalks is shorter than the expanded list count
            for (int i = 0; i < (diff - count); i++) {
                sb.append("-1").append(",");
            }
        } else if (diff < count) {
            //truncate expandWalks to size of count of expandList
            String[] walks = sb.toString().split(",");
            sb = new StringBuilder();
            for (int i = 0; i < diff; i++) {
                sb.append(walks[i]).append(",");
            }
        }

        return sb;
    }

    /**
     * Every entry ends with a comma, so this count equals the number of entries.
     */
    private int countCommas(String s) {
        int count = 0;
        Pattern p = Pattern.compile(",");
        Matcher m = p.matcher(s);
        while (m.find()) {
            count ++;
        }

        return count;
    }

    private int indexOfNthComma(String s, int n) {
        int count = 0;
        Pattern p = Pattern.compile(",");
        Matcher m = p.matcher(s);
        while (m.find()) {
            count ++;
            if (count == n) {
                return m.start();
            }
        }
        return -1;
    }

    /**
     * Returns the 144 slots of the given day from the flat array, each followed by a comma; e.g.
     * day 1 takes indexes 144 to 287. The end is clipped to the array length, so today's slice
     * stops at the current slot, and an empty array gives "-1,".
     */
    private String joinDaySlice(int day, String[] map) {
        if (map == null || map.length == 0) return "-1,";

        int start = (day)*144;
        int end = (day+1)*144;
        if (end >= map.length) end = map.length;
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append(map[i]).append(",");
        }
        return sb.toString();
    }

    /**
     * Add/update one slot of walk-count/step-count sample into the current Walk object and database
     */
    public void updateTodayWalk(int walkStep, int stepStep) {
        // Walk counts go through the UTC variant of appendSlot and step counts through the other
        // one; a null currentWalk throws here.
        currentWalk.setWalkCount(TimeSlotUtils.appendSlotUtc(currentWalk.getWalkCount(), walkStep, true));
        currentWalk.setStepCount(TimeSlotUtils.appendSlot(currentWalk.getStepCount(), stepStep, true));
        ContentValues cv = new ContentValues();
        cv.put("walk_count", currentWalk.getWalkCount());
        cv.put("step_count", currentWalk.getStepCount());
        // A sync of 0 marks the row as changed since the last markWalksSynced.
        cv.put("sync", 0);
        getWritableDatabase().update("walk", cv, "date="+currentWalk.getDate(), null);
    }

    /**
     * To check if there is a record for today, if not, insert one and return true. If
     * there was record for today, then return false immediately.
     */
    public boolean ensureTodayWalk() {
        boolean bResult = false;

        long today = DateUtils.startOfTodayUtc();
        // The database is consulted only when currentWalk is missing or belongs to another day.
        // True is returned whether the row was found or inserted, and false only when currentWalk
        // already was today's row.
        if (currentWalk == null || currentWalk.getDate() != today) {
            Walk w = findWalkByDate(today);
            if (w == null) {
                ContentValues cv = new ContentValues();
                cv.put("date", today);
                // A new row starts from slot strings that TimeSlotUtils builds from null with a
                // value of 0.
                cv.put("walk_count", TimeSlotUtils.appendSlotUtc(null, 0, true));
                cv.put("step_count", TimeSlotUtils.appendSlot(null, 0, true));
                long result = getWritableDatabase().insert("walk", null, cv);
                // Reading the row back by its new id gives currentWalk the generated _id.
                currentWalk = findWalkById(result);
            } else {
                currentWalk = w;
            }
            bResult = true;
        }

        return bResult;
    }

    /**
     * Mark all the walks in database as synced
     */
    public void markWalksSynced() {
        ContentValues cv = new ContentValues();
        cv.put("sync", 1);
        // Rows whose sync is not 1 are set to 1; updateTodayWalk sets a row back to 0 when it
        // changes.
        getWritableDatabase().update("walk", cv, "sync<>1", null);
    }

    /**
     * Same marking rule as markWalksSynced, applied to the drink table, and below to
     * medicine_remind.
     */
    public void markDrinksSynced() {
        ContentValues cv = new ContentValues();
        cv.put("sync", 1);
        getWritableDatabase().update("drink", cv, "sync<>1", null);
    }

    public void markMedicineRemindsSynced() {
        ContentValues cv = new ContentValues();
        cv.put("sync", 1);
        getWritableDatabase().update("medicine_remind", cv, "sync<>1", null);
    }

    //--------------------------------------------------------------------------------
    //MEDICINE REMIND TABLE
    //--------------------------------------------------------------------------------
    public List<MedicineRemind> loadMedicineRemindsByIds(List<Long> selectedIds) {
        // A null or empty id list selects every reminder.
        String sql = "SELECT * FROM medicine_remind";
        if (selectedIds != null && selectedIds.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (long id:selectedIds) {
                // Ids are joined as "_id=a OR " terms, and the trailing four-character " OR " is
                // cut off; e.g. [3, 7] gives "_id=3 OR _id=7".
                sb.append("_id=").append(id).append(" OR ");
            }
            sb.replace(sb.length()-4, sb.length(), "");
            sql = "SELECT * FROM medicine_remind WHERE " + sb.toString();
        }
        List<MedicineRemind> mrs = medicineRemindQuery.query(sql);
        return mrs;
    }

    /**
     * Updates by _id when the reminder has a positive id, otherwise inserts; sync is not written.
     * The stored row is read back, so a new reminder returns with its generated id, and the
     * argument itself is returned only when the read finds nothing.
     */
    public MedicineRemind saveMedicineRemind(MedicineRemind mr) {
        ContentValues cv = new ContentValues();
        cv.put("medicine_name", mr.getMedicineName());
        cv.put("times", mr.getTimes());
        cv.put("volume", mr.getVolume());
        cv.put("bitmap_path", mr.getBitmapPath());
        cv.put("remind_time", mr.getRemindTime());
        cv.put("state", mr.getState());
        cv.put("seen", mr.getSeen());
        List<Long> ids = new ArrayList<Long>();


        long result = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (mr.getId() > 0) { //update
            result = db.update("medicine_remind", cv, "_id="+mr.getId(), null);
            ids.add(mr.getId());
        } else {
            result = db.insert("medicine_remind", null, cv);
            // A failed insert adds -1, which the read-back matches to no row.
            ids.add(result);
        }
        // result counts updated rows for an update and holds the row id for an insert, so any
        // positive value means a row was written.
        if (result > 0) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED");
            lbm.sendBroadcast(intent);
        }

        if (ids != null && ids.size() > 0) {
            List<MedicineRemind> mrs = loadMedicineRemindsByIds(ids);
            if (mrs != null && mrs.size() > 0) {
                return mrs.get(0);
            }
        }
        
        return mr;
    }

    /**
     * Builds the same OR clause as loadMedicineRemindsByIds and returns the number of rows
     * deleted; the clause building needs at least one id in the set.
     */
    public int deleteMedicineReminds(Set<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        StringBuilder sb = new StringBuilder();
        for (long id:ids) {
            sb.append("_id=").append(id).append(" OR ");
        }
        sb.replace(sb.length()-4, sb.length(), "");
        result = db.delete("medicine_remind", sb.toString(), null);
        if (result > 0) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED");
            lbm.sendBroadcast(intent);
        }

        return result;
    }

    //--------------------------------------------------------------------------------
    //DRINKING TABLE
    //--------------------------------------------------------------------------------
    /**
     * To load all drinking records from database as display list, whose records time-slot
     * of each line is by day, and aggregate it into one single line
     */
    public List<Drink> loadDrinks() {
        // Rows are saved under UTC day keys but regrouped here by DrinkDayKeyMapper, so each entry
        // lands on the day its own timestamp maps to.
        return groupDrinksByDay(queryAllDrinks(), new DrinkDayKeyMapper(this));
    }

    /**
     * Files each "time:memo" entry under mapper.toDayKey(time); a row with empty history still
     * creates an empty bucket for its own date. Each returned Drink holds one day's joined
     * entries, with the day key as its date. A null mapper returns the input unchanged.
     */
    private List<Drink> groupDrinksByDay(List<Drink> list, DayKeyMapper mapper) {
        if (mapper == null) return list;

        Map<Long, StringBuilder> temp = new HashMap<Long, StringBuilder>();
        for (Drink d:list) {
            String ds = d.getHistory();
            StringBuilder sb = null;
            if (!TextUtils.isEmpty(ds)) { //split by SEPARATOR_SEMICOLON and modify its date to the date start
                String[] dss = ds.split(SEPARATOR_SEMICOLON);
                for (String s:dss) {
                    String[] ss = s.split(SEPARATOR_COLON);
                    // Only the text before the first colon is parsed; a non-numeric value throws
                    // NumberFormatException out of this method.
                    long time = Long.parseLong(ss[0]); //date
                    long startTime = mapper.toDayKey(time); //date start
                    if (temp.containsKey(startTime)) {
                        sb = temp.get(startTime);
                    } else {
                        sb = new StringBuilder("");
                        temp.put(startTime, sb);
                    }
                    // The entry is re-appended with its semicolon, so entries of the same day from
                    // several rows end up in one string, in the order the rows were read.
                    sb.append(s).append(SEPARATOR_SEMICOLON);
                }
            } else { //just copy and modify its date to the date start
                long time = d.getDate(); //date
                long startTime = mapper.toDayKey(time); //date start
                if (temp.containsKey(startTime)) {
                    sb = temp.get(startTime);
                } else {
                    sb = new StringBuilder("");
                    temp.put(startTime, sb);
                }
            }

        }

        Long [] keys = temp.keySet().toArray(new Long[temp.keySet().size()]);
        Arrays.sort(keys, new DayKeyComparator(this));
        list = new ArrayList<Drink>();
        // The loop stops at the first key after today's key, so with keys in ascending order, days
        // dated after today are left out.
        long today = mapper.toDayKey(Calendar.getInstance().getTimeInMillis());
        for (long key:keys) {
            if (key > today) break;
            Drink d = new Drink();
            d.setDate(key);
            d.setHistory(temp.get(key).toString());
            // id holds the day key, so these grouped Drinks carry no row _id.
            d.setId(key);
            list.add(d);
        }

        return list;
    }

    /**
     * Raw, ungrouped drink rows in the order SQLite returns them; a failed query gives an empty
     * list.
     */
    public List<Drink> queryAllDrinks() {
        return new DrinkQuery().query("SELECT * FROM %s", "drink");
    }

    /**
     * Version 3 upgrade: reads every drink row, regroups them into one row per UTC day with
     * DayStartMapper, and rewrites the table; an empty table is left as it is.
     */
    private void migrateDrinkTable(SQLiteDatabase db) {
        List<Drink> list = new ArrayList<Drink>();
        DrinkQuery drinkQuery = new DrinkQuery();
        Cursor cursor = db.query("drink", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(drinkQuery.toDrink(cursor));
        }
        cursor.close();
        if (list.size() < 1) return;

        db.delete("drink", null, null);

        // Grouping works on the in-memory list read above, so the delete does not affect it; days
        // after today are dropped by the grouping.
        list = groupDrinksByDay(list, new DayStartMapper(this));

        // The transaction covers only the inserts; endTransaction commits them because
        // setTransactionSuccessful ran first.
        db.beginTransaction();
        for (Drink d:list) {
            ContentValues cv = new ContentValues();
            cv.put("date", d.getDate());
            cv.put("history", d.getHistory());
            db.insert("drink", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * The query is formatted with %d, so date must be the stored day start in milliseconds;
     * returns the first match or null.
     */
    public Drink findDrinkByDate(long date) {
        DrinkQuery query = new DrinkQuery();
        List<Drink> list = query.query("SELECT * FROM %s WHERE %s=%d", "drink", "date", date);
        if (list == null || list.size() < 1) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Updates by _id for a positive id, otherwise updates by date when a row for that date exists,
     * and otherwise inserts, so a Drink with id -1 merges into the existing row for its date. A
     * change broadcast goes out when any row was written.
     */
    public void saveDrink(Drink d) {
        long result = 0;
        ContentValues cv = new ContentValues();
        cv.put("date", d.getDate());
        cv.put("history", d.getHistory());
        if (d.getId() > 0) { //update
            SQLiteDatabase db = getWritableDatabase();
            result = db.update("drink", cv, "_id="+d.getId(), null);
        } else if (findDrinkByDate(d.getDate()) != null) {
            SQLiteDatabase db = getWritableDatabase();
            result = db.update("drink", cv, "date="+d.getDate(), null);
        } else {
            SQLiteDatabase db = getWritableDatabase();
            result = db.insert("drink", null, cv);
        }

        if (result > 0) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.ralsadex.mhs.phone.healthapps.ACTION_DRINKING_DATA_CHANGED");
            lbm.sendBroadcast(intent);
        }
    }




    /**
     * Encapsulation of the database read operations
     */
    public abstract class AbstractQuery<T> {
        /**
         * The method to perform query of database operation
         * @param sql the sql statement to execute
         * @param args the arguments, used when there is place-hold in the sql
         * @return A list with result of T of normal java bean
         */
        public List<T> query(String sql, Object... args) {
            // Formatting happens before the try, so a malformed format string, such as one with a
            // bare %, throws to the caller instead of being caught.
            String querySql = String.format(sql, args);
            List<T> list = new ArrayList<T>();
            try {
                // The permit is released after the try, so a query that throws still gives its
                // permit back and returns the rows mapped so far.
                queryPermits.acquire(1);
                // HealthDbHelper.this is the outer helper supplied when the subclass was
                // constructed.
                SQLiteDatabase db = HealthDbHelper.this.getReadableDatabase();
                Cursor cursor = db.rawQuery(querySql, null);
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                        T t = mapCursor(cursor);
                        list.add(t);
                    }
                }

                if (!cursor.isClosed()) cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            queryPermits.release(1);
            return list;
        }

        /**
         * Called once per row, with the cursor positioned on that row, to build one T.
         */
        protected abstract T mapCursor(Cursor cursor);
    }

    /**
     * A raw AbstractQuery subclass whose mapCursor returns Drink beans; its results are read as
     * List<Drink> through unchecked conversion.
     */
    class DrinkQuery extends AbstractQuery {

        @Override
        protected Object mapCursor(Cursor cursor) {
            return toDrink(cursor);
        }

        protected Drink toDrink(Cursor cursor) {
            Drink d = new Drink();
            // A missing column is printed, and the Drink is returned with the fields set before
            // it.
            try {
                d.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                d.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                d.setHistory(cursor.getString(cursor.getColumnIndexOrThrow("history")));
                d.setSync(cursor.getInt(cursor.getColumnIndexOrThrow("sync")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;
        }
    }

    /**
     * Defines the behavior of how to get day start from a specific time, different between
     * local time based or UTC time based.
     */
    interface DayKeyMapper {
        /**
         * Returns the start of the day that contains time; entries with equal keys are merged into
         * one Drink by groupDrinksByDay.
         */
        long toDayKey(long time);
    }
}
