/*
 * Runs on the application's copy thread: it copies the v2 database into the files directory, then,
 * if the old database exists, starts its migration with a DbCopyCallback that repeats the copy
 * once migration succeeds.
 */
package com.ralsadex.fortunedrpro.app;

import android.util.Log;

import com.jalroza.im.database.OldDataMigrator;

class DbCopyTask implements Runnable 
{
	final DrProApplication application;
	
	DbCopyTask(DrProApplication appContext)
	{
		this.application = appContext;
	}

	@Override
	public void run() {
		try
		{
			// A failed v2 copy is only logged, so the migration step below still runs.
			try
			{
				//直接拷贝2版数据库
				application.copyDbToFilesDir(DrProApplication.dbV2FileName);
			}
			catch (Exception copyEx)
			{
				Log.e("DbCopyTask", "copy of v2 database failed", copyEx);
			}
			
			//进行老数据库拷贝，并用回调函数进行迁移
			if(OldDataMigrator.databaseExists(application.getApplicationContext(), DrProApplication.dbFileName))
			{
				OldDataMigrator migrator = new OldDataMigrator();
				migrator.migrate(application.getApplicationContext(), new DbCopyCallback(this));
			}
			
			
		}
		catch (Exception ex)
		{
			Log.e("DbCopyTask", "database copy task failed", ex);
		}
		catch (Error err) {
			Log.e("DbCopyTask", "database copy task failed", err);
		}
	}	
}
