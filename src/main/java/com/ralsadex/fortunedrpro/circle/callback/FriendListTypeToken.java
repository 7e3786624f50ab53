/*
 * Gson type token for ArrayList<CircleDoctor>; subclassing TypeToken keeps the generic element
 * type for deserialization, and it keeps the SearchFriendTask it was built with.
 */
package com.ralsadex.fortunedrpro.circle.callback;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;

import java.util.ArrayList;

class FriendListTypeToken extends TypeToken<ArrayList<CircleDoctor>> {

    final ForumService.SearchFriendTask searchFriendTask;

    FriendListTypeToken(ForumService.SearchFriendTask searchFriendTask) {
        this.searchFriendTask = searchFriendTask;
    }
}
