/*
 * Copies the drug records in the answer onto the synced member and counts this reply toward
 * MSG_COMPLETED.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.RecordParser.DrugParser;

class DrugCallback extends TypedCallback<DrugParser> {
    final HealthRecordSync sync;
    DrugCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, DrugParser data) {
        if (data != null) {
            sync.member.drugs = data.records;
        }
        // Counted on null data too, so the third reply still ends the sync.
        sync.historyAnswered();
    }
}
