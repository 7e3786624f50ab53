/*
 * Gson type token for ArrayList<SortModel>; subclassing TypeToken keeps the generic element type
 * for deserialization, and it keeps the FriendListTask it was built with.
 */
package com.ralsadex.fortunedrpro.circle.callback;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;

import java.util.ArrayList;

class ContactSortTypeToken extends TypeToken<ArrayList<SortModel>> {

    final ForumService.FriendListTask friendListTask;

    ContactSortTypeToken(ForumService.FriendListTask friendListTask) {
        this.friendListTask = friendListTask;
    }
}
