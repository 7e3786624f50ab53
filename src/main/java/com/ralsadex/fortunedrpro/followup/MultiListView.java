/*
 * A ListView that lets the user pull its content past either end at half the finger's distance and
 * then springs back on release. touchStartY of 0 means no pull is in progress. scrollOffset holds
 * the current displacement, positive past the bottom and negative past the top.
 */
package com.ralsadex.fortunedrpro.followup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MultiListView extends ListView implements Runnable {
    private float touchStartY = 0;
    private int scrollOffset = 0;

    private int scrollSpeed = 10;
    private boolean scrollingUp = false;

    public MultiListView(Context paramContext) {
        super(paramContext);
    }

    public MultiListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public MultiListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * The numbered cases are MotionEvent action codes: 0 is down, 2 is move, 1 is up and 3 is
     * cancel.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
        default: {
            return super.onTouchEvent(paramMotionEvent);
        }

        case 0: {
            if (touchStartY == 0 && scrollOffset == 0) {
                touchStartY = paramMotionEvent.getY();
                return true;
            }
            return super.onTouchEvent(paramMotionEvent);
        }

        // ACTION_UP or ACTION_CANCEL. After a pull, the spring-back starts at speed 1, with its
        // direction taken from the sign of the offset.
        case 3:
        case 1: {
            if (scrollOffset != 0) {
                scrollSpeed = 1;
                this.scrollingUp = (this.scrollOffset >= 0);
                post(this);
                return true;
            }
            // When nothing was pulled, the state is cleared and ListView handles the release
            // normally.
            touchStartY = 0;
            scrollOffset = 0;
            return super.onTouchEvent(paramMotionEvent);
        }

        case 2: {
            if (touchStartY == 0) {
                scrollOffset = 0;
                return super.onTouchEvent(paramMotionEvent);
            }

            // Recomputed from the start point on every move, so the halving below never compounds.
            // For example, a start at 400 with the finger now at 300 gives 100, shown as 50 past
            // the bottom.
            scrollOffset = ((int) (touchStartY - paramMotionEvent.getY()));

            // A downward pull only takes effect when the first row sits flush at the top.
            if ((scrollOffset < 0) && (getFirstVisiblePosition() == 0)
                    && (getChildCount() > 0) && (getChildAt(0).getTop() == 0)) {
                scrollOffset /= 2;
                scrollTo(0, scrollOffset);
                return true;
            }

            if ((scrollOffset > 0) && (getLastVisiblePosition() == -1 + getCount())) {
                scrollOffset /= 2;
                scrollTo(0, scrollOffset);
                return true;
            }

            // Away from either edge, the gesture is an ordinary scroll and is passed to ListView.
            scrollOffset = 0;
            return super.onTouchEvent(paramMotionEvent);
        }
        }
    }

    /**
     * Each step moves the offset toward zero by scrollSpeed, and the speed grows by 1 every 10 ms.
     * An offset of 50 goes 49, 47, 44, 40, 35, 29, 22, 14, 5, then -5, and crossing zero resets
     * everything to 0.
     */
    public void run() {
        scrollOffset += (scrollOffset > 0 ? -scrollSpeed : scrollSpeed);
        scrollTo(0, scrollOffset);
        if ((scrollingUp && scrollOffset <= 0) || (!scrollingUp && scrollOffset >= 0)) {
            scrollTo(0, 0);
            scrollOffset = 0;
            touchStartY = 0;
        } else {
            scrollSpeed += 1;
            postDelayed(this, 10L);
        }
    }
}
