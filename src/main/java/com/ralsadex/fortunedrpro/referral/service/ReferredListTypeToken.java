/*
 * Gson type token for ArrayList<CircleDoctor>; subclassing TypeToken captures the generic type so
 * SearchReferralTask's Gson call returns a typed list.
 */
package com.ralsadex.fortunedrpro.referral.service;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;

import java.util.ArrayList;

class ReferredListTypeToken extends TypeToken<ArrayList<CircleDoctor>> {

    final ReferredService.SearchReferralTask searchTask;

    ReferredListTypeToken(ReferredService.SearchReferralTask searchTask) {
        this.searchTask = searchTask;
    }
}
