/*
 * Vertical index strip of '#' then A to Z that reports which letter the finger is on. The view's
 * height is split into equal slots, one per entry of LETTERS. onDraw paints each letter centred in
 * its slot and highlights the touched one. dispatchTouchEvent maps the touch y to a slot, updates
 * the highlight and an optional hint TextView during the gesture, and notifies the listener on
 * release.
 */
package com.ralsadex.mhs.phone.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

public class SideBar extends View {
	/**
	 * Drawing and hit-testing both use the current length of this array, so they stay in step if
	 * it is replaced.
	 */
	public static String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * Index of the highlighted letter, -1 if none
	 */
	private int choose = -1;
	/**
	 * 字体笔
	 */
	private Paint paint = new Paint();
	/**
	 * 显示字母的TextView
	 */
	private TextView letterHint;
	
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundResource(R.drawable.shape_sidebar_background);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.shape_sidebar_background);
	}


	public SideBar(Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.shape_sidebar_background);
	}


	public void setTextView(TextView textView){
		this.letterHint = textView;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any remainder unused at the bottom; for example, a height of 560
		// with 27 entries gives slots of 20 px.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.parseColor("#80ffffff"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(30);
			if (i == choose) {
				paint.setColor(Color.parseColor("#ffffffff"));
				paint.setFakeBoldText(true);
			}
			float xPosition = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of slot i, so the first letter's baseline is at
			// singleHeight.
			float yPosition = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPosition, yPosition, paint);
			// Reset on each pass so the highlight's colour and fake bold do not carry over to the
			// next letter.
			paint.reset();
		}

	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = this.listener;
		// Slot under the finger; for example, y 300 on a 540 px bar with 27 entries gives (int)
		// 15.0 = 15, which is 'O'. A touch above or below the bar gives an out-of-range value that
		// both branches filter out.
		final int c = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			choose = -1;
			invalidate();
			if (letterHint != null) {
				letterHint.setVisibility(View.INVISIBLE);
			}
			// The listener is told only on release, with the letter under the finger at that
			// moment; a release outside the bar sends nothing.
			if (c >= 0 && c < LETTERS.length && listener != null) {
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			break;

		default:
			// Every action other than up changes the highlight and hint only when the slot changes
			// and is in range.
			if (oldChoose != c && c >= 0 && c < LETTERS.length) {
				if (letterHint != null) {
					letterHint.setText(LETTERS[c]);
					letterHint.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Always consumes the event, so the bar receives the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String str);
	}
}
