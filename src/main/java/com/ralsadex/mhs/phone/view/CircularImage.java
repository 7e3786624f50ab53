/*
 * Draws a bitmap drawable through a BitmapShader whose local matrix scales and centres the bitmap,
 * then paints only a circle with that shader. The paint and matrix are reused on every draw. Any
 * other drawable, a missing bitmap or a zero-sized view falls back to ImageView's own drawing.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap cropped to the largest circle that fits the view. Drawables
 * that are not bitmaps are drawn as usual.
 */
public class CircularImage extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		if (!(drawable instanceof BitmapDrawable) || w == 0 || h == 0
				|| ((BitmapDrawable) drawable).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The circle's diameter is the view's shorter side.
		float size = Math.min(w, h);
		// Centre-crop the bitmap to the circle's square.
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Scaling by the bitmap's shorter side makes it cover that square. For example, a 200x100
		// view and a 400x300 bitmap give size 100 and scale 1/3, so a 133x100 image shifted about
		// 33 px right sits under a circle of radius 50 centred at (100, 50).
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(w / 2f, h / 2f, size / 2f, paint);
	}
}
