/*
 * Draws a grid of labelled vertical and horizontal lines, then two horizontal bar rows and a
 * colour legend below the chart. Callers supply the labels, the per-slot integer values and a
 * standard value through setters. On every pass, onDraw recomputes the four corner points from the
 * current size, and the axis, bar and legend steps all read those points and the shared paint.
 * Only the background is drawn when either label list is empty, and drawing stops after the grid
 * when there is no data.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

public class BarCoordinateView extends View {
	
	/**
	 * Name and colour of one legend entry. The two-argument constructor adds two entries built
	 * from string resources, and the one-argument constructor adds none.
	 */
	private class BarLegendItem {
		public String text;
		public int color;
		public BarLegendItem(String text, int color) {
			super();
			this.text = text;
			this.color = color;
		}
	}
	
	private List<BarLegendItem> legendItems = new ArrayList<BarLegendItem>();

	private static final String TAG = "BarCoordinateView";

	private static final int SPACING = 20;
	private static final int LABEL_TEXT_SIZE = 12;
	
	/**
	 * Translucent colours (alpha 100 of 255) for the suggested bar, the real bars, bars with
	 * positive values, and the axis shadow.
	 */
	private static final int SUGGEST_COLOR = Color.argb(100, 26, 188, 156);
	private static final int REAL_COLOR = Color.argb(100, 0, 173, 216);
	private static final int ALERT_COLOR = Color.argb(100, 200, 30, 30);
	private static final int AXIS_SHADOW_COLOR = Color.argb(100, 100, 100, 100);
	private static final int TEXT_COLOR = Color.argb(255,155,155,155);
	
	private List<Integer> data = new ArrayList<Integer>();
	private float standardValue = 0;

	List<String> xLabels = new ArrayList<String>();
	List<String> yLabels = new ArrayList<String>();

	Paint paint = new Paint();
	// 视图顶点坐标
	Point topLeft = null;
	Point topRight = null;
	Point bottomRight = null;
	Point bottomLeft = null;
	// 视图边距
	private int padding = 30;

	private int textHeight = 40;
	
	
	
	public BarCoordinateView(Context context) {
		super(context);
		// Padding is converted from 15 dp to pixels, replacing the field default of 30.
		padding = DisplayUtils.dipToPx(context, 15);
		computeTextHeight();
	}

	public BarCoordinateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = DisplayUtils.dipToPx(context, 15);
		
		legendItems.add(new BarLegendItem(getResources().getString(R.string.suggest_sleep), SUGGEST_COLOR));
		legendItems.add(new BarLegendItem(getResources().getString(R.string.real_sleep), REAL_COLOR));
		
		
		computeTextHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.argb(90, 255, 255, 255));
		
		int w = getWidth() - padding;
		// Room below the grid is reserved for one text line plus SPACING, and the legend is drawn
		// there.
		int h = getHeight() - textHeight - SPACING - padding;

		paint.setColor(TEXT_COLOR);

		paint.setAntiAlias(true);

		topLeft = new Point(padding, padding);
		topRight = new Point(w, padding);
		bottomRight = new Point(w, h);
		bottomLeft = new Point(padding, h);
		
		// The grid needs both label lists; with either one empty, nothing but the background is
		// drawn.
		if (xLabels == null || xLabels.size() == 0
				|| yLabels == null || yLabels.size() == 0)
		{
			return;
		}
		// 画X与Y轴
		drawAxes(canvas, w, h);

		if (this.data == null || this.data.size() == 0) {
			return;
		}

		drawBars(canvas, w, h);
		
		
		drawLegend(canvas, w, h, legendItems);
	}

	private void drawLegend(Canvas canvas, int w, int h, List<BarLegendItem> items)
	{
		int color = paint.getColor();
		float textSize = paint.getTextSize();

		float squareSize = 20;
		// Legend squares start 10 px right of the grid and 20 px below its bottom edge, one text
		// height tall. Each label is drawn from the square's right edge, on the square's bottom
		// line.
		float x1 = 10 + topLeft.x;
		float y1 = squareSize + h;
		float x2 = x1 + squareSize;
		float y2 = y1 + textHeight;
		for (BarLegendItem item : items) {
			paint.setColor(item.color);
			canvas.drawRect(x1, y1, x2, y2, paint);
		
			paint.setColor(TEXT_COLOR);
			paint.setTextSize(DisplayUtils.spToPx(getContext(), LABEL_TEXT_SIZE));
			canvas.drawText(item.text, x2, y2, paint);
			
			// The next entry starts after the measured label width plus SPACING, so the entries
			// follow each other in one row.
			x1 = x2 + paint.measureText(item.text) + SPACING;
			x2 = x1 + squareSize;
		}
		
		paint.setColor(color);
		paint.setTextSize(textSize);
	}
	/**
	 * 绘制坐标系
	 * @param canvas
	 * @param w 视图宽度
	 * @param h 视图高度
	 */
	private void drawAxes(final Canvas canvas, final float w, final float h) {

		int color = paint.getColor();
		float textSize = paint.getTextSize();

		paint.setColor(TEXT_COLOR);
		paint.setTextSize(DisplayUtils.spToPx(getContext(), 8));

		paint.setStrokeWidth(1);
		int len = xLabels.size() == 0 ? 1 : xLabels.size();

		// Vertical lines are spread so the first sits at the left padding and the last at w. With
		// 5 labels and an inner width of 400, the lines fall 100 px apart.
		float xSpacings = (w - padding) / (len - 1);
		float tw = paint.measureText("00:00");
		Rect bounds = new Rect();
		paint.getTextBounds("0", 0, 1, bounds);
		// Vertical lines stop one digit height plus half of SPACING above the bottom, leaving a
		// band for the x labels.
		float xTickHeight = bounds.height() + SPACING / 2f;
		float py = bottomLeft.y- xTickHeight;
		for (int i = 0; i < len; i++) {
			canvas.drawLine(
					i * (xSpacings) + bottomLeft.x, 
					py,
					i * xSpacings + topLeft.x, 
					topLeft.y, paint);
			canvas.drawText(xLabels.get(i), i * xSpacings + bottomLeft.x - tw
					/ 2, bottomLeft.y, paint);

		}

		len = yLabels.size() == 0 ? 1 : yLabels.size();
		// Horizontal lines share the height above that label band. Labels are read from the end of
		// the list, so the last label sits at the top.
		float ySpacings = ((h - padding) - xTickHeight) / (len - 1);
		tw = paint.measureText("100");
		for (int i = 0; i < len; i++) {
			canvas.drawLine(
					topLeft.x, 
					i * ySpacings + topLeft.y,
					topRight.x,
					topRight.y + i * ySpacings, 
					paint);
			canvas.drawText(yLabels.get(len - 1 - i), topLeft.x - tw,
					topLeft.y + i * (ySpacings), paint);
		}

		paint.setColor(color);
		paint.setTextSize(textSize);
		// 画xy轴
		paint.setColor(Color.argb(80,155,155,155));
		paint.setStrokeWidth(2);
		canvas.drawLine(bottomLeft.x, py,
				topLeft.x, topLeft.y, paint);
		canvas.drawLine(bottomLeft.x, py,
				bottomRight.x, py, paint);
		canvas.drawCircle(topLeft.x, topLeft.y, 5, paint);
		canvas.drawCircle(bottomRight.x, py,5, paint);
		canvas.drawCircle(bottomLeft.x, py,5, paint);

	}

	/**
	 * 绘制数据
	 * 
	 * @param canvas
	 * @param w 视图宽度
	 * @param h 视图高度
	 */
	private void drawBars(Canvas canvas, int w, int h) {

//		计算总长度
		final float width = w - padding;
//		计算各时间点平均长度
		final float x = width / ((xLabels.size() - 1) * 3);
		// The first bar row sits one third of the way down the chart height, and the second sits
		// at two thirds.
		int y = Math.round(h / 3f);
		
		paint.setStrokeWidth(20);
		float x1 = (float) topLeft.x;
		float x2 = topLeft.x;
		// Each value adds one segment after the previous one. Zero and negative values use the
		// real colour, and positive values use the alert colour.
		for (int i = 0; i < data.size(); i ++) {
			if (this.data.get(i) == 0 ) {
    			paint.setColor(REAL_COLOR);
    		} else if (this.data.get(i) < 0) {
    		    paint.setColor(REAL_COLOR);
    		} else {
    			paint.setColor(ALERT_COLOR);
    		}
			x2 += x;
			canvas.drawLine(x1, topLeft.y + y, x2, topLeft.y + y, paint);
			x1 = x2;
		}

		
		// The suggested bar runs from six label intervals right of the grid's left edge to 2 ×
		// (standardValue + 3) intervals. With the fallback standard value of 8, it ends at 22
		// intervals.
		paint.setColor(SUGGEST_COLOR);
		//计算第二条直线的y坐标
		y = Math.round(h / 3f) * 2;
		//在睡眠底层画笔直线段
		canvas.drawLine(
			topLeft.x + x * 3 * 6, 
			topLeft.y + y, 
			topLeft.x + x * 3 * 2 * (standardValue + 3), 
			y + topLeft.y,
			paint);
		
	}
	
	/**
	 * The list is stored as given; a null or empty list makes onDraw stop after the grid.
	 */
	public void setData(List<Integer> data) {
		this.data = data;
	}
	/**
	 * Sets the standard value; values out of (0, 14] fall back to 8.
	 * @param data
	 */
	public void setStandardData(float data){
	    // For example, 0 and 15 become 8, while 14 and 0.5 are kept.
	    if(data> 14 || data <= 0){
	        data = 8;
	    }
		this.standardValue = data;
	}
	public void setXText(List<String> xtext) {
		this.xLabels = xtext;
	}

	public void setYText(List<String> ytext) {
		this.yLabels = ytext;
	}
	
	/**
	 * The text height is the pixel height of a "0" at the 12 sp label size. It reserves space
	 * under the grid and sets the height of the legend squares.
	 */
	private void computeTextHeight() {
		
		Paint p = new Paint();
		p.setTextSize(DisplayUtils.spToPx(getContext(), LABEL_TEXT_SIZE));
		Rect rect = new Rect();
		p.getTextBounds("0", 0, 1, rect);
		textHeight = rect.height();
	

	}
}
