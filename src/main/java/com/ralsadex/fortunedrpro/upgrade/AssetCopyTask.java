/*
 * Copies one asset entry on a pool thread for the parallel branch of the owner's directory copy. A
 * false result from the copy sets the owner's shared copyFailed flag, and every run gives back one
 * permit so the caller can wait for all tasks.
 */
package com.ralsadex.fortunedrpro.upgrade;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * 并行调用复制时的复制任务
 */
class AssetCopyTask implements Runnable {
	final Context context;
	final String assetDir;
	final String assetName;
	final String destDir;
	final boolean unzip;
	final Semaphore semaphore;
	final FortuneDrProDBUpgradeRunnable owner;

	AssetCopyTask(FortuneDrProDBUpgradeRunnable owner, Context context, String assetDir, String assetName, String destDir, boolean unzip, Semaphore semaphore) {
		this.owner = owner;
		this.context = context;
		this.assetDir = assetDir;
		this.assetName = assetName;
		this.destDir = destDir;
		this.unzip = unzip;
		this.semaphore = semaphore;
	}

	@Override
	public void run() {
		try {
			if (!owner.copyAssetEntry(context, assetDir, assetName, destDir, unzip)) {
				owner.copyFailed = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The release sits in finally, so the caller's wait for all permits ends even when the
			// copy throws.
			semaphore.release();
		}
	}
}
