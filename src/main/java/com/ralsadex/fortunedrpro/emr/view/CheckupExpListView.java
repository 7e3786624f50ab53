/*
 * An ExpandableListView that always measures its height as AT_MOST Integer.MAX_VALUE >> 2,
 * whatever its layout params. It reports the full height of its expanded content.
 */
package com.ralsadex.fortunedrpro.emr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CheckupExpListView extends ExpandableListView {

    public CheckupExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
