/*
 * Variant of RoundProgressBar that paints the whole view itself without calling the parent's
 * onDraw, hides the thin inner circle by default, and can fill the area inside the ring with a
 * solid colour. The constructor reads the two extra attributes after the parent has read the
 * shared ones. Drawing order is ring, inner fill, centre text, then progress arc, so the text sits
 * on the fill and the arc lies over the ring.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * 去掉了中间的白色小圈环
 * 
 * @see RoundProgressBar
 *
 */
public class RoundProgressBarV2 extends RoundProgressBar {

	/**
	 * Colour of the inner disc; 0, the default, means no disc is drawn.
	 */
	private int innerColor = 0;
	/**
	 * Distance in pixels from the ring's centre line to the edge of the inner disc.
	 */
	private float innerPadding;
	
	public RoundProgressBarV2(Context context) {
		this(context, null);
	}

	public RoundProgressBarV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBarV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// This reads the same styleable as the parent.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		innerColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_i_inner_color, 0);
		innerPadding = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_j_inner_padding, 0);
		// Turns off the thin inner circle; setInterRoundVisiable can still turn it on later.
		interRoundVisible = false;

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();

		canvas.drawColor(Color.TRANSPARENT); // 透明
		/**
		 * 画最外层的圆
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径

		paint.setColor(cricleColor); // 设置圆环的颜色
		paint.setStyle(Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿

		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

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
			percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
			if (percent <= 1)
				percent = 1;
		}

		// 填充内圈背景色
		if( this.innerColor != 0 ) {
			paint.setColor(this.innerColor);
			// Style is saved and restored, and the colour reset to textColor, so the text drawn
			// next keeps its fill style and colour. Stroke width is 0 here, so only the fill
			// shows; e.g. radius 95 and innerPadding 5 give a disc of radius 90, reaching the
			// inner edge of a 10 px ring.
			Style oldStyle = paint.getStyle();
			paint.setStyle(Style.FILL_AND_STROKE);
			canvas.drawCircle(centre, centre, radius - innerPadding, paint);		
			paint.setStyle(oldStyle);
			paint.setColor(textColor);
		}
		
		if (this.textVisible && style == STYLE_STROKE) {
			String perText = roundText;
			if ( TextUtils.isEmpty(perText)) {
				perText = percent + "" + (percentVisible ? "%" : "");
			} 
			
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
			// The arc is skipped entirely when max is 0, which avoids dividing by zero.
			if (max != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		}
		case STYLE_FILL: {
			paint.setStyle(Style.FILL_AND_STROKE);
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
			canvas.drawCircle(centre, centre, radius - 0.9f * roundWidth, paint);
		}

		canvas.restore();

	}

}
