/*
 * Base for database classes that share one lazily opened SQLiteDatabase per instance. A subclass's
 * initialize supplies the DatabaseOpenHelper, and openDatabase calls it again whenever close has
 * cleared the helper, then opens and caches the handle that getDatabase, getWritableDatabase and
 * RowQuery all use. RowQuery formats raw SQL, hands each row to readRow, and closes the database
 * afterwards only if it opened it itself. close releases the helper and the handle and then calls
 * onReset so that subclasses clear their query state.
 */
package com.jalroza.im.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralsadex.mhs.phone.HealthApplication;

import java.util.ArrayList;

public abstract class BaseDatabase {
    public static final String CLASS_NAME = BaseDatabase.class.getName();

    protected DatabaseOpenHelper openHelper = null;

    protected SQLiteDatabase database = null;

    public BaseDatabase() {
        // initialize runs here, before any subclass field initializer or constructor body, so an
        // override can rely only on what it sets itself; it must assign openHelper, because
        // openDatabase dereferences it right after calling initialize.
        initialize(HealthApplication.getContext());
    }

    /**
     * 创建数据库对象 需要具体的上下文对象
     */
    protected abstract void initialize(Context context);

    /**
     * 重置查询条件
     */
    protected abstract void onReset();

    /**
     * 关闭数据库
     */
    public synchronized void close() {
        // The helper is closed before the cached handle, and any exception is dropped so close
        // never throws; because openHelper ends up null, the next getDatabase runs initialize
        // again.
        try {
            if (openHelper != null) {
                openHelper.close();
                openHelper = null;
            }

            closeDatabase();
            /**
             * 重置查询条件
             */
            onReset();

        } catch (Exception e) {
        }
    }

    /**
     * 打开数据库
     */
    private synchronized SQLiteDatabase openDatabase(boolean readOnly) {

        if (openHelper == null) {
            initialize(HealthApplication.getContext());
        }

        // The flag matters only when no handle is cached; once a handle is open, later calls
        // return it whatever they ask for, e.g. getDatabase(true) followed by
        // getWritableDatabase() returns the handle that getReadableDatabase opened.
        if (database == null) {
            if (readOnly)
                database = openHelper.getReadableDatabase();
            else
                database = openHelper.getWritableDatabase();
        }

        return database;
    }

    public final synchronized void reopen() {
        closeDatabase();
        openDatabase(false);
    }

    private synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    protected final synchronized SQLiteDatabase getWritableDatabase() {
        return getDatabase(false);
    }

    protected final synchronized SQLiteDatabase getDatabase(boolean readable) {
        openDatabase(readable);
        return database;
    }

    protected abstract class RowQuery<T> {
        public ArrayList<T> query(String sql, Object... params) {
            ArrayList<T> list = null;

            /** 根据标识来判断是否需要打开或者关闭 */
            boolean readonly = false;

            // readonly records whether this call opened the database, so that the call closes only
            // what it opened and leaves a handle opened elsewhere in place.
            if (database == null) {
                openDatabase(true);
                readonly = true;
            }

            String mySQL;
            // && binds tighter than ||, so SQL is used verbatim when params is null or empty or
            // the first param is an empty string; e.g. ("... SESSIONID='%s'", "42") yields
            // SESSIONID='42', while ("... SESSIONID='%s'", "") leaves '%s' in the query.
            if (params == null || params.length <= 0 || params[0] instanceof String && TextUtils.isEmpty((String) params[0]))
                mySQL = sql;
            else mySQL = String.format(sql, params);

            list = new ArrayList<T>();
            try {
                Cursor cursor = database.rawQuery(mySQL, null);
                // Rows for which readRow returns null are left out; readRow must not move the
                // cursor, because the loop advances it with moveToNext and an extra move would
                // skip rows.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        T t = readRow(cursor);
                        if (t != null) {
                            list.add(t);
                        }
                        cursor.moveToNext();
                    }
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }

            } catch (Exception e) {
                // After a failure the stack trace is printed and the rows collected so far are
                // returned, so the result is never null.
                e.printStackTrace();
            }

            if (readonly) {
                closeDatabase();
            }

            return list;
        }

        private Object[] quoteLiterals(Object[] params) {
            Object[] result = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                Object p = params[i];
                // Doubles single quotes in strings, e.g. O'Neil becomes O''Neil; values that are
                // not strings pass through unchanged.
                result[i] = p instanceof String ? ((String) p).replace("'", "''") : p;
            }
            return result;
        }

        /**
         * Maps the row the cursor currently points at; the query loop owns all cursor movement.
         */
        protected abstract T readRow(Cursor cursor);
    }

}
