/*
 * Draws a list of bitmaps as circular tiles inside a square area, taking each tile's scale,
 * position and rotation from CollageLayout. The entry points either draw onto a given canvas or
 * first create an ARGB_8888 bitmap to draw into. Overloads without a scale array compute one from
 * the image count, capped at CollageLayout's maximum, and overloads without a border ratio use
 * 0.15. For each image the core drawCollage scales it, moves the canvas to the tile's position,
 * and has toCircle crop it to a disc, with a bite cut from one edge when the tile has a rotation.
 */
package com.ralsadex.mhs.phone.combine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

/**
 * 位图拼图.
 *
 */
public class BitmapCollage {
	
	/**
	 * 直接绘制到当前画布
	 */
	public static final void drawCollage(Canvas canvas, int viewSize, List<Bitmap> imagesList) {
		
		if(imagesList == null || imagesList.size() < 1){
			return;
		}
		
		// The count is capped so that a list longer than CollageLayout's maximum still gets the
		// layout for the capped count.
		int imageCount = Math.min(imagesList.size(), CollageLayout.getMaxCount());
		float[] matrix = CollageLayout.getScaleFactors(imageCount);
		
		drawCollage(canvas, viewSize, imagesList, imageCount, matrix);
	}
	
	public static final void drawCollage(Canvas canvas, int viewSize,
			List<Bitmap> imagesList, int imageCount, float[] matrix) {
		// 默认的外边框比例
		final float defaultBorderRatio = 0.15f;
		drawCollage(canvas, viewSize, imagesList, imageCount, matrix, defaultBorderRatio);
	}

	/**
	 * 直接绘制到当前画布
	 */
	public static final void drawCollage(Canvas canvas, int viewSize,
			List<Bitmap> imagesList, float BorderRatio) {
		if(imagesList == null || imagesList.size() < 1){
			return;
		}
		
		int imageCount = Math.min(imagesList.size(), CollageLayout.getMaxCount());
		float[] matrix = CollageLayout.getScaleFactors(imageCount);
		
		drawCollage(canvas, viewSize, imagesList, imageCount, matrix, BorderRatio);
	}
	
	public static final void drawCollage(Canvas canvas, int viewSize,
			List<Bitmap> imagesList, int imageCount, float[] matrix, float BorderRatio) {
		if(imagesList == null || imagesList.size() < 1){
			return;
		}
		
		float[] place = CollageLayout.getRotations(imageCount);
		Paint p = new Paint();
		p.setAntiAlias(true);

		Matrix float_m = new Matrix();
		// Only the first scale factor is used, and it is applied equally to the width and height
		// of every tile.
		float_m.postScale(matrix[0], matrix[0]);

		canvas.save();
		for (int i = 0; i < imagesList.size(); i++) {
			Bitmap b = imagesList.get(i);

			Matrix mtx = new Matrix();
			// Each bitmap is stretched to a viewSize square whatever its aspect ratio; for example
			// 200x50 with viewSize 100 scales by 0.5 and 2 to 100x100, and float_m then shrinks it
			// further.
			mtx.postScale((float) (viewSize) / (float) (b.getWidth()),
					(float) (viewSize) / (float) (b.getHeight()));

			// Each tile's translate is made on a saved canvas state, so the restore at the end of
			// the loop undoes it before the next tile is placed.
			canvas.save();
			mtx.postConcat(float_m);
			float[] place_pos = CollageLayout.getPosition(imageCount, i, viewSize, matrix);
			canvas.translate(place_pos[0], place_pos[1]);

			Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), mtx, true);

			b2 = toCircle(b2, b2.getWidth(), b2.getHeight(), (int) place[i], BorderRatio);
			
			
			canvas.drawBitmap(b2, 0, 0, p);

			canvas.restore();
		}
		canvas.restore();
	}
	
	
	/**
	 * Returns a new bitmap the size of source, holding source clipped to a disc at the top-left
	 * whose radius comes from viewSize alone; viewSize2 only sets the y of the rotation centre.
	 */
	public static final Bitmap toCircle(Bitmap source, int viewSize, int viewSize2, int angle, float BorderRatio) {  
		Bitmap localBitmap = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas localCanvas = new Canvas(localBitmap);

		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);
		
		
		// For example, a 50-pixel tile gives a radius of 25, so the disc is centred at (25, 25).
		int radius = Math.round((float) viewSize / 2);

		localCanvas.drawCircle(radius, radius, radius, localPaint);
		
		// With SRC_IN, source pixels are kept only where the circle was drawn, and everything
		// outside the disc stays transparent.
		localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		localCanvas.drawBitmap(source, 0, 0, localPaint);
		
		// Only an angle of exactly 360 leaves the disc whole; any other value, 0 included, cuts
		// the bite.
		if( angle != 360){
			Matrix m = new Matrix();
			m.setRotate(angle, viewSize / 2, viewSize2 / 2);// 旋转角度, x点，Y点
			localCanvas.setMatrix(m);
			localPaint.setXfermode(new PorterDuffXfermode(
					android.graphics.PorterDuff.Mode.CLEAR));
			// A circle of the same radius, shifted to the right, is cleared, which bites into the
			// disc's edge in the direction the rotation turns it toward. For example, viewSize 50
			// and ratio 0.15 put the circle's centre at x 67.5, so the bite spans x 42.5 to 50, a
			// depth of 7.5.
			localCanvas.drawCircle((float)viewSize*(1.5f-BorderRatio), radius, radius, localPaint);
		}

		return localBitmap;
	}
	
	/**
	 * 创建拼图，等同于new Bitmap,Canvas,然后调用drawCollage方法
	 * 
	 * @param viewSizeWidth 
	 * 			指定位图的宽度
	 * @param viewSizeHeight 
	 * 			指定位图的高度
	 * @param imagesList
	 * 			需要绘制的位图列表
	 * @return
	 * 			拼接出来的位图
	 */
	public static final Bitmap createCollage(int viewSizeWidth, int viewSizeHeight, List<Bitmap> imagesList) {
		int imageCount = Math.min(imagesList.size(), CollageLayout.getMaxCount());
		float[] matrix = CollageLayout.getScaleFactors(imageCount);
		return createCollage(viewSizeWidth, viewSizeHeight, imagesList, imageCount, matrix);
	}
	
	public static final Bitmap createCollage(int viewSizeWidth, int viewSizeHeight,
			List<Bitmap> imagesList, int imageCount, float[] matrix) {
		// 默认的外边框比例
		final float defaultBorderRatio = 0.15f;
		return createCollage(viewSizeWidth, viewSizeHeight, imagesList, imageCount, matrix, defaultBorderRatio);
	}
	
	/**
	 * 创建拼图，等同于new Bitmap,Canvas,然后调用drawCollage方法
	 * 
	 * @param viewSizeWidth 
	 * 			指定位图的宽度
	 * @param viewSizeHeight 
	 * 			指定位图的高度
	 * @param imagesList
	 * 			需要绘制的位图列表
	 * @return
	 * 			拼接出来的位图
	 */
	public static final Bitmap createCollage(int viewSizeWidth, int viewSizeHeight,
			List<Bitmap> imagesList, int imageCount, float[] matrix, float BorderRatio) {
		Bitmap b = Bitmap.createBitmap(viewSizeWidth, viewSizeHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// Tiles are sized from the smaller side, so a target that is not square still gets square
		// tiles.
		int viewSize = Math.min(viewSizeWidth, viewSizeHeight);
		drawCollage(c, viewSize, imagesList, imageCount, matrix, BorderRatio);
		return b;
	}
}
