/*
 * Draws a circular progress ring with optional centre text. The constructor reads colours, sizes,
 * max and style from XML attributes, then initPaint measures the digit height used to centre the
 * text. onDraw reuses one Paint for every stage and resets colour, style and stroke width at each:
 * background ring, centre label, progress arc (a stroked arc or a filled wedge, by style), then an
 * optional thin inner circle. setProgress clamps the value and calls postInvalidate, so it may be
 * called off the UI thread; most other setters only store values that the next draw picks up.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * 带百分比的环形进度条
 */
public class RoundProgressBar extends View {

	/** 环形的颜色 **/
	protected int cricleColor;
	/** 环形上加的颜色 **/
	protected int cricleProgressColor;
	/** 文字颜色 **/
	protected int textColor;
	/** 文字大小 **/
	protected float textSize;
	/** 环大小 **/
	protected float roundWidth;
	/** 最大进度 **/
	protected int max;
	/** 当前进度 **/
	protected int progress;
	/** 是否显示中间的进度 **/
	protected boolean textVisible;
	/** 是否显示百分比符号 **/
	protected boolean percentVisible = false;
	/** 是否显示进度间隔背景圈 **/
	protected boolean interRoundVisible = true;

	/**
	 * Text shown in the centre instead of the computed percentage; when empty (the default) onDraw
	 * falls back to the percentage.
	 */
	protected String roundText = "";

	/** 中间要显示的文字出现的偏移量（可以为负值） **/
	protected int textCentreOffset = 0;
	/** 文字高度 **/
	protected float textHeight = 0;

	/**
	 * Values of the style attribute read in the constructor: 0 draws progress as a stroked arc, 1
	 * as a filled wedge reaching the centre.
	 */
	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;
	// 进度条样式
	protected int style;

	/**
	 * Single Paint shared by every drawing step; each step sets the colour, style and stroke width
	 * it needs, so a new step must do the same rather than rely on earlier state.
	 */
	protected Paint paint = new Paint();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes missing from XML fall back to the defaults below: red ring, green progress
		// and text, 15 px text, 5 px ring width, max 100, text visible, stroke style.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_a_circle_color, 0xFFFF0000);
		cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_b_progress_color, 0xFF00FF00);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_d_text_color, 0xFF00FF00);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_e_text_size, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_c_round_width, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpb_f_max, 100);
		textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpb_g_text_visible, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_rpb_h_style, STYLE_STROKE);

		mTypedArray.recycle();
		
		// Must run after textSize and textColor are read, since it measures text with them.
		initPaint();
	}
	
	
	protected void initPaint()
	{
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStyle(Style.FILL);// 实心
		paint.setStrokeWidth(0);

		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		Rect bounds = new Rect();
		// Measures the digit "0" rather than using textSize, because the font size also covers
		// space above and below the glyphs; centring on the glyph's own height keeps numbers
		// visually centred.
		paint.getTextBounds("0", 0, 1, bounds);
		textHeight = bounds.height();
		
		// If measuring gives less than 1 px, textSize is used as the height instead.
		if( textHeight < 1 ) {
			textHeight = textSize;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		canvas.drawColor(Color.TRANSPARENT); // 透明
		/**
		 * 画最外层的圆
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The circle uses only the width: centre is both x and y, so in a view taller than wide it
		// sits at the top. Subtracting half the stroke keeps the ring inside the view; e.g. width
		// 200 and roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径

		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿

		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		// The full 360-degree background ring is drawn first so the progress arc paints over it.
		canvas.drawArc(oval, 0, 360, false, paint); // 根据进度画圆弧

		/**
		 * 画进度百分比
		 */
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);// 实心
		paint.setStrokeWidth(0);
		
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		int percent = 0;
		if (progress == 0) {
			percent = 0;
		} else {
			// Example: progress 50 of 100 gives 50; progress 1 of 200 gives 0.5, truncated to 0,
			// then raised to 1, so any non-zero progress shows at least 1.
			percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
			if (percent <= 1)
				percent = 1;
		}

		// Text is drawn only in stroke style; in fill style the wedge drawn afterwards reaches the
		// centre and would cover it.
		if (this.textVisible && style == STYLE_STROKE) {
			String perText = roundText;
			if ( TextUtils.isEmpty(perText)) {
				perText = percent + "" + (percentVisible ? "%" : "");
			} 
			
			// x is shifted left by half the measured text width to centre it horizontally; a
			// positive textCentreOffset moves the baseline up.
			canvas.drawText(perText, centre - paint.measureText(perText) / 2, centre + textHeight / 2 - textCentreOffset, paint); // 画出进度百分比
		}

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		// 设置进度是实心还是空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色

		oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

		switch (style) {
		case STYLE_STROKE: {
			paint.setStyle(Style.STROKE);
			// Sweep is in whole degrees with integer division, starting at the 3 o'clock position
			// and running clockwise: progress 25 of max 100 gives 360*25/100 = 90. The max == 0
			// check avoids dividing by zero.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		}
		case STYLE_FILL: {
			paint.setStyle(Style.FILL_AND_STROKE);
			// useCenter true closes the arc through the centre, giving a pie wedge; nothing is
			// drawn at zero progress.
			if (progress != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		}
		}

		/**
		 * 显示进度间隔的圆
		 */
		if (this.interRoundVisible) {
			paint.setStrokeWidth(1);
			// Thin 1 px circle in the progress colour just inside the ring: radius 95 and
			// roundWidth 10 give 86, while the ring's inner edge is at 90.
			canvas.drawCircle(centre, centre, radius - 0.9f * roundWidth, paint);
		}
		

		canvas.restore();
	}

	public void setPercentVisiable(boolean bVisibale) {
		this.percentVisible = bVisibale;
	}

	public void setInterRoundVisiable(boolean bVisibale) {
		this.interRoundVisible = bVisibale;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		// Zero is accepted, and onDraw's stroke branch then draws no arc. Changing max neither
		// re-clamps the current progress nor redraws.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(int progress) {
		// Clamps into 0..max, e.g. 150 with max 100 stores 100 and -5 stores 0; postInvalidate
		// schedules the redraw from whichever thread calls this.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		// Recomputes the paint and the glyph height so the text stays centred at the new size.
		initPaint();
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public String getRoundText() {
		return roundText;
	}


	public void setRoundText(String roundText) {
		this.roundText = roundText;
	}


	public int getTextCentreOffset() {
		return textCentreOffset;
	}

	public void setTextCentreOffset(int textCentreOffset) {
		this.textCentreOffset = textCentreOffset;
	}

}
