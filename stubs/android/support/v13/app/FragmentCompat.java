/*
 * Stand-in for the support-v13 FragmentCompat, which no registry serves: hands the two calls on to
 * the framework fragment's own methods.
 */
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {

    public static void setMenuVisibility(Fragment f, boolean visible) {
        f.setMenuVisibility(visible);
    }

    public static void setUserVisibleHint(Fragment f, boolean visible) {
        f.setUserVisibleHint(visible);
    }
}
