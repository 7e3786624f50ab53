/*
 * Horizontally scrolling ruler whose scroll offset encodes a value: offset = (value - minValue) *
 * tickSpacing. A single TickView child is as wide as the range plus one view width, so both the
 * first and the last tick can be scrolled under the red indicator that onDraw paints at the middle
 * of the visible area. onMeasure derives tick lengths and the half-width padding from the view
 * size; onLayout and setCurrentValue scroll to the offset for currentValue. The ruler and its tick
 * child share one Paint, and each sets its own colour before drawing.
 */
package com.ralsadex.mhs.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 实现滚动尺
 * 界面效果：横向滚动的刻度尺,在中间有一个红色指示器指示当前值.利用android自带支持横向滚动
 * 的HorizontalScrollView来实现.可以滚动到的最大/小的位置对应刻度尺的最大/小刻度值.
 */
public class RulerView extends HorizontalScrollView {
	
	private static final String		TAG	= "RulerView";

	/**
	 * Message sent to the handler after every draw of the indicator.
	 */
	static final int MSG_REDRAW = 100;

	Paint paint = new Paint();
	
	/**刻度尺中点的x坐标 */
	int centerX = 30;

	/** 刻度尺的上边距 */
	int topOffset = 30;

	// 矮刻度长度
	int shortTickLength = 20;
	// 中刻度长度
	int middleTickLength = 30;
	// 长刻度长度
	int longTickLength = 50;

	// 每两个刻度线间的像素间隔 这个值越大,刻度尺上面刻度越稀疏
	int tickSpacing = 10; 	
	
	// 设置默认值为0
	int minValue = 0;
	// 设置默认最大值为10
	int maxValue = 10;
	
	/**
	 * When true, labels and getCurrentValue show the integer value multiplied by valueScale, e.g.
	 * 25 with scale 0.5 as 12.5.
	 */
	boolean  asFloatValueShow = false;
	float valueScale = 1.0f;
	
	/**
	 * When false, onTouchEvent consumes touches without passing them to the scroll view, so the
	 * user cannot scroll.
	 */
	boolean rulerEnable = true;

	// 当前的值
	int currentValue = 200;
	
	private int textSize = 20;
	
	
	public interface OnValueChangedListener {
		void onValueChanged(RulerView ruler, int oldValue, int newValue);
	}	
	
	OnValueChangedListener listener = null;

	
	private Handler handler = new RulerHandler(this);
	
	
	public RulerView(Context context) {
		super(context);
		
		addRulerView(context);
		
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		addRulerView(context);
	}
	
	private void addRulerView(Context context) {
		TickView tv = new TickView(context);
		addView(tv);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// 刻度长度按控件高度计算
		shortTickLength = height / 5;
		// Lengths keep the ratio 2:3:5; e.g. height 100 gives short 20, middle 30, long 50.
		middleTickLength = 3 * shortTickLength / 2;
		longTickLength = 5 * shortTickLength / 2;
		
		// Half the view width, used both as the indicator's position and as the padding before the
		// first tick and after the last.
		centerX = width / 2;
		
		topOffset = 0;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	/**
	 * 这里画的是在中心点.标识用户设置的数值的红色指针.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int bottomX = topOffset;
		
		paint.setColor(Color.RED);
		// 中间，指示条
		paint.setStrokeWidth(2);
		// Adding the scroll offset turns the middle of the visible area into content coordinates,
		// so the line stays fixed on screen while the ruler scrolls.
		float x = getScrollX() + getWidth() / 2;
		canvas.drawLine(x, bottomX, x, bottomX + longTickLength, paint);
		
		handler.sendEmptyMessage(MSG_REDRAW);

	}

	/**
	 * 布局时滚动到当前值对应的位置
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Re-applied on every layout so the value under the indicator follows currentValue after
		// size changes; the tick i steps from minValue sits at centerX + i*tickSpacing, which this
		// offset moves to the screen middle.
		scrollTo((currentValue - minValue) * tickSpacing, 0);
	}
	
	
	/**
	 * 刻度尺实际的宽度.支持滚动是由刻度尺总宽度总决定. 在这里只有指定刻度尺的最小和最大值,
	 */
	private int getChildWidth() {
		// Example: range 0..10, tickSpacing 10 and view width 300 give 100 + 300 = 400 px, so the
		// largest scroll offset is 100, matching value 10.
		int width = (maxValue - minValue) * tickSpacing + centerX * 2;
		return width;
	}
	
	public void setRulerListener(OnValueChangedListener listener) {
		this.listener = listener;
	}
	
	
	public float getCurrentValue() {
		if( this.asFloatValueShow )
			return currentValue * valueScale;
		
		return currentValue;
	}
	
	
	/**
	 * 设置显示的值
	 */
	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
		
		// Scroll so that the new value lies under the indicator.
		scrollTo((currentValue - minValue) * tickSpacing, 0);
		postInvalidate();
	}
	
	/**
	 * 设置值得范围
	 * 
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 */
	public void setRange(int minValue, int maxValue) {
		this.minValue = minValue;
		// Only stores the range; getChildWidth reads it the next time the tick child is measured.
		this.maxValue = maxValue;
	}
	
	
	/**
	 * 设置当前值是精确度值显示，而不是整数
	 * 
	 * 通常与setValueScale联用
	 */
	public void setAsFloatValueShow(boolean asFloatValueShow) {
		this.asFloatValueShow = asFloatValueShow;
	}
	
	
	/**
	 * 设置精度缩放因子
	 */
	public void setValueScale(float valueScale) {
		this.valueScale = valueScale;
	}
	
	
	/**
	 * 设置可以交互
	 */
	public void setRulerEnable(boolean rulerEnable) {
		this.rulerEnable = rulerEnable;
	}
	
	// 不可交互时吞掉触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !rulerEnable ? true : super.onTouchEvent(event);
	}
	
	
	/**
	 * 内部刻度尺标尺类
	 *
	 */
	private class TickView extends View {

		public TickView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Width comes from the value range, not from the measure spec, so the scroll view gets
			// content wider than itself to scroll over.
			int width = getChildWidth();
			int height = MeasureSpec.getSize(heightMeasureSpec);

			setMeasuredDimension(width, height);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// 主要是设置刻度线的Y轴的起始和结束值
			setTop(topOffset + top);
			setBottom(topOffset + bottom);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			int bottomX = 0;
			
			// 刻度颜色，灰色
            int alpha = 200;
            int color = 100;
            paint.setColor(Color.argb(alpha, color, color, color));
            paint.setStrokeWidth(2);
            paint.setTextSize(textSize);
            float x = centerX;
			// Draws one tick per integer in minValue..maxValue inclusive; every tenth tick counted
			// from minValue is long and labelled, every other fifth is medium. With minValue 3,
			// labels fall on 3, 13, 23.
			for (int i = 0; i < maxValue - minValue + 1; i++) {
				x = centerX + tickSpacing * i;
				
				if (i % 10 == 0) {
					bottomX = longTickLength;
					
					String text = "";
					if( asFloatValueShow ) {
						text = "" + ((minValue + i) * valueScale);
					} else {
						text = "" + (minValue + i);
					}
					
					// The label is centred under the tick, with its baseline 30 px below the
					// tick's end.
					canvas.drawText(text, x - paint.measureText(text)/2, bottomX + 30, paint);
					
				} else if (i % 5 == 0) {
					bottomX = middleTickLength;
				} else {
					bottomX = shortTickLength;
				}

				canvas.drawLine(x, 0, x, bottomX, paint);
			}
		}
	}

}
