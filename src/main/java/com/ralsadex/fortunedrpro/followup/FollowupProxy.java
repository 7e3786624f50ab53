package com.ralsadex.fortunedrpro.followup;

/**
 * The workers of FollowupServices under the name the list types give them.
 */
class FollowupProxy extends FollowupServices {
}
