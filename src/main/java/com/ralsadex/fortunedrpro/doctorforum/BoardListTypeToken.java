/*
 * Gson TypeToken subclass that captures ArrayList<ForumBoard>, so the board JSON array
 * deserializes into typed boards.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;

import java.util.ArrayList;

class BoardListTypeToken extends TypeToken<ArrayList<ForumBoard>> {

    final BoardDataCallback callback;

    BoardListTypeToken(BoardDataCallback parent) {
        super();
        callback = parent;
    }
}
