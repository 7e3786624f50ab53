/*
 * Draws one small circle per ViewPager page in a centred row, filling the circle of the selected
 * page and outlining the rest. Nothing is drawn until setViewPager has been called, because the
 * page count comes from the pager's adapter and is 0 without one. setViewPager listens for page
 * changes and, when the pager already has an adapter, for that adapter's data changes; both
 * trigger a redraw. onPageSelected keeps currentPage in step, and the page count is read again on
 * every draw.
 */
package com.ralsadex.mhs.phone.view.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the shown page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels, so at density 2 it is 6 px and the dots sit 18 px apart,
		// centre to centre.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaching from the previous pager stops its page changes from moving this indicator.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		if (viewPager.getAdapter() != null) {
			viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					requestLayout();
					invalidate();
				}
			});
		}
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is one dot's diameter plus the vertical padding plus one pixel, so a 6
		// px radius with no padding gives 13; the width is whatever the parent allows.
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float gap = radius * 3;
		// This centres the row. With 3 pages, an 18 px gap and a 100 px width, the first centre is
		// (100 - 36) / 2 = 32, followed by 50 and 68.
		float left = (getWidth() - (count - 1) * gap) / 2f;
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
