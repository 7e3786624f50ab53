/*
 * Declares text lookups keyed by a context plus hint, layout and text view resource ids; which
 * resources each method reads and how the texts combine is left to implementations.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

/**
 * Supplies texts taken from resources and layouts.
 */
public interface StringProvider {

    String getHeader(Context context);

    String getHelloText(Context context, int hintId);

    String getLayoutText(Context context, int layoutResourceId, int textViewId);

    String getCombinedText(Context context, int hintId, int layoutResourceId, int textViewId);

    String getExtraText(Context context, int hintId, int sourceHashCode, int fromHashCode, int layoutResourceId);
}
