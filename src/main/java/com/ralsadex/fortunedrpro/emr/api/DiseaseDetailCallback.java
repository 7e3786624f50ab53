/*
 * Handles the answer to loadDiseaseDetail. It keeps the disease record on the sync, requests every
 * attachment of its checkup groups, treatments and disease bundles, and then passes the record to
 * the sync's listener. The attachment requests are only issued here, with NoopCallback results, so
 * the listener is called without waiting for them to finish.
 */
package com.ralsadex.fortunedrpro.emr.api;

import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.fortunedrpro.emr.parser.CourseHolder.CourseDetailParser;

class DiseaseDetailCallback extends TypedCallback<CourseDetailParser> {
    final HealthRecordSync sync;

    DiseaseDetailCallback(HealthRecordSync main) {
        super();
        this.sync = main;
    }

    @Override
    public void onResult(Integer result, CourseDetailParser data) {
        if (data != null) {
            sync.diseaseRecord = data.detail;
            if (sync.diseaseRecord != null) {
                // Null or empty arrays are skipped. For example, two checkup groups with 3 and 0
                // attachments plus one treatment with 1 attachment issue four saveAttachment
                // requests.
                if (sync.diseaseRecord.checkupGroups != null && sync.diseaseRecord.checkupGroups.length > 0) {
                    for (int i = 0; i < sync.diseaseRecord.checkupGroups.length; i++) {
                        EmrModels.CheckupGroup cg = sync.diseaseRecord.checkupGroups[i];
                        if (cg.attachments != null && cg.attachments.length > 0) {
                            sync.loadAttachments(cg.attachments);
                        }
                    }
                }
                if (sync.diseaseRecord.treatments != null && sync.diseaseRecord.treatments.length > 0) {
                    for (int i = 0; i < sync.diseaseRecord.treatments.length; i++) {
                        EmrModels.TreatmentBundle tb = sync.diseaseRecord.treatments[i];
                        if (tb.attachments != null && tb.attachments.length > 0) {
                            sync.loadAttachments(tb.attachments);
                        }
                    }
                }
                if (sync.diseaseRecord.diseaseBundles != null && sync.diseaseRecord.diseaseBundles.length > 0) {
                    for (int i = 0; i < sync.diseaseRecord.diseaseBundles.length; i++) {
                        EmrModels.DiseaseBundle db = sync.diseaseRecord.diseaseBundles[i];
                        if (db.attachments != null && db.attachments.length > 0) {
                            sync.loadAttachments(db.attachments);
                        }
                    }
                }

                // Reached only when the detail is non-null, so a null data or detail reports
                // nothing to the listener.
                if(sync.listener!=null){
                    sync.listener.onResult(new Object[]{sync.diseaseRecord});
                }
            }
        }
    }
}
