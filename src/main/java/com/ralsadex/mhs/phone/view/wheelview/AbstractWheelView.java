/*
 * Paints a wheel's items as centred text in VISIBLE_ITEMS rows, with the current item on the
 * middle row. Each row is a fifth of the view's height. The texts and colours of the current item
 * and a few rows on either side come from the adapter, and they are shifted by the scrolling
 * offset that AbstractWheel keeps. The unit text is added to the right of the current item's text.
 * The setters only store a value and request a redraw.
 */
package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A wheel that draws its items as text, five at a time, with two divider lines around the
 * current item and an optional unit text beside it.
 */
public abstract class AbstractWheelView extends AbstractWheel {

	protected static final int VISIBLE_ITEMS = 5;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mSelectionDivider = new ColorDrawable(Color.LTGRAY);
	private String unitStr;
	private int unitOffset;
	private final float density;

	public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * density);
		unitPaint.setTextSize(16 * density);
		unitPaint.setColor(Color.BLACK);
	}

	public void setmSelectionDivider(ColorDrawable divider) {
		this.mSelectionDivider = divider;
		invalidate();
	}

	public void setUnitStr(String unitStr) {
		this.unitStr = unitStr;
		invalidate();
	}

	public void setUnitTextSize(int size) {
		unitPaint.setTextSize(size);
		invalidate();
	}

	public void setUnitTextColor(int color) {
		unitPaint.setColor(color);
		invalidate();
	}

	/** Moves the unit text by offset pixels from its place beside the current item. */
	public void setUnitOffset(int offset) {
		this.unitOffset = offset;
		invalidate();
	}

	@Override
	protected int getItemDimension() {
		int h = getHeight();
		// Before layout the height is 0, so a fixed 40 dp row is used instead; after layout a view
		// 500 px tall gives 100 px rows.
		return h > 0 ? h / VISIBLE_ITEMS : (int) (40 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view asks for five 40 dp rows, 200 px at density 1, unless the parent's spec decides
		// otherwise.
		int height = (int) (40 * density) * VISIBLE_ITEMS;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemSize = getItemDimension();
		int center = getHeight() / 2;
		float centerX = getWidth() / 2f;
		if (viewAdapter != null) {
			// Three rows are drawn on each side of the current item, one more than fits, so a row
			// sliding in during a scroll is already painted. Indexes before 0 or past the end get
			// null text from the adapter and are skipped.
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				CharSequence text = viewAdapter.getItemText(i);
				if (text == null) {
					continue;
				}
				// The baseline puts the text's middle on the row's centre: row centre plus the
				// scroll offset, minus half of descent plus ascent, where ascent is negative.
				float y = center + (i - currentItem) * itemSize + scrollingOffset
						- (textPaint.descent() + textPaint.ascent()) / 2;
				textPaint.setColor(viewAdapter.getItemTextColor(i));
				canvas.drawText(text, 0, text.length(), centerX, y, textPaint);
				if (i == currentItem && unitStr != null) {
					// The unit text starts 4 dp to the right of the item text's right edge, and
					// then unitOffset pixels further.
					float x = centerX + textPaint.measureText(text, 0, text.length()) / 2 + 4 * density + unitOffset;
					canvas.drawText(unitStr, x, y, unitPaint);
				}
			}
		}
		// Each divider is at least 1 px thick, and the two sit just outside the top and bottom
		// edges of the middle row.
		int line = Math.max(1, (int) density);
		mSelectionDivider.setBounds(0, center - itemSize / 2 - line, getWidth(), center - itemSize / 2);
		mSelectionDivider.draw(canvas);
		mSelectionDivider.setBounds(0, center + itemSize / 2, getWidth(), center + itemSize / 2 + line);
		mSelectionDivider.draw(canvas);
	}
}
