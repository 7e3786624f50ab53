/*
 * Robolectric tests of a WheelVerticalView over a twelve-item NumericWheelAdapter, driven with
 * synthetic touch events and setCurrentItem. A changing listener records the last change it is
 * told of.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number wheels of the date and time pickers: dragging picks an item and tells the listeners. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last onChanged as [old, new] and stays [0, 0] until a change is reported. JUnit
     * makes a new instance, and so a new array, for each test.
     */
    private final int[] changed = new int[2];

    private final OnWheelChangedListener listener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            changed[0] = oldValue;
            changed[1] = newValue;
        }
    };

    private WheelVerticalView wheel() {
        WheelVerticalView wheel = new WheelVerticalView(app);
        wheel.setViewAdapter(new NumericWheelAdapter(app, 1, 12, "%02d"));
        wheel.addChangingListener(listener);
        // Measured and laid out at 200 by 200 before any touch, so the wheel has a size when the
        // drags arrive.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 200);
        return wheel;
    }

    private void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void draggingUpByTwoItemsPicksTheSecondNextNumber() {
        WheelVerticalView wheel = wheel();
        touch(wheel, MotionEvent.ACTION_DOWN, 150);
        // Two moves of 40 pixels up make 80 pixels from the down at 150, which the test expects to
        // advance two items.
        touch(wheel, MotionEvent.ACTION_MOVE, 110);
        touch(wheel, MotionEvent.ACTION_MOVE, 70);
        touch(wheel, MotionEvent.ACTION_UP, 70);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("03", wheel.getViewAdapter().getItemText(wheel.getCurrentItem()).toString());
        // The last change reported is 1 to 2, so the move from 0 was reported step by step, not as
        // one jump.
        assertEquals(1, changed[0]);
        assertEquals(2, changed[1]);
    }

    @Test
    public void anItemOutsideTheAdapterIsIgnored() {
        WheelVerticalView wheel = wheel();
        wheel.setCurrentItem(11);
        // Twelve items give indices 0 to 11, so 12 is one past the end.
        wheel.setCurrentItem(12);
        assertEquals(11, wheel.getCurrentItem());
        // Still 0 to 11 from the call above, so the rejected index told the listener nothing.
        assertEquals(0, changed[0]);
        assertEquals(11, changed[1]);
    }
}
