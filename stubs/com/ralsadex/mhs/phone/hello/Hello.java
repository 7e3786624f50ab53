/* Stand-in for the "Hello" security component (device-keyed encryption of local data), which
 * cannot be had: enc and dec are one consistent reversible pair, the identity, so data written
 * through HelloCrypto reads back unchanged. */
package com.ralsadex.mhs.phone.hello;

import android.content.Context;

public class Hello {

    public static byte[] enc(Context context, String deviceId, String osVersion, byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] dec(Context context, String deviceId, String osVersion, byte[] data) {
        return data == null ? null : data.clone();
    }
}
