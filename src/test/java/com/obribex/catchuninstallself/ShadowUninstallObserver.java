package com.obribex.catchuninstallself;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libobserver, the device part that UninstallObserver loads: the host has no such
 * library, so the class loads without it and the native calls do nothing. Registered in
 * robolectric.properties.
 */
@Implements(UninstallObserver.class)
public class ShadowUninstallObserver {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String startWork(String cacheDir, String url, String path) {
        return null;
    }

    @Implementation
    protected static String startWorkV2(String cacheDir, String url, String path, String userSn) {
        return null;
    }
}
