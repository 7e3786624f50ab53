package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This view uses for drawing health score icons;
 * 
 * 
 */
public class HealthScoreView extends View {
	
	private static final String TAG = "HealthScoreView";
	
	/**
	 * Score is changed in place by updateScores; color and image stay fixed.
	 */
	public static class ScoreItem {
		
		/**
		 * health score;
		 */
		int score;
		/**
		 * the color of score that drawn.
		 */
		int color;
		
		/**
		 * the resource Id of health thumb icon.
		 */
		int imageRes;
		
		public ScoreItem(int score, int color, int imageRes) {
			super();
			this.score = score;
			this.color = color;
			this.imageRes = imageRes;
		}
	}
	
	Paint paint = new Paint();
	
	private List<ScoreItem> items = new ArrayList<ScoreItem>();
	private Context context;

	/**
	 * Keyed by item position. A bitmap is scaled to the view height at its first draw and is
	 * reused after that even if the view is resized.
	 */
	private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	
	public HealthScoreView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HealthScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for (int i = 0; i < items.size(); i ++) {
			ScoreItem item = items.get(i);
			drawItem(canvas, i, item);
		}
		
	}
	
	private void drawItem(final Canvas canvas, final int index, final ScoreItem item)
	{
		int color = paint.getColor();
		
		int w = getWidth(); // the width of view.
		int h = getHeight(); // the height of view.
		
		int fh = Math.round(h * 2f/3f);
		
		Bitmap b = bitmapCache.get(index);
		if(b == null || b.isRecycled())
		{
			// The resource must be a BitmapDrawable, otherwise the cast throws ClassCastException.
			Drawable d = context.getResources().getDrawable(item.imageRes); // the raw image drawable.
			Bitmap bitmap = ((BitmapDrawable)d).getBitmap(); // the raw bitmap.
			// Scaled to two thirds of the view height, keeping the aspect ratio. A 60x40 image in
			// a 90px view becomes 90x60.
			int fw = Math.round((float)bitmap.getWidth()/bitmap.getHeight() * h * 2f/3f); // the new width of image to be drawn.
			Bitmap fixedBitmap = Bitmap.createScaledBitmap(bitmap, fw, fh, false); // a new fixed bitmap.
			b = fixedBitmap;
			bitmapCache.put(index, b);
		}
		
		
		String scoreString = item.score + "";
		float scoreStringWidth = paint.measureText(scoreString);
		float textSize = h/3f;
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		// draw separator..
		float itemBoxWidth = (float)w/(float)items.size(); // the small box width, including image and text.
		float shortEdge = ((float)b.getHeight())/4f;
		// A separator goes at the left edge of every box but the first, inset a quarter of the
		// image height at each end.
		if(index > 0)
		{
			// not the first..
			paint.setColor(Color.argb(80, 255, 255, 255));
			canvas.drawLine(	index * itemBoxWidth, 
								shortEdge, 
								index * itemBoxWidth, 
								h - shortEdge, 
								paint);
		}
		
		// it is index small box
		float imageToDrawX = index * itemBoxWidth + itemBoxWidth/2f - (b.getWidth() + scoreStringWidth)/2f;
		
		// start to draw...
		paint.setColor(item.color);
		canvas.drawBitmap(b, imageToDrawX, h/2f - fh/2, paint);
		// The score sits right after the image, with its baseline half the text size below the
		// center.
		canvas.drawText(scoreString, imageToDrawX + b.getWidth(), h/2f + textSize/2f, paint);
		
		paint.setColor(color);
	}
	
	/**
	 * add a item to draw.
	 * @param item
	 */
	public void addItem(final ScoreItem item)
	{
		// Does not redraw; the caller must invalidate.
		items.add(item);
	}
	
	/**
	 * Scores map to items by position. More scores than items throws IndexOutOfBoundsException,
	 * and fewer leave the remaining items unchanged.
	 */
	public void updateScores(final List<Integer> scores)
	{
		for(int i = 0; i < scores.size(); ++i)
		{
			items.get(i).score = scores.get(i);
		}
		invalidate();
	}
	
}
