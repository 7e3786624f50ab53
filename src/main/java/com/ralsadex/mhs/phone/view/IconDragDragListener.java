/*
 * Drives drag-and-drop rearranging of icons across the paged grids of an IconDragView, reading and
 * changing that view's shared state: selectedIcon, the flat icons list and the per-page
 * gridAdapters. A drag is accepted only when its clip label equals IconDragView.TAG. While the
 * drag moves, the selected icon is shifted within icons to match the cell under the finger. At the
 * end it is kept, removed, or filled in from the dropped JSON. The listener has to be attached to
 * a ViewPager, since the location, exit, drop and end events cast the view to one.
 */
package com.ralsadex.mhs.phone.view;

import android.content.ClipDescription;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.utilities.R;

class IconDragDragListener implements View.OnDragListener
{
	final IconDragView iconDragView;
	
	/**
	 * @param iconDragView the outer class to bind with. 
	 */
	IconDragDragListener(IconDragView iconDragView)
	{
		this.iconDragView = iconDragView;
	}
	
	@Override
	public boolean onDrag(View view, DragEvent event)
	{
		switch (event.getAction())
		{
			// Returning true here is what makes this view receive the later location and drop
			// events; any other label falls through to return false and the drag is ignored.
			case DragEvent.ACTION_DRAG_STARTED:
			{
				MhsLog.error(IconDragView.TAG, "ACTION_DRAG_STARTED");
				ClipDescription clip = event.getClipDescription();
				if (clip != null && !TextUtils.isEmpty(clip.getLabel()))
				{
					String label = clip.getLabel().toString();
					if (label != null && label.equals(IconDragView.TAG))
					{
						// A null selection means the drag did not start from a long press in this
						// view, so an invisible dummy icon stands in for the incoming item until
						// ACTION_DROP fills it in.
						if (iconDragView.selectedIcon == null)
						{
							// 由于没有拖入图标，这里生成一个空的占位图标
							iconDragView.selectedIcon = new IconDragView.IconItem();
							iconDragView.selectedIcon.isDummy = true;
							iconDragView.selectedIcon.name = "";
							iconDragView.selectedIcon.iconId = R.drawable.ic_main_appraise_doctor;
							iconDragView.selectedIcon.isVisible = false;
						}
						iconDragView.addPageIfFull();

						return true;
					}
				}
				break;
			}
			case DragEvent.ACTION_DRAG_LOCATION:
			{
				if (iconDragView.selectedIcon != null)
				{
					// The x coordinate drives page flipping near the pager edges before the target
					// cell is looked up on whichever page is then current.
					ViewPager pager = (ViewPager) view;
					Float x = event.getX();
					Float y = event.getY();
					
					iconDragView.resetEdgeFlags(pager, x.intValue());
					
					iconDragView.flipRight(pager, x.intValue());
					iconDragView.flipLeft(pager, x.intValue());
					
					int index = ((ViewPager) view).getCurrentItem();
					GridView gridView = iconDragView.gridViews.get(index);
					
					// 找到目标网格
					int pos = gridView.pointToPosition(x.intValue(), y.intValue());
					// Converts the cell within the page to an index in the flat list: cell 3 on
					// page 2 becomes 2 * PAGE_SIZE + 3.
					int pos2 = index * IconDragView.PAGE_SIZE + pos;
					
					// 处理真实添加到List的位置
					int pageCount = iconDragView.pageViews.size();
					
					// Removing and then reinserting moves the hidden icon to the hovered cell, so
					// the other icons shift live while the finger moves.
					if (pos >= 0)
					{
						iconDragView.icons.remove(iconDragView.selectedIcon);
						iconDragView.icons.add(pos2, iconDragView.selectedIcon);
						iconDragView.gridAdapters.get(index).notifyDataSetChanged();
					}
					else
					{
						// pointToPosition gives -1 when the finger is over no cell; only on the
						// last page is that read as the empty tail, and there the icon goes to the
						// end of the list.
						if (pos == -1)
						{
							if (index == pageCount - 1)
							{
								iconDragView.icons.remove(iconDragView.selectedIcon);
								iconDragView.icons.add(iconDragView.selectedIcon);
								iconDragView.gridAdapters.get(index).notifyDataSetChanged();
							}
						}
					}
					MhsLog.error(IconDragView.TAG, "ACTION_DRAG_LOCATION ticket:" + iconDragView.selectedIcon.ticket + ", page:" + pageCount + ", pos:" + pos + ", idx:"
							+ index);

					return true;
				}
				MhsLog.error(IconDragView.TAG, "ACTION_DRAG_LOCATION");
				break;
			}
			case DragEvent.ACTION_DRAG_ENTERED:
			{
				MhsLog.error(IconDragView.TAG, "ACTION_DRAG_ENTERED");
				return true;
			}
			case DragEvent.ACTION_DRAG_EXITED:
			{
				MhsLog.error(IconDragView.TAG, "ACTION_DRAG_EXITED");
				if (iconDragView.selectedIcon != null)
				{
					iconDragView.selectedIcon.isVisible = true;
					int index = ((ViewPager) view).getCurrentItem();
					iconDragView.gridAdapters.get(index).notifyDataSetChanged();
				}
				return true;
			}
			case DragEvent.ACTION_DRAG_ENDED:
			{
				MhsLog.error(IconDragView.TAG, "ACTION_DRAG_ENDED");
				if (iconDragView.selectedIcon != null)
				{
					iconDragView.selectedIcon.isVisible = true;
					
					int index = ((ViewPager) view).getCurrentItem();
					// A false result means no view accepted the drop, so a non-fixed icon is
					// deleted; fixed icons stay where the drag left them.
					if (!event.getResult() && !iconDragView.selectedIcon.isFixed)
						iconDragView.icons.remove(iconDragView.selectedIcon);

					iconDragView.gridAdapters.get(index).notifyDataSetChanged();
					// Runs after any removal so that a page emptied by the drag is dropped; then
					// the selection is cleared and the listener receives the whole updated list.
					iconDragView.removePageIfEmpty();
					if (iconDragView.selectedIcon != null)
						iconDragView.selectedIcon = null;
					
					// 通知变化的事件
					if (iconDragView.iconListChangeListener != null)
						iconDragView.iconListChangeListener.onIconListChanged(iconDragView.icons);

					return true;
				}
				break;
			}
			case DragEvent.ACTION_DROP:
			{
				MhsLog.error(IconDragView.TAG, "ACTION_DROP");
				
				if (iconDragView.selectedIcon != null)
					iconDragView.selectedIcon.isVisible = true;
					
				// 拖放的数据来自视图之外
				if (iconDragView.selectedIcon != null && iconDragView.selectedIcon.isDummy)
				{
					// 从拖放数据转换回来
					String json = event.getClipData().getItemAt(0).coerceToText(iconDragView.context).toString();
					// The clip's first item holds the icon as JSON text; its ticket, iconId and
					// name are copied into the placeholder already sitting at the drop position,
					// which then stops being a dummy.
					IconDragView.IconItem item = new Gson().fromJson(json, IconDragView.IconItem.class);
					
					iconDragView.selectedIcon.ticket = item.ticket;
					iconDragView.selectedIcon.iconId = item.iconId;
					iconDragView.selectedIcon.name = item.name;
					iconDragView.selectedIcon.isDummy = false;
				}
				
				int index = ((ViewPager) view).getCurrentItem();
				iconDragView.gridAdapters.get(index).notifyDataSetChanged();
				
				// Returning true marks the drop as accepted, so ACTION_DRAG_ENDED keeps the icon.
				return true;
			}
			default:
				break;
		}
		return false;
	}
}
