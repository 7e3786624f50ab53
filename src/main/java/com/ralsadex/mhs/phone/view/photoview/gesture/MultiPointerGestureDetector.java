/*
 * Extends the single-pointer detector to cope with multi-touch by following one active pointer id.
 * Before handing each event to the base class, it updates that id on down, up, cancel and
 * pointer-up, then resolves activePointerIndex. The base class's getEventX/getEventY calls then
 * read coordinates from that pointer.
 */
package com.ralsadex.mhs.phone.view.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class MultiPointerGestureDetector extends CupcakeGestureDetector {

	private static final int INVALID_POINTER_ID = -1;
	private int activePointerId = INVALID_POINTER_ID;
	private int activePointerIndex = 0;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getEventX(MotionEvent event) {
		try {
			// If reading by index throws, the event's default coordinates are used instead.
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masking strips the pointer-index bits so that ACTION_POINTER_UP is recognised whichever
		// pointer lifts.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			activePointerId = INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = com.ralsadex.mhs.phone.view.photoview.Compat.getPointerIndex(ev
					.getAction());
			final int pointerId = ev.getPointerId(pointerIndex);
			// When the active pointer lifts, tracking passes to another pointer: index 0 lifting
			// picks 1, and any other index picks 0. lastX/lastY move to that pointer so the next
			// drag delta does not jump.
			if (pointerId == activePointerId) {
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newPointerIndex);
				lastX = ev.getX(newPointerIndex);
				lastY = ev.getY(newPointerIndex);
			}
			break;
		}
		// With no active pointer, id 0 is looked up instead.
		activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
				: 0);
		return super.onTouchEvent(ev);
	}
}
