/*
 * Sizes an ImageView to its drawable, scaling the drawable's longer side into the range between a
 * minimum and a maximum pixel size while keeping its aspect ratio. The limits come from styled
 * attributes, with fallbacks of 100 and 300 pixels. onMeasure does the scaling and adds padding
 * afterwards, and setting a drawable starts a new measure pass so the new size takes effect.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.utilities.R;

public class AstrictSizeImageView extends ImageView {
    
    /**
     * Fallback limits in pixels, used when the layout does not set the styled attributes.
     */
    private static int defaultMinSize = 100;
    private static int defaultMaxSize = 300;
    
    private int minSize = defaultMinSize;
    private int maxSize = defaultMaxSize;

    
    public AstrictSizeImageView(Context context) {
        this(context, null);
    }
    
    public AstrictSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AstrictSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Both limits are read as pixel offsets, so dimension values from the layout become whole
        // pixels; the array is recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AstrictSizeImageView, defStyle, 0);
        if ( a != null ) {
            minSize = a.getDimensionPixelOffset(R.styleable.AstrictSizeImageView_asi_a_min_size, defaultMinSize);
            maxSize = a.getDimensionPixelOffset(R.styleable.AstrictSizeImageView_asi_b_max_size, defaultMaxSize);
            a.recycle();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        
        measure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int width = minSize;
        int height = maxSize;
        
        Drawable drawable = getDrawable();
        if ( drawable != null ) {
            Rect bounds = drawable.copyBounds();
            int drawableWidth = bounds.width();
            int drawableHeight = bounds.height();
            
            // The bounds are empty until the drawable has been laid out, so the intrinsic size is
            // used instead.
            if ( drawableWidth < 1 || drawableHeight < 1 ) {
                drawableWidth = drawable.getIntrinsicWidth();
                drawableHeight = drawable.getIntrinsicHeight();
            }
            
            // A drawable with no usable size keeps the default width of minSize and height of
            // maxSize.
            if ( drawableWidth > 1 || drawableHeight > 1 ) {
                width = drawableWidth;
                height = drawableHeight;
                // Only the longer side is clamped, and the other side follows by the same factor.
                // With limits 100 and 300, a 600x200 drawable gives s = 0.5 and so 300x100, while
                // a 50x80 drawable gives s = 1.25 and so 62x100 after truncation.
                if ( drawableWidth >= drawableHeight ) {
                    if ( drawableWidth < minSize ) {
                        float s = (float)minSize/drawableWidth;
                        width = minSize;
                        height = (int)(s*drawableHeight);
                    } else if ( drawableWidth > maxSize ) {
                        float s = (float)maxSize/drawableWidth;
                        width = maxSize;
                        height = (int)(s*drawableHeight);
                    }
                } else {
                    if ( drawableHeight < minSize ) {
                        float s = (float)minSize/drawableHeight;
                        height = minSize;
                        width = (int)(s*drawableWidth);
                    } else if ( drawableHeight > maxSize ) {
                        float s = (float)maxSize/drawableHeight;
                        height = maxSize;
                        width = (int)(s*drawableWidth);
                    }
                }
            }
        }

        // Padding is added after scaling, so the limits apply to the image content only.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        
        setMeasuredDimension(width, height);
    }

    
}
