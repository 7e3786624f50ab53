/*
 * Picks a gesture detector by platform level: CupcakeGestureDetector below Eclair,
 * MultiPointerGestureDetector below Froyo, and FroyoGestureDetector otherwise. It attaches the
 * listener before returning, so the detector is ready to use.
 */
package com.ralsadex.mhs.phone.view.photoview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureDetector create(Context context, OnGestureListener listener) {

    	GestureDetector detector = null;

    	final int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {

        	detector = new CupcakeGestureDetector(context);

        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {

        	detector = new MultiPointerGestureDetector(context);

        } else {

        	detector = new FroyoGestureDetector(context);

        }

        detector.setListener(listener);

        return detector;

    }

}
