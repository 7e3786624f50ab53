/*
 * Copies the allergy records in the answer onto the synced member, then counts this reply toward
 * MSG_COMPLETED.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.parser.RecordParser.AllergyParser;

class AllergyCallback extends TypedCallback<AllergyParser> {
    final HealthRecordSync sync;

    AllergyCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, AllergyParser data) {
        if (data != null) {
            sync.member.allergies = data.records;
        }
        // This runs on null data too, so a failed fetch still lets the third history answer end
        // the sync.
        sync.historyAnswered();
    }
}
