package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;

/**
 * An expert of a forum plate as ForumApi reads it: the DoctorInfo that DetailCallback receives.
 */
public class GsonCure extends DoctorInfo {
}
