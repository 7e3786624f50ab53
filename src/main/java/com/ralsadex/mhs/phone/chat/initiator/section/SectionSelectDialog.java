/*
 * Shows a dialog that lists top-level departments as expandable groups, with their sub-departments
 * as children, and reports the picked child through SectionSelectListener. show loads all groups
 * and their children up front and passes both to the nested adapter. The package-visible listener,
 * dialog, sections and childrenByGroup fields are shared with SectionChildClickListener, which
 * dismisses the dialog on a pick. Each call to show reloads the data and replaces the listener.
 */
package com.ralsadex.mhs.phone.chat.initiator.section;

import android.app.AlertDialog;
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
import com.ralsadex.mhs.phone.db.dao.DepartmentConstants;
import com.ralsadex.mhs.phone.db.dao.StandardDepartmentAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionSelectDialog {
    private static final String TAG = "SelectSectionPopuDlg";
    private Context context;
    SectionSelectDialog.SectionSelectListener listener;
    AlertDialog dialog;

    List<DepartmentNode> sections;
    Map<Long, List<DepartmentNode>> childrenByGroup;
    /**
     * Created once with a reference to this object, so it always reads the data and listener
     * stored by the latest show.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new SectionChildClickListener(this);

    public SectionSelectDialog(Context context) {
        this.context = context;
    }

    public void show(SectionSelectListener listener) {
        this.listener = listener;

        View v = LayoutInflater.from(context).inflate(R.layout.dlg_chat_section_select, null);
        ExpandableListView sectionList = (ExpandableListView) v
                .findViewById(R.id.vSectionsListView);
        // 隐藏ExpandableListView默认的分组箭头
        sectionList.setGroupIndicator(null);
        // The department source is closed once groups and children are read. After that, only the
        // in-memory list and map are used.
        StandardDepartmentAdapter depAdapter = new StandardDepartmentAdapter(context);
        // 获取科室分组及各分组下的子科室
        sections = depAdapter.getDepartments(DepartmentConstants.TOP_LEVEL);
        childrenByGroup = new HashMap<Long, List<DepartmentNode>>();
        if (sections != null) {
            // Children are keyed by the group's did, so two groups with the same did share the
            // last-loaded list. When sections is null the map stays empty and the adapter reports
            // zero groups.
            for (DepartmentNode group : sections) {
                childrenByGroup.put(group.did, depAdapter.getSubDepartments(group.did));
            }
        }
        depAdapter.close();
        sectionList.setAdapter(new SectionExpandableAdapter(context, sections, childrenByGroup));
        sectionList.setOnChildClickListener(childClickListener);

        // builder.show creates and displays the dialog in one call. Its reference is kept so the
        // click listener can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(v);
        dialog = builder.show();
    }

    public static interface SectionSelectListener {
        /**
         * The name may be null when the id came from the list view rather than from the children
         * lookup.
         */
        void onSectionSelected(SectionSelectDialog section, long id, String name);
    }

    class SectionChildViewHolder {
        private TextView name;
    }

    class SectionGroupViewHolder {
        private TextView name;
        private ImageView icon;
    }

    public class SectionExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<DepartmentNode> groups;
        private Map<Long, List<DepartmentNode>> childrenMap = null;
        private LayoutInflater inflater;

        public SectionExpandableAdapter(Context context, List<DepartmentNode> groups,
                Map<Long, List<DepartmentNode>> childrenMap) {
            this.context = context;
            this.groups = groups;
            this.childrenMap = childrenMap;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children are found by the group's did. The method returns null when the map has no
            // list for that group.
            DepartmentNode group = (DepartmentNode) getGroup(groupPosition);
            List<DepartmentNode> children = childrenMap.get(group.did);
            return children == null ? null : children.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // This did is the id the list view passes to the child click listener.
            List<DepartmentNode> childs = childrenMap.get(groups.get(groupPosition).did);
            return childs.get(childPosition).did;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            DepartmentNode group = (DepartmentNode) getGroup(groupPosition);
            SectionGroupViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_clinic_expendlist_group, null);
                holder = new SectionGroupViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }
            else {
                holder = (SectionGroupViewHolder) convertView.getTag();
            }
            holder.name.setText(group.name);
            // 根据展开状态设置箭头图标
            if (isExpanded)
                holder.icon.setImageResource(R.drawable.icon_arrow_up);
            else
                holder.icon.setImageResource(R.drawable.icon_arrow_down);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            SectionChildViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_clinic_expendlist_item, null);
                holder = new SectionChildViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            else {
                holder = (SectionChildViewHolder) convertView.getTag();
            }

            DepartmentNode item = (DepartmentNode) getChild(groupPosition, childPosition);
            holder.name.setText(item.name);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            long id = groups.get(groupPosition).did;
            List<DepartmentNode> childs = childrenMap.get(id);
            // A group with no entry in the map counts as having no children, so it expands to
            // nothing.
            return (childs == null) ? 0 : childs.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // A null group list, when no departments were loaded, gives zero groups.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groups.get(groupPosition).did;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for taps to reach the child click listener.
            return true;
        }
    }
}
