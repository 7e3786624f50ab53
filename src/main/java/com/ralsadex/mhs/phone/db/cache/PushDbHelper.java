/*
 * Opens the PushDBConst.sqlite database and creates or upgrades its schema from the DbSchema
 * statements. PushMessageDb supplies this helper to its DbAdapter base.
 */
package com.ralsadex.mhs.phone.db.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDbHelper extends SQLiteOpenHelper {
    
    private static String DATABASE_NAME = "PushDBConst.sqlite";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static int DATABASE_VERSION = 3;
    
    public PushDbHelper(Context context) {
        super(context, DATABASE_NAME, null /* CursorFactory */, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// A fresh install gets both tables and their indexes in one pass.
    	db.execSQL(DbSchema.SqlStatements.CREATE_MESSAGE_TABLE);
        db.execSQL(DbSchema.SqlStatements.CREATE_MESSAGE_INDEX);
        db.execSQL(DbSchema.SqlStatements.CREATE_ORIDATA_TABLE);
        db.execSQL(DbSchema.SqlStatements.CREATE_ORIDATA_INDEX);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// An upgrade only adds the oridata table and index, and the message table is left as it
    	// was. IF NOT EXISTS means an upgrade where oridata already exists changes nothing.
    	db.execSQL(DbSchema.SqlStatements.CREATE_ORIDATA_TABLE);
        db.execSQL(DbSchema.SqlStatements.CREATE_ORIDATA_INDEX);
    }
    
}
