/*
 * A RelativeLayout that lays out as a square whose side equals its measured width. For example, a
 * width spec of EXACTLY 300 with a height of 500 gives 300 by 300.
 */
package com.ralsadex.fortunedrpro.emr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {


    public SquareLayout(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

    public SquareLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
        // an unspecified width yields a 0 by 0 square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        final int childWidthSize = getMeasuredWidth();
        final int childHeightSize = getMeasuredHeight();

        // The width is reused as an EXACTLY spec for both dimensions, so the children are measured
        // into the square and the incoming height is ignored.
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
