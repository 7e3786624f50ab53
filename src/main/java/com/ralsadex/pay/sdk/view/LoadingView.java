/*
 * Builds a fully transparent vertical LinearLayout that holds one centred ImageView with a
 * background drawable loaded by ImageLoader. The layout and the image are kept in public fields,
 * so callers can reach them after createView.
 */
package com.ralsadex.pay.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.pay.sdk.image.ImageLoader;

public class LoadingView {
	
	private Context context;
	public LinearLayout layout;
	public ImageView imageView;

	@SuppressLint("NewApi")
	public LoadingView(Context context) {
		super();
		this.context = context;
		
	}
	
	@SuppressLint("NewApi")
	public View createView(){
		layout = new LinearLayout(context);
		// Color.alpha(0) is 0, and a colour value of 0 is fully transparent.
		layout.setBackgroundColor(Color.alpha(0));
		layout.setOrientation(LinearLayout.VERTICAL);
		imageView = new ImageView(context);
		// Width and height are both 30 passed through DisplayUtils.dip2px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 30.0F), DisplayUtils.dip2px(context, 30.0F));
		// In a vertical layout, CENTER centres the image horizontally.
		params.gravity = Gravity.CENTER;
		imageView.setLayoutParams(params);
		imageView.setBackgroundDrawable(new ImageLoader().loadBitmapDrawable(context, 291862));
		layout.addView(imageView);
		return layout;
	}
}
