/*
 * Captures List<Subscriber> so Gson can build typed lists, and stores the RegistrationListWorker
 * passed to the constructor in request.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;

import java.util.List;

class SubscriberListTypeToken extends TypeToken<List<Subscriber>>{final  DoctorService2.RegistrationListWorker  request;SubscriberListTypeToken(DoctorService2.RegistrationListWorker request) {super();this.request = request;} };
