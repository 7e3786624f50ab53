/*
 * Singleton cache between the UI and HealthDbHelper. It holds the walk list, the drink list and
 * the latest drink in memory. refresh fills them, and the getters call it lazily when their cache
 * is empty. Before reloading, refresh makes sure today's walk row and a drink row for today's UTC
 * day exist. Medicine-reminder calls go straight to the helper without caching. addDrinkRecord
 * writes through to the database and then reloads the drink cache.
 */
package com.ralsadex.mhs.phone.db.healthstore;

import android.content.Context;

import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.healthapps.Drink;
import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * To:
 *  * 1. wrap up all database operations and provide uniform APIs to UI part
 *  * 2. cache data used for between screen transferring
 */
public class HealthDataSource {
    private static final String TAG = "DataSource";

    /**
     * Created on the first getInstance call; the Context given then is kept, and the Context
     * passed to later calls is ignored.
     */
    private static HealthDataSource instance = null;

    private Context context;
    /**
     * Per-day walks as returned by loadWalks; an empty list makes getLatestWalk and getWalks call
     * refresh.
     */
    private List<Walk> walks = new ArrayList<Walk>();
    private List<Drink> drinks = new ArrayList<Drink>();
    /**
     * Last element of drinks after the most recent reload; null until refresh or addDrinkRecord
     * has run.
     */
    private Drink latestDrink = null;

    private HealthDataSource(Context c) {
        context = c;
    }

    public static HealthDataSource getInstance(Context c) {
        if (instance == null) {
            instance = new HealthDataSource(c);
        }
        return instance;
    }

    /**
     * To refresh all data source with all kinds of data from database
     */
    public void refresh() {
        HealthDbHelper helper = HealthDbHelper.getInstance(context);
        if (helper != null) {
            walks = helper.loadWalks();
            // ensureTodayWalk returns true whenever currentWalk was not yet today's row, so the
            // list is reloaded to include a row it may just have inserted.
            if (helper.ensureTodayWalk()) {
                walks = helper.loadWalks();
            }

            // The raw, ungrouped rows are read separately because the check below needs the stored
            // date of the last raw row, and grouping replaces dates with day keys.
            List<Drink> allList = helper.queryAllDrinks();
            drinks = helper.loadDrinks();
            if (drinks.size() > 0) {
                latestDrink = drinks.get(drinks.size()-1);
            }
            // UTC day start, the same key ensureTodayWalk and addDrinkRecord use for their rows.
            long today = DateUtils.startOfTodayUtc();
            // A new row dated at today's UTC start is saved when the table is empty or the last
            // raw row belongs to another day; e.g. if the last row is yesterday's, one row with
            // history "" is added and the grouped list is reloaded.
            if (allList == null || allList.size() < 1 || allList.get(allList.size()-1).getDate() != today) {
                //save an empty drink
                Drink emptyDrink = new Drink(-1, today, "");
                // An id of -1 makes saveDrink look the date up and insert when no row matches; it
                // also sends the drinking-data broadcast.
                helper.saveDrink(emptyDrink);
                drinks = HealthDbHelper.getInstance(context).loadDrinks();
            }
            // Taken again after the possible insert so latestDrink points into the reloaded list.
            latestDrink = drinks.get(drinks.size()-1);
            MhsLog.info(TAG, "mDrinkList="+drinks.size());
        }
    }

    /**
     * An empty cache triggers one refresh; null is returned only when the table still yields no
     * walks after it.
     */
    public Walk getLatestWalk() {
        if (walks == null || walks.size() == 0) {
            refresh();
        }
        if (walks == null || walks.size() <= 0) return null;

        return walks.get(walks.size()-1);
    }

    public List<Walk> getWalks() {
        if (walks == null || walks.size() == 0) {
            refresh();
        }

        return walks;
    }

    /**
     * Passing null to the helper selects every reminder; nothing is cached here.
     */
    public List<MedicineRemind> getMedicineReminds() {
        HealthDbHelper helper = HealthDbHelper.getInstance(context);
        List<MedicineRemind> remindList = helper.loadMedicineRemindsByIds(null);

        return remindList;
    }

    public List<MedicineRemind> getMedicineRemindsByIds(List<Long> mIds) {
        HealthDbHelper helper = HealthDbHelper.getInstance(context);
        List<MedicineRemind> remindList = helper.loadMedicineRemindsByIds(mIds);

        return remindList;
    }

    /**
     * The helper returns the row as read back after the insert or update, so a new reminder comes
     * back with its generated id.
     */
    public MedicineRemind saveMedicineReminder(MedicineRemind mr) {
        HealthDbHelper helper = HealthDbHelper.getInstance(context);
        mr = helper.saveMedicineRemind(mr);
        return mr;
    }

    /**
     * The helper removes every row whose _id is in the set and broadcasts a change when at least
     * one row is deleted.
     */
    public void deleteMedicineReminders(Set<Long> selectedIds) {
        HealthDbHelper helper = HealthDbHelper.getInstance(context);
        helper.deleteMedicineReminds(selectedIds);
    }

    public List<Drink> getDrinks() {
        if (drinks == null || drinks.size() == 0) {
            refresh();
        }
        return drinks;
    }

    public void addDrinkRecord(String drinkMemo) {
        // append the record to today's drink entry, creating it if there is none
        long now = System.currentTimeMillis();
        // Keyed by UTC day start, the same key refresh uses for the empty row it creates.
        long today = DateUtils.startOfDayUtc(now);
        // Only today's UTC row is appended to; if none exists yet an empty one is created.
        Drink d = HealthDbHelper.getInstance(context).findDrinkByDate(today);
        if (d == null) {
            d = new Drink(-1, today, "");
        }
        if (d != null) {
            StringBuilder sb = new StringBuilder(d.getHistory());
            // History is a run of "millis:memo;" entries; e.g. at 1000 with memo "tea" an empty
            // history becomes "1000:tea;". groupDrinksByDay later splits on ";" and parses the
            // text before the first ":" as a long.
            sb.append(now).append(":").append(drinkMemo).append(";");
            d.setHistory(sb.toString());
            HealthDbHelper.getInstance(context).saveDrink(d);

            // The grouped list is reloaded so that drinks and latestDrink include the new entry.
            drinks = HealthDbHelper.getInstance(context).loadDrinks();

            latestDrink = drinks.get(drinks.size()-1);
        }
    }

    /**
     * refresh runs only while no drink has been cached yet.
     */
    public Drink getLatestDrink() {
        if (latestDrink == null) {
            refresh();
        }

        return latestDrink;
    }

}
