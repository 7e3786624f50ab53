/*
 * A TextView that always reports itself focused and ignores focus changes. Any TextView behaviour
 * gated on isFocused, such as marquee scrolling, therefore acts as if the view has focus.
 */
package com.ralsadex.fortunedrpro.followup;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView
{
    public MarqueeText(Context p_context)
    {
        super(p_context);
    }

    public MarqueeText(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs);
    }

    public MarqueeText(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    @Override
    public boolean isFocused()
    {
        return true;
    }

    /**
     * Left empty, so focus changes never reach TextView's own handling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
    }
}
