/*
 * Receives the result of the old-database migration and, only when it succeeded, copies the v2
 * database into the files directory again; a failed copy is logged, not rethrown.
 */
package com.ralsadex.fortunedrpro.app;

import com.jalroza.im.database.OldDataMigrator;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.io.IOException;

class DbCopyCallback implements OldDataMigrator.MigrationListener {
	final DbCopyTask copyTask;
	
	DbCopyCallback(DbCopyTask task)
	{
		this.copyTask = task;
	}

	@Override
	public void onMigrated(boolean result) 
	{
		if(result)
		{
			try
			{
				copyTask.application.copyDbToFilesDir(DrProApplication.dbV2FileName);
			} 
			catch (IOException e) 
			{
				MhsLog.errorWithThrowable("sdds", "ddd", e);
			}
		}
	}
}
