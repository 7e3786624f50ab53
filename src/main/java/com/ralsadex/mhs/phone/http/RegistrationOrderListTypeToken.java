/*
 * Gson type token that fixes List<RegistrationOrder> as the parse target, holding the
 * ListRegistrationItems task that creates it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.member.RegistrationOrder;

import java.util.List;

class RegistrationOrderListTypeToken extends TypeToken<List<RegistrationOrder>> {
    final UserService2.ListRegistrationItems task;

    RegistrationOrderListTypeToken(UserService2.ListRegistrationItems task){
        this.task = task;
    }

};
