/*
 * Captures the full type List<FollowUpRecord> for Gson through TypeToken. callback keeps the
 * SaveScheduleWorker that created it.
 */
package com.ralsadex.fortunedrpro.followup;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

import java.util.List;

class EntityListToken extends TypeToken<List<FollowUpRecord>> {
    final FollowupServices.SaveScheduleWorker callback;

    EntityListToken( FollowupServices.SaveScheduleWorker callback) {
        this.callback = callback;
    }
}
