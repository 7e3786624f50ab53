/*
 * Draws a grid with axis labels and, over it, a filled line chart of point values. Callers set the
 * x and y label lists and add points. setData appends the points and keeps running maxima, which
 * drawLineChart uses to scale heights. onDraw recomputes the four corner points from the view
 * size, draws the grid and axes, and draws the chart only when there are points.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制坐标系以及坐标点
 * 
 * 
 */
public class CoordinateView extends View {

	private static final String TAG = "CoordinateView";

	/** 单个数据点的坐标 */
	public class CoordinatePoint {
		public float x;
		public float y;

		public CoordinatePoint(float cx, float cy) {
			this.x = cx;
			this.y = cy;
		}
	}

	// 坐标N个点的数据
	private List<CoordinatePoint> points = new ArrayList<CoordinatePoint>();
	// 坐标轴标签
	List<String> xLabels = new ArrayList<String>();
	List<String> yLabels = new ArrayList<String>();

	// x,y轴的最大值
	private float maxX = .0f;
	private float maxY = .0f;

	Paint paint = new Paint();
	// 视图顶点坐标
	Point topLeft = null;
	Point topRight = null;
	Point bottomRight = null;
	Point bottomLeft = null;
	// 视图边距
	private static final int padding = 30;

	public CoordinateView(Context context) {
		super(context);
	}

	public CoordinateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.argb(90, 255, 255, 255));
		// The grid fills the view minus 30 px on each side.
		int w = getWidth() - padding;
		int h = getHeight() - padding;

		paint.setColor(Color.GRAY);

		paint.setAntiAlias(true);

		topLeft = new Point(padding, padding);
		topRight = new Point(w, padding);
		bottomRight = new Point(w, h);
		bottomLeft = new Point(padding, h);

		// 画X与Y轴
		drawAxes(canvas, w, h);

		if (this.points == null || this.points.size() == 0) {
			MhsLog.info(TAG, "mData is null!");
			return;
		}
		MhsLog.info(TAG, "mData=" + this.points);

		drawLineChart(canvas, w, h);
	}

	/**
	 * 绘制坐标系
	 * 
	 * @param canvas
	 * @param w
	 *            视图宽度
	 * @param h
	 *            视图高度
	 */
	private void drawAxes(final Canvas canvas, final float w, final float h) {

		// X轴

		int len = xLabels.size() == 0 ? 1 : xLabels.size();

		// With 7 labels and an inner width of 600, the vertical lines fall 100 px apart. The size
		// check below matters only for an empty list, where one line is drawn without a label.
		float xSpacings = (w - padding) / (len - 1);
		float tw = paint.measureText("00:00");
		paint.setStrokeWidth(1);
		for (int i = 0; i < len; i++) {
			paint.setColor(Color.GRAY);
			canvas.drawLine(i * (xSpacings) + bottomLeft.x,
					bottomLeft.y, i * xSpacings + topLeft.x, topLeft.y, paint);

			if (i < xLabels.size())
				canvas.drawText(xLabels.get(i), i * xSpacings + bottomLeft.x - tw
						/ 2, bottomLeft.y + padding / 2,paint);

		}
		

		paint.setColor(Color.GRAY);
		len = yLabels.size() == 0 ? 1 : yLabels.size();
		// Labels are taken from the end of the list, so the last y label is drawn at the top line.
		float ySpacings = (h - padding) / (len - 1);
		tw = paint.measureText("100");
		for (int i = 0; i < len; i++) {
			canvas.drawLine(topLeft.x, i * ySpacings + topLeft.y, topRight.x,
					topRight.y + i * ySpacings, paint);
			if (len - 1 - i < yLabels.size())
				canvas.drawText(yLabels.get(len - 1 - i), topLeft.x - tw,
						topLeft.y + i * (ySpacings), paint);
		}

		// 画xy轴
		paint.setColor(Color.argb(100, 100, 100, 100));
		// The axes are drawn last, with a 10 px translucent grey stroke, so they sit over the grid
		// lines.
		paint.setStrokeWidth(10);
		canvas.drawLine(bottomLeft.x,bottomLeft.y,
				topLeft.x, topLeft.y, paint);
		canvas.drawLine(bottomLeft.x, bottomLeft.y,
				bottomRight.x, bottomRight.y, paint);
		canvas.drawCircle(topLeft.x, topLeft.y, 5, paint);
		canvas.drawCircle(bottomRight.x, bottomRight.y,5, paint);
		canvas.drawCircle(bottomLeft.x, bottomLeft.y,5, paint);

	}

	/**
	 * 绘制数据
	 * 
	 * @param canvas
	 * @param w
	 *            视图宽度
	 * @param h
	 *            视图高度
	 */
	private void drawLineChart(Canvas canvas, float w, float h) {

		int len = xLabels.size() == 0 ? 1 : xLabels.size();

		float xSpacings = (w - padding) / (len - 1);

		Path path = new Path();
		paint.setColor(Color.argb(100, 50, 170, 200));
		
		// Heights are scaled so that the largest y seen by setData reaches the top line. With maxY
		// 50 and an inner height of 400, a y of 25 is drawn 200 px above the bottom.
		float yPs = ((h-padding)/maxY);
		float xPs = ((w-padding)/maxX);
		float x = .0f;
		float y = .0f;
		for (int i = 0; i < points.size(); i++) {
			// Point i is placed at grid line i + 1, so the first point sits one interval right of
			// the y axis.
			x = (i + 1) * xSpacings + bottomLeft.x;
			y = bottomLeft.y - points.get(i).y * yPs;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		// The path drops from the last point to the x axis and back to the origin, which encloses
		// the filled area under the line.
		path.lineTo(x,bottomRight.y);
		path.lineTo(bottomLeft.x,bottomLeft.y);
		canvas.drawPath(path, paint);
		path.close();

		paint.setStrokeWidth(10);
		// A short marker along the x axis grows by one sixth of an interval per point, and a red
		// dot sits at points.size() intervals.
		canvas.drawLine(
				(float) bottomLeft.x, 
				bottomLeft.y - 4,
				bottomLeft.x + points.size() * (xSpacings / 6), 
				bottomLeft.y - 4,
				paint);

		paint.setColor(Color.RED);
		canvas.drawCircle(bottomLeft.x + points.size() * xSpacings, bottomLeft.y - 4,5, paint);

	}

	/**
	 * Points are appended to those already held, and maxX and maxY only grow across calls.
	 */
	public void setData(List<CoordinatePoint> data) {
		for(CoordinatePoint p : data){
			if(p.x>maxX){
				maxX = p.x;
			}
			if(p.y>maxY){
				maxY = p.y;
			}
			this.points.add(p);
		}
	}

	public void setXText(List<String> xtext) {
		xLabels = xtext;
	}

	public void setYText(List<String> ytext) {
		yLabels = ytext;
	}
}
