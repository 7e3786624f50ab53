/*
 * Copies the vaccine records in the answer onto the synced member, then counts this reply toward
 * MSG_COMPLETED.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.RecordParser.VaccineParser;

class VaccineCallback extends TypedCallback<VaccineParser> {
    final HealthRecordSync sync;

    VaccineCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, VaccineParser data) {
        if (data != null) {
            sync.member.vaccines = data.records;
        }
        // This runs on null data too, so a failed fetch still lets the third history answer end
        // the sync.
        sync.historyAnswered();
    }
}
