package com.ralsadex.fortunedrpro.followup;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpRecord;

/**
 * A follow-up schedule of the list that is saved; the list holds FollowUpRecord.
 */
class FollowListItem extends FollowUpRecord {
}
