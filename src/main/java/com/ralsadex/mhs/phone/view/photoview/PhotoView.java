/*
 * Keeps the on-screen transform as two matrices. The base matrix fits the drawable to the view and
 * is rebuilt when the drawable or size changes; the supplementary matrix holds the user's zoom and
 * pan; applyMatrix multiplies them into the image matrix. Every touch goes to a platform tap
 * detector and, while zoomable, to a scale-and-drag detector that calls back onScale, onDrag and
 * onFling. The scale field tracks the cumulative zoom and gates dragging and flinging.
 */
package com.ralsadex.mhs.phone.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.view.photoview.gesture.GestureDetector;
import com.ralsadex.mhs.phone.view.photoview.gesture.GestureDetectorFactory;
import com.ralsadex.mhs.phone.view.photoview.gesture.OnGestureListener;
import com.ralsadex.mhs.phone.view.photoview.scroller.IcsScroller;
import com.ralsadex.mhs.phone.view.photoview.scroller.Scroller;

/**
 * An ImageView for viewing a photo: the picture is fitted to the view, and while zoomable it can
 * be pinched (1x to 3x), dragged and flung when zoomed, and a double tap toggles 1x and 2x.
 * A single tap, and a double tap first, go to the OnDoubleTapListener if one is set.
 */
public class PhotoView extends ImageView implements OnGestureListener {

	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Cumulative zoom held in suppMatrix, kept between 1 and MAX_SCALE by onScale.
	 */
	private float scale = 1f;
	private boolean zoomable = true;
	private OnDoubleTapListener doubleTapListener;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDragDetector = GestureDetectorFactory.create(context, this);
		tapDetector = new android.view.GestureDetector(context, new SimpleOnGestureListener());
		tapDetector.setOnDoubleTapListener(new OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
					return true;
				}
				if (zoomable) {
					// At any zoom above 1, the factor 1/scale returns it to 1 (2.5 gives 0.4).
					// Otherwise scale is 1 and a factor of 2 zooms in, centred on the tap.
					onScale(scale > 1f ? 1f / scale : 2f / scale, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
			}
		});
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		if (!zoomable) {
			// Turning zoom off also drops any zoom and pan, so the picture shows at its fitted
			// size.
			suppMatrix.reset();
			scale = 1f;
			applyMatrix();
		}
	}

	public void setOnDoubleTapListener(OnDoubleTapListener listener) {
		this.doubleTapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets android:src through here before this class's fields are set.
		if (baseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/** Fits the drawable into the view, centred, keeping its aspect ratio. */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
			baseMatrix.postScale(fit, fit);
			baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2f,
					(getHeight() - d.getIntrinsicHeight() * fit) / 2f);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// The base matrix is applied first and the user's transform after it, so pan and zoom act
		// in view coordinates on the fitted picture.
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		tapDetector.onTouchEvent(ev);
		if (zoomable) {
			scaleDragDetector.onTouchEvent(ev);
		}
		// Claiming every event keeps the whole gesture coming here. The tap detector sees events
		// even when the view is not zoomable, so taps still reach the listener.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scale > 1f && !scaleDragDetector.isScaling()) {
			suppMatrix.postTranslate(dx, dy);
			applyMatrix();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		if (scale <= 1f) {
			return;
		}
		final Scroller scroller = new IcsScroller(getContext());
		// The scroller runs from (0, 0), limited to one view width and height in each direction.
		// Each frame applies only the change since the previous frame, and reposting stops once
		// the scroller is done.
		scroller.fling(0, 0, (int) -velocityX, (int) -velocityY, -getWidth(), getWidth(), -getHeight(), getHeight(), 0, 0);
		postOnAnimation(new Runnable() {
			int lastX, lastY;

			@Override
			public void run() {
				if (scroller.isFinished() || !scroller.computeScrollOffset()) {
					return;
				}
				suppMatrix.postTranslate(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
				lastX = scroller.getCurrX();
				lastY = scroller.getCurrY();
				applyMatrix();
				postOnAnimation(this);
			}
		});
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Clamps the product, then applies only the allowed part. At scale 2.5, a factor of 1.5
		// gives 3.75, which is clamped to 3, so suppMatrix scales by 1.2 around the focus.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		float factor = target / scale;
		scale = target;
		suppMatrix.postScale(factor, factor, focusX, focusY);
		if (scale == 1f) {
			// Back at 1, the reset also clears any pan, so the picture returns exactly to its
			// fitted place.
			suppMatrix.reset();
		}
		applyMatrix();
	}
}
