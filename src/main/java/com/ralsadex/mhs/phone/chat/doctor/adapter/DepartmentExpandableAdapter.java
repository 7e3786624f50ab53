/*
 * Feeds an ExpandableListView with department groups and their children. The children are looked
 * up in a map keyed by each group's did. Each group row gets an arrow that expands or collapses
 * the group through the public listView, so that field must be set before groups are drawn. Both
 * group and child ids are always 0, and the ids are declared unstable.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.db.bean.DepartmentNode;

import java.util.List;
import java.util.Map;

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter
{

  /**
   * Captured by each GroupExpandListener when a group row is bound. If it is still null at that
   * point, clicking the arrow for that row fails.
   */
  public ExpandableListView          listView;
  private Context                    context;
  private LayoutInflater             inflater;
  private List<DepartmentNode>       groups;
  /**
   * Maps a group's did to its children. A missing key means the group has no children.
   */
  private Map<Long, List<DepartmentNode>> childrenByDid     = null;


  public DepartmentExpandableAdapter(Context context, List<DepartmentNode> groups,
      Map<Long, List<DepartmentNode>> childrenByDid)
  {

    this.context = context;
    this.groups = groups;
    this.childrenByDid = childrenByDid;
    this.inflater = LayoutInflater.from(context);

  }

  /**
   * Returns null when the group's did has no entry in the map.
   */
  public Object getChild(int groupPosition, int childPosition)
  {
    DepartmentNode group = (DepartmentNode) this.getGroup(groupPosition);
    List<DepartmentNode> children = childrenByDid.get(group.did);

    return children == null ? null : children.get(childPosition);
  }

  /**
   * Always 0, which is allowed because hasStableIds returns false.
   */
  public long getChildId(int groupPosition, int childPosition)
  {
    return 0;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    GroupViewHolder holder;

    final DepartmentNode parentNode = (DepartmentNode) this.getGroup(groupPosition);

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_list_clinic_expendlist_group, null);

      holder = new GroupViewHolder();

      holder.nameView = (TextView) convertView.findViewById(R.id.text);
      holder.arrowIcon = (ImageView) convertView.findViewById(R.id.image);
      holder.arrowLayout = convertView.findViewById(R.id.vImgLayout);

      convertView.setTag(holder);
    } else {
      holder = (GroupViewHolder) convertView.getTag();
    }

    holder.nameView.setText(parentNode.name);

    if (isExpanded) {
      holder.arrowIcon.setImageResource(R.drawable.icon_arrow_up);
    } else {
      holder.arrowIcon.setImageResource(R.drawable.icon_arrow_down);
    }

    // A new listener is attached on every bind, so the expanded state it holds is refreshed each
    // time the list redraws the group.
    holder.arrowLayout.setOnClickListener(new GroupExpandListener(this.listView, groupPosition, isExpanded));

    return convertView;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ChildViewHolder holder = null;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_list_clinic_expendlist_item, null);

      holder = new ChildViewHolder();
      holder.nameView = (TextView) convertView.findViewById(R.id.text);

      convertView.setTag(holder);
    } else {
      holder = (ChildViewHolder) convertView.getTag();
    }

    // getChildrenCount returns 0 for groups without a map entry, so this is only reached for
    // children that exist.
    DepartmentNode node = (DepartmentNode) getChild(groupPosition, childPosition);

    holder.nameView.setText(node.name);

    return convertView;
  }

  /**
   * Uses the same did lookup as getChild. An absent entry gives 0 children.
   */
  public int getChildrenCount(int groupPosition)
  {
    DepartmentNode node = groups.get(groupPosition);

    long departmentNodeId = node.did;

    List<DepartmentNode> children = childrenByDid.get(departmentNodeId);

    return children == null ? 0 : children.size();
  }

  public Object getGroup(int groupPosition)
  {
    return groups.get(groupPosition);
  }

  public int getGroupCount()
  {
    return groups == null ? 0 : groups.size();
  }

  public long getGroupId(int groupPosition)
  {
    return 0;
  }

  public boolean hasStableIds()
  {
    return false;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  private class GroupViewHolder
  {
    private TextView  nameView;
    private ImageView arrowIcon;
    private View      arrowLayout;
  }

  private class ChildViewHolder
  {
    private TextView nameView;
  }

  /**
   * 展开、折叠的事件
   */
  private class GroupExpandListener implements View.OnClickListener
  {

    private ExpandableListView listView;
    private int                groupPosition;
    private boolean            isExpanded;

    public GroupExpandListener(ExpandableListView listView, int groupPosition, boolean isExpanded)
    {
      this.listView = listView;
      this.groupPosition = groupPosition;
      this.isExpanded = isExpanded;
    }

    /**
     * Toggles using the state captured at bind time, then flips that state so a second click
     * before the next redraw does the opposite.
     */
    @Override
    public void onClick(View v)
    {
      if (this.isExpanded) {
        this.isExpanded = false;
        listView.collapseGroup(groupPosition);
      } else {
        this.isExpanded = true;
        listView.expandGroup(groupPosition);
      }
    }
  }
}
