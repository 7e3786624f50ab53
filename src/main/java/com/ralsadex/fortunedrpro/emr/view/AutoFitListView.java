/*
 * A ListView that, when its height is wrap_content, measures with an AT_MOST height of
 * Integer.MAX_VALUE >> 2. It then reports the height of all its rows, which lets it sit inside a
 * scrolling parent without scrolling itself.
 */
package com.ralsadex.fortunedrpro.emr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoFitListView extends ListView {
    public AutoFitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
