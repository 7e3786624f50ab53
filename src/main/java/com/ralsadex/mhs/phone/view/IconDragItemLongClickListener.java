/*
 * Starts a drag when an icon in a page grid is long-pressed, but only when IconDragView has an
 * iconListChangeListener; the pressed icon becomes the shared selectedIcon that
 * IconDragDragListener then moves and finalizes.
 */
package com.ralsadex.mhs.phone.view;

import android.content.ClipData;
import android.view.View;
import android.widget.AdapterView;

class IconDragItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final IconDragView iconDragView;
	
	/**
	 * @param iconDragView the outer class to bind with. 
	 */
	IconDragItemLongClickListener(IconDragView iconDragView)
	{
		this.iconDragView = iconDragView;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
	{
		if (iconDragView.iconListChangeListener != null)
		{
			// 有拖动的监听器的是可以支持拖动的
			iconDragView.setParentDisallowIntercept(parent, true);
			IconDragView.IconGridAdapter adapter = ((IconDragView.IconGridAdapter) parent.getAdapter());
			// The adapter's page index and the local position together give the icon's index in
			// the flat list.
			iconDragView.selectedIcon = iconDragView.icons.get(adapter.pageIndex * IconDragView.PAGE_SIZE + position);
			
			/// 使选定的图标暂时不可见（拖动的是影子)
			iconDragView.selectedIcon.isVisible = false;
			adapter.notifyDataSetChanged();
			// The TAG label is what the drag listener checks to accept the drag; the text is empty
			// because the icon is reached through selectedIcon instead.
			ClipData data = ClipData.newPlainText(IconDragView.TAG, "");
			view.startDrag(data, new View.DragShadowBuilder(view), null, 0);
			
			// Consuming the long press keeps it from also counting as a click.
			return true;
		}
		return false;
	}
}
