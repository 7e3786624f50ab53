package com.ralsadex.fortunedrpro.followup;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

/**
 * A follow-up schedule as the schedule list reads it; handed on to the listeners as a FollowUpRecord.
 */
class FollowList extends FollowUpRecord {
}
