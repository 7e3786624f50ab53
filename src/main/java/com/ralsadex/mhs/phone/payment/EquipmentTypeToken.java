/*
 * A Gson TypeToken subclass that captures ArrayList<ServerPkEquipment>, so showOrder can parse the
 * order's equipment JSON into a typed list.
 */
package com.ralsadex.mhs.phone.payment;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkEquipment;

import java.util.ArrayList;

class EquipmentTypeToken extends TypeToken<ArrayList<ServerPkEquipment>> {
    final PaymentActivity activity;

    EquipmentTypeToken(PaymentActivity activity) {
        super();
        this.activity = activity;
    }
}
