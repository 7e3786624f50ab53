/*
 * Forwards item clicks from one page's grid to IconDragView's itemClickListener, turning the
 * page-local position into an index in the full icon list; clicks are dropped when no listener is
 * set.
 */
package com.ralsadex.mhs.phone.view;

import android.view.View;
import android.widget.AdapterView;

class IconDragItemClickListener implements AdapterView.OnItemClickListener
{
	final IconDragView iconDragView;
	
	/**
	 * @param iconDragView the outer class to bind with. 
	 */
	IconDragItemClickListener(IconDragView iconDragView)
	{
		this.iconDragView = iconDragView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> gridview, View view, int position, long id)
	{
		if (iconDragView.itemClickListener != null)
		{
			int index = ((IconDragView.IconGridAdapter) gridview.getAdapter()).pageIndex;
			// Example: position 2 on the adapter whose pageIndex is 1 becomes PAGE_SIZE + 2.
			int realIndex = position + index * IconDragView.PAGE_SIZE;
			iconDragView.itemClickListener.onItemClick(gridview, view, realIndex, id);
		}
	}
}
