/*
 * Draws data as a ring, a pie with a hole at 65% of its radius, and animates it in three ways: a
 * reveal that sweeps from 0 to 360 degrees, a spin by a given angle, and a vertical shift of one
 * slice. setData turns Datum values into contiguous angle slices. onDraw lays out the center and
 * radius, then drawFrame reads whichever animator is running to set the shared sweep, rotation,
 * selection and offset fields before drawSlices paints. All three animators share one listener
 * that redraws every frame and, at the end, settles the final state, clears the animating flag and
 * calls the finish callback; that flag makes each start method do nothing while an animation runs.
 * A touch down within the ring's radius is mapped back to a slice index through the current
 * rotation and passed to the touch callback.
 */
package com.ralsadex.fortunedrpro.user.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CakeView extends View {

    private static final String TAG = "CakeView";
    private static final int DEFAULT_PADDING = 10;
    private static final int DEFAULT_MARGIN = 10;
    /**
     * Extra pixels beyond the radius that still count as a hit in hitTestSlice.
     */
    private static final int RING_GAP = 5;
    /**
     * Palette for Datum colors of 0, picked by index modulo 5; the fifth entry also fills the
     * placeholder slice used when there is no data.
     */
    private int[] sliceColors = new int[]{
            Color.parseColor("#fff27069"),
            Color.parseColor("#fff8b651"),
            Color.parseColor("#ff00c466"),
            Color.parseColor("#ff00b9ed"),
            Color.parseColor("#ff9b9b9b")};
    /**
     * The list last passed to setData; the touch handler ignores touches while it is null.
     */
    List<Datum> entries;
    /**
     * Set by each start method and cleared in onAnimationEnd; while it is true, further start
     * calls are ignored.
     */
    boolean animating = false;

    private int viewHeight = 0;
    private int viewWidth = 0;
    private int radius;
    private int hitRadius;

    private Paint fillPaint = new Paint();
    private Paint centerPaint = new Paint();

    public CakeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Full-circle placeholder that setData puts back when it gets null or empty data.
        defaultSlice = new Slice();
        defaultSlice.start = 0;
        defaultSlice.sweep = 360;
        defaultSlice.end = defaultSlice.start + defaultSlice.sweep;
        defaultSlice.color = sliceColors[4];

        slices = new ArrayList<>();
        slices.add(defaultSlice);

        setOnTouchListener(touchListener);

        center = new Point();
        ovalBounds = new RectF();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.parseColor("#ffffffff"));

        // Each animator runs from 0 to 1 and drawFrame scales that fraction; all three share the
        // listeners that redraw each frame and settle the final state.
        rotateAnimator = ValueAnimator.ofFloat(0, 1);
        rotateAnimator.addUpdateListener(updateListener);
        rotateAnimator.addListener(animatorListener);

        sweepAnimator = ValueAnimator.ofFloat(0, 1);
        sweepAnimator.addUpdateListener(updateListener);
        sweepAnimator.addListener(animatorListener);

        highlightAnimator = ValueAnimator.ofFloat(0, 1);
        highlightAnimator.addUpdateListener(updateListener);
        highlightAnimator.addListener(animatorListener);
    }

    /**
     * Only ACTION_DOWN is acted on, but returning true consumes every event, so the view's own
     * onTouchEvent and click handling do not run.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (entries != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        int idx = hitTestSlice(x, y);
                        if (idx >= 0 && touchCallback != null) {
                            touchCallback.onSliceTouch(idx);
                        }

                        break;
                }
            }

            return true;
        }
    };

    OnSliceTouchListener touchCallback;

    public interface OnSliceTouchListener {
        void onSliceTouch(int index);
    }

    public interface OnSliceSelectListener {
        void onSliceSelect(int index);
    }

    /**
     * One chart value and its fill color; a color of 0 selects the palette color for its position.
     */
    public static class Datum{
        public double value;
        public int color;

        public Datum(double value, int color) {
            this.value = value;
            this.color = color;
        }
    }

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    /**
     * Angles in degrees measured clockwise from 3 o'clock, as Canvas.drawArc uses them; end is
     * start plus sweep, and consecutive slices share their edges.
     */
    private static class Slice {
        public float start;
        public float sweep;
        public float end;
        public int color;
    }

    private List<Slice> slices;
    private Slice defaultSlice;
    private Point center;
    private RectF ovalBounds;

    private ValueAnimator rotateAnimator;
    private ValueAnimator sweepAnimator;
    private ValueAnimator highlightAnimator;

    /**
     * Drawing state shared by drawFrame, onAnimationEnd, hitTestSlice and getLabelAngle.
     * sweepAngle starts at 0, so drawSlices draws a zero-width first slice and stops: the ring
     * stays empty until an animation runs.
     */
    float sweepAngle = 0;
    float startOffset = 0;
    float rotationDelta = 0;
    float startAngle = 0;
    private int selectedIndex = -1;
    float highlightOffset = 0;
    float highlightMax = 0;

    private ValueAnimator.AnimatorUpdateListener updateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    private Animator.AnimatorListener animatorListener
            = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        // Runs for whichever of the three animators ended and writes the same final state: full
        // sweep, rotation taken modulo 360, and the highlight at its full offset.
        @Override
        public void onAnimationEnd(final Animator animation) {
            animating = false;
            sweepAngle = 360;
            startAngle = (startOffset + rotationDelta) % 360;
            highlightOffset = highlightMax;
            invalidate();

            // Called after animating is cleared, so the callback can start the next animation.
            if (finishListener != null) {
                finishListener.onAnimationFinish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    OnAnimationFinishListener finishListener = null;

    /**
     * Reveal: while it runs, drawFrame grows the sweep from 0 to 360 with rotation and highlight
     * reset.
     */
    public void startRotation(long duration,
                              OnAnimationFinishListener listener) {
        if (!animating) {
            animating = true;
            finishListener = listener;

            rotateAnimator.setDuration(duration);
            rotateAnimator.start();
        }
    }

    /**
     * Spins by targetAngle relative to the current startAngle: from 30 with targetAngle 90 the
     * ring turns to 120.
     */
    public void startRotateTo(long duration, float targetAngle,
                              OnAnimationFinishListener listener) {
        if (!animating) {
            animating = true;
            finishListener = listener;
            rotationDelta = targetAngle;
            startOffset = startAngle;

            sweepAnimator.setDuration(duration);
            sweepAnimator.start();
        }
    }

    /**
     * Shifts the slice at index vertically by up to offset pixels (positive moves it down),
     * keeping the rotation left by the last spin.
     */
    public void startHighlight(long duration, int index, float offset,
                               OnAnimationFinishListener listener) {
        if (!animating) {
            animating = true;
            finishListener = listener;
            selectedIndex = index;
            highlightMax = offset;

            highlightAnimator.setDuration(duration);
            highlightAnimator.start();
        }
    }

    /**
     * Paints slices in order up to the one containing angle, which is cut off at angle: with
     * slices 0-120, 120-250 and 250-360 and angle 200, the first is drawn whole, the second covers
     * 120 to 200, and the loop stops.
     */
    private void drawSlices(Canvas canvas, float angle, float rotation, int selectedIdx, float offset) {
        for (int i = 0; i < slices.size(); i++) {
            Slice slice = slices.get(i);
            fillPaint.setColor(slice.color);

            float start = slice.start;
            float sweep = slice.sweep;
            // The hole's radius is 65% of the outer radius; only the band between them is painted.
            int inner = Float.valueOf(radius * 0.65f).intValue();

            if (slice.end > angle) {
                sweep = angle - start;
            }
            start += rotation;

            Path path = new Path();
            path.addCircle(center.x, center.y, radius, Path.Direction.CW);
            path.close();
            Path path2 = new Path();
            path2.addCircle(center.x, center.y, inner, Path.Direction.CW);
            path2.close();

            // The translate comes before the clips so the ring clip moves with the shifted slice;
            // save and restore keep both from reaching the next slice.
            canvas.save();
            if (i == selectedIdx) {
                canvas.translate(0, offset);
            }
            canvas.clipPath(path);
            canvas.clipPath(path2, Region.Op.DIFFERENCE);
            // A wedge from the center, cut down to the ring by the two clips.
            canvas.drawArc(ovalBounds, start, sweep, true, fillPaint);
            canvas.restore();

            if (slice.end > angle) {
                break;
            }
        }
    }

    /**
     * Checks the animators in a fixed order and lets the running one overwrite the shared state;
     * with none running, the state left by onAnimationEnd is drawn unchanged.
     */
    private void drawFrame(Canvas canvas) {
        if (rotateAnimator.isRunning()) {
            startAngle = 0;
            selectedIndex = -1;
            highlightOffset = 0;
            sweepAngle = 360 * (float) rotateAnimator.getAnimatedValue();
        } else if (sweepAnimator.isRunning()) {
            sweepAngle = 360;
            selectedIndex = -1;
            highlightOffset = 0;
            // Rotation moves linearly from startOffset to startOffset + rotationDelta.
            startAngle = startOffset
                    + (float) sweepAnimator.getAnimatedValue() * rotationDelta;
        } else if (highlightAnimator.isRunning()) {
            sweepAngle = 360;
            startAngle = startOffset + rotationDelta;
            highlightOffset = (float) highlightAnimator.getAnimatedValue() * highlightMax;
        }

        drawSlices(canvas, sweepAngle, startAngle, selectedIndex, highlightOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // Largest circle that fits inside a 10-pixel margin: a 400 x 300 view gives radius
        // min(380, 280) / 2 = 140, center (200, 150) and hit radius 145.
        radius = Math.min(viewWidth - DEFAULT_PADDING * 2,
                viewHeight - DEFAULT_PADDING * 2) / 2;
        hitRadius = radius + RING_GAP;

        center.x = (viewWidth - DEFAULT_PADDING * 2) / 2 + DEFAULT_PADDING;
        center.y = (viewHeight - DEFAULT_PADDING * 2) / 2 + DEFAULT_PADDING;

        int r = Float.valueOf(radius).intValue();
        ovalBounds.left = center.x - r;
        ovalBounds.top = center.y - r;
        ovalBounds.right = center.x + r;
        ovalBounds.bottom = center.y + r;

        drawFrame(canvas);

        super.onDraw(canvas);
    }

    /**
     * Turns values into contiguous slices sized by their share of the sum: values 1, 1 and 2 sum
     * to 4 and give sweeps 90, 90 and 180 starting at 0, 90 and 180. The values need a nonzero
     * sum.
     */
    private List<Slice> buildSlices(List<Datum> entries) {
        float sum = 0;
        float sweep;
        float start = 0;

        List<Slice> slices = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {
            sum += entries.get(i).value;
        }

        for (int i = 0; i < entries.size(); i++) {
            sweep = 360 * (float) (entries.get(i).value / sum);
            int userFillColor = entries.get(i).color;
            Slice slice = new Slice();
            slice.start = start;
            slice.sweep = sweep;
            slice.end = slice.start + slice.sweep;

            // A color of 0 means no color was given, so the palette is cycled by index.
            if (userFillColor == 0) {
                slice.color = sliceColors[i % sliceColors.length];
            } else {
                slice.color = userFillColor;
            }

            start = slice.end;
            slices.add(slice);
        }

        return slices;
    }

    /**
     * Returns the index of the slice under a touch, or -1. Only the outer radius plus RING_GAP is
     * tested, so a touch inside the hole also matches a slice.
     */
    private int hitTestSlice(int x, int y) {
        int result = -1;
        if (entries == null || entries.size() <= 0) {
            return result;
        }

        if (distance(center.x, center.y, x, y) >= hitRadius) {
            return result;
        }

        // Negative only when the touch lands exactly on the center.
        double angle = angleBetween(center.x, center.y, x, y);
        if (angle < 0) {
            return result;
        }

        for (int i = 0; i < slices.size(); i++) {
            Slice s = slices.get(i);

            // Adds 360 once to a negative rotation so slice edges come out in the 0 to 360 range.
            float offset = startAngle >= 0 ? startAngle : 360 + startAngle;
            float start = (s.start + offset) % 360;
            float end = (s.end + offset) % 360;

            // A slice that does not cross 0 uses one range check; a slice that wraps past 360, or
            // a full-circle slice (start equal to end with sweep 360), is tested as two ranges.
            // Rotation 300 with a 0-90 slice gives start 300 and end 30, so angles 350 and 10 both
            // hit. Edges are excluded.
            if (start < end || (start == end && s.sweep < 360)) {
                if (start < angle && angle < end) {
                    result = i;
                    break;
                }
            } else {
                if ((start < angle && angle < 360) ||
                        (0 <= angle && angle < end)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    private double distance(int x1, int y1, int x2, int y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Angle of point 2 around point 1 in degrees from 0 to 360, clockwise from the positive x axis
     * because screen y grows downward, which matches drawArc; returns -1 for the same point. Axis
     * directions are handled first, so atan never gets a zero x difference.
     */
    private double angleBetween(int x1, int y1, int x2, int y2) {
        double a = -1; //与坐标轴夹角

        if (x2 == x1 && y2 == y1) {
            return a;
        } else if (x2 > x1 && y2 == y1) {
            a = 0;
        } else if (x2 == x1 && y2 > y1) {
            a = 90;
        } else if (x2 < x1 && y2 == y1) {
            a = 180;
        } else if (x2 == x1 && y2 < y1) {
            a = 270;
        } else {
            // b is the acute angle to the x axis, and each quadrant maps it onto the full circle:
            // dx -10 and dy 10 give b 45 and an angle of 180 - 45 = 135.
            double b = Math.atan((double) Math.abs(y2 - y1) / Math.abs(x2 - x1)) / Math.PI * 180;
            if (x2 > x1 && y2 > y1) {
                a = b;
            } else if (x2 < x1 && y2 > y1) {
                a = 180 - b;
            } else if (x2 < x1 && y2 < y1) {
                a = 180 + b;
            } else if (x2 > x1 && y2 < y1) {
                a = 360 - b;
            } else {
                Log.e("CakeView hitAngle", "clac error x1=" + x1 + " y1=" + y1
                        + " x2=" + x2 + " y2=" + y2);
            }
        }

        return a;
    }

    /**
     * The cast is unchecked, so element types are only checked when buildSlices reads them. Null
     * or empty data puts back the grey placeholder. The view is not redrawn; call refresh.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        entries = (List<CakeView.Datum>) data;
        if (entries != null && entries.size() > 0) {
            slices.clear();
            slices.addAll(buildSlices(entries));
        } else {
            slices.clear();
            slices.add(defaultSlice);
        }
    }

    public void refresh() {
        postInvalidate();
    }

    public void setTouchCallback(OnSliceTouchListener callback) {
        touchCallback = callback;
    }

    /**
     * Returns 90 minus the slice's current mid-angle, which is the turn startRotateTo needs to
     * bring that mid-angle to 90 degrees (straight down), wrapped once into the range -180 to 180.
     * A mid-angle of 135 gives -45 and 45 gives 45; an index out of range returns 0.
     */
    public float getLabelAngle(int index) {
        float labelAngle = 0;
        if (index < 0 || index >= slices.size()) {
            labelAngle = 0;
        } else {
            Slice slice = slices.get(index);
            float rotation = startAngle;

            labelAngle = 90 - (slice.start + slice.sweep / 2 + rotation);
        }

        if (labelAngle < 0) {
            labelAngle = 360 + labelAngle;
        }

        if (labelAngle > 180) {
            labelAngle -= 360;
        }

        return labelAngle;
    }
}
