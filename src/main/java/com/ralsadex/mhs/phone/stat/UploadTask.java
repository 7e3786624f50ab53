/*
 * Drains the statistics store in batches of up to batchSize entries. Each batch is deleted once
 * the server accepts it, with a pause of intervalSeconds (30 000 ms) between successes.
 */
package com.ralsadex.mhs.phone.stat;

import java.util.List;

class UploadTask implements Runnable {
	final StatisticUploader owner;
	
    UploadTask(StatisticUploader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {		
		if (!owner.canUpload())
			return;
			
		int tryCount = 0;
		
		// only failed uploads count against the retry limit
		while(tryCount < StatisticUploader.maxRetries){
			List<LogDatabase.LogEntry> logs = owner.store.queryLogs(StatisticUploader.batchSize);
			if (logs == null || logs.size() <= 0) {
				return;
			}
			if(owner.upload(logs)){
				owner.store.deleteLogs(logs);
				try {
					Thread.sleep(StatisticUploader.intervalSeconds * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// tryCount is never reset, so the sequence fail, succeed, fail, fail ends the run on
			// the third failure.
			tryCount ++;
		}
	}
}
