/*
 * Draws a rising water fill: a rectangle in the wave bitmap's bottom colour up to waterLevel
 * pixels from the bottom. On its surface sits each WaveItem's copy of the wave bitmap, sliding
 * left a little every frame. startWaveAnimation starts a WaveHandler loop that invalidates every
 * frameDelay ms until the view is detached, and that loop is what makes level changes appear.
 * setProgress maps a level in 0..maxLevel onto the view height less 100 pixels. setWaveItems must
 * run first or nothing is drawn.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波动画的设置
 * 
 * 属性
 * 1，水位
 * 2，水波的个数
 * 3，水波循环动画的时间
 */

public class WaterWaveView extends View
{
	private static final String TAG = "WaterWaveView";
	/**
	 * The message WaveHandler handles.
	 */
	static final int MSG_DRAW = 100;
	private static final int MSG_RESET = 101;

	private final Paint paint = new Paint();

	/**
	 * Milliseconds between frames of the draw loop, set by startWaveAnimation.
	 */
	long frameDelay = 30;// 刷新频率

	/* package */float waterLevel = 10;

	/**
	 * The level value that counts as full in setProgress.
	 */
	private float maxLevel = 10;// 最大高度

	private Bitmap waveBitmap = null;

	private List<WaveItem> waveItems = new ArrayList<WaterWaveView.WaveItem>();

	public WaterWaveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WaterWaveView(Context context)
	{
		super(context);
	}

	public void setWaveItems(List<WaveItem> items, float maxLevel)
	{
		waveItems = items;

		waveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wave);// 封装mask

		// Each item gets a copy stretched vertically by its scale with the width unchanged; scale
		// 1 shares the decoded bitmap.
		for (WaveItem item : waveItems)
		{
			item.bitmap = scaleBitmap(waveBitmap, item.scale);
			item.offsetX = 0;
		}

		this.maxLevel = maxLevel;
	}

	private Bitmap scaleBitmap(Bitmap origin, float scale)
	{
		if (scale != 1)
		{
			return Bitmap.createScaledBitmap(origin, origin.getWidth(), (int) (origin.getHeight() * scale), true);
		}
		return origin;
	}

	public void startWaveAnimation(long delay)
	{
		frameDelay = delay;
		handler.sendEmptyMessage(MSG_DRAW);
	}

	public void setProgress(float level)
	{
		// Example: height 500 gives 400 px; with maxLevel 10, level 5 gives waterLevel 200 and any
		// level of 10 or more gives 400. Heights under 100, including 0 before layout, leave the
		// level unchanged.
		int maxheight = getHeight()-100;// 最大高度
		MhsLog.info(TAG,"setWaterLevel() maxHeight="+maxheight);
		if (maxheight < 0)
		{
			return;
		}
		if (level < maxLevel)
		{
			waterLevel = maxheight * (level / maxLevel);
		}
		else
		{
			waterLevel = maxheight;
		}

		MhsLog.info(TAG,"setWaterLevel() mWaterLevel=" + this.waterLevel + "," + maxLevel);
	}

	public void setProgressAnimated(float level, boolean animated)
	{
		if (animated)
		{
			// The task sleeps between steps, so it runs off the calling thread.
			new Thread(new LevelAnimationTask(this, level)).start();
		}
		else
		{
			setProgress(level);
		}
	}

	private void drawWater(Canvas canvas)
	{
		if (waveBitmap == null)
		{
			return;
		}
		int prevColor = paint.getColor();// 保存之前画笔颜色
		// The fill colour is sampled from the bottom edge of the wave bitmap so the rectangle
		// matches the wave; nothing is filled until setWaveItems has run.
		int color = waveBitmap.getPixel(1, waveBitmap.getHeight() - 1);
		paint.setColor(color);
		canvas.drawRect(0, getHeight() - waterLevel, getWidth(), getHeight(), paint);
		paint.setColor(prevColor);// 还原
	}

	/**
	 * An inner class, so each instance draws with the enclosing view's paint, height and water
	 * level.
	 */
	public class WaveItem
	{
		private int alpha = 100;

		private int speed = 0;

		private float scale = 1;

		private float offsetX = 0;

		private float offsetY = 0;

		private Bitmap bitmap = null;

		public WaveItem(int alpha, int speed, float scale)
		{
			this.alpha = alpha;
			this.scale = scale;
			this.speed = speed;
		}

		public void draw(Canvas canvas)
		{
			if (this.bitmap != null && !this.bitmap.isRecycled())
			{
				paint.setAlpha(alpha);
				// Places the bitmap's bottom edge on the water surface.
				offsetY = getHeight() - waterLevel - this.bitmap.getHeight();

				canvas.drawBitmap(this.bitmap, offsetX, offsetY, paint);
				// A second copy one width to the right fills the gap left as the first slides off.
				canvas.drawBitmap(this.bitmap, offsetX + this.bitmap.getWidth(), offsetY, paint);

				// Example: width 200 and speed 5 step offsetX through 0, -5, ... -200 and then
				// back to 0, where the two copies cover the same spots as at -200.
				if ((0 - offsetX) < bitmap.getWidth())
				{
					offsetX -= speed;
				}
				else
				{
					offsetX = 0;
				}
			}
		}
	}

	Handler handler = new WaveHandler(this);

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the self-reposting draw loop once the view leaves its window.
		handler.removeMessages(MSG_DRAW);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		drawWater(canvas);

		// Waves draw after the fill so that they sit on top of it.
		for (WaveItem item : waveItems)
		{
			item.draw(canvas);
		}
	}
}
