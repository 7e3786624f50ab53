/*
 * Gson type token that fixes ArrayList<UserAddress> as the parse target for an address list,
 * holding the ListAddresses task that creates it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.member.UserAddress;

import java.util.ArrayList;

/**
 * Gson 解析列表时使用的类型
 */
class UserAddressListTypeToken extends TypeToken<ArrayList<UserAddress>> {
    final UserService2.ListAddresses task;

    UserAddressListTypeToken(UserService2.ListAddresses task){
        this.task = task;
    }

};
