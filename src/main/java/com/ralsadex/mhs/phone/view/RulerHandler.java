/*
 * Turns the ruler's scroll position into its current value when MSG_REDRAW arrives.
 */
package com.ralsadex.mhs.phone.view;

import android.os.Handler;
import android.os.Message;

class RulerHandler extends Handler
{
	final RulerView ruler;
	
	RulerHandler(RulerView ruler)
	{
		this.ruler = ruler;
	}
	
	@Override
	public void handleMessage(Message msg)  
	{
		super.handleMessage(msg);
		
		switch (msg.what)
		{
			case RulerView.MSG_REDRAW:
			{
				int current = ruler.currentValue;
				// Uses integer division, so minValue 0, scrollX 255 and tickSpacing 10 give 25;
				// negatives are clamped to 0, and the listener hears the old and new values only
				// on a change.
				int temp = ruler.minValue + ruler.getScrollX() / ruler.tickSpacing;
				if (current != temp)
				{
					if (temp < 0)
						temp = 0;
					
					ruler.currentValue = temp;
					
					if (ruler.listener != null)
						ruler.listener.onValueChanged(ruler, current, temp);
				}
				
				break;
			}
		}
	}
}
