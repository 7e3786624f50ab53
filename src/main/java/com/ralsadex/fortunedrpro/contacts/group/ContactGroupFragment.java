/*
 * Shows the doctor's contacts as an expandable list, with each group row holding the patients
 * whose groupId matches it. loadData sends the group-list and patient-list requests one after the
 * other. GroupsRefreshHandler and ContactsRefreshHandler then fill the adapter, and the loading
 * flag blocks overlapping reloads until the patients arrive. Long presses open group or contact
 * menus, whose listeners call back into the package-private methods here to rename, delete, move
 * or remove. Most result handlers end by calling loadData. type and doctorId are reread from the
 * activity's intent on every resume.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Group;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactGroupFragment extends PhoneBaseFragment {
	
	/**
	 * Created in onCreateView; the listener and handler classes use it directly to send requests.
	 */
	ContactsApi manager;
	
	/**
	 * The refresh handlers write into this adapter and then call notifyDataSetChanged.
	 */
	GroupAdapter adapter;
	private ExpandableListView groupList;
	private View massSendView;
	
	int type = 0;
	/**
	 * Set by GroupPickListener right before it calls addContactToGroup.
	 */
	long targetGroupId;
	/**
	 * Patient chosen in the contact menu. ContactMenuListener stores it before the async group
	 * fetch, so GroupPickListener can add it once a group is picked.
	 */
	long contactId;

	/**
	 * While this is true (from a load until its patients arrive), loadData sends no new requests.
	 */
	boolean loading = false;
	
	
	/**
	 * Although it is named for adding groups, this is a GroupClickListener shared by the A–Z and
	 * mass-send views, and it reacts only to the vAZList id.
	 */
	private View.OnClickListener addGroupClickListener = new GroupClickListener(this);
	
	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
	
	/**
	 * Handles long presses on both group and child rows, telling them apart by the keyed view tags
	 * set in getGroupView and getChildView.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	
	/**
	 * The order matters because GroupMenuListener maps index 0 to rename and 1 to delete.
	 */
	String groupActions[] = new String[]{"重命名分组", "删除分组"};
	
	/**
	 * The single entry shown for members of a default group; ContactMenuListener maps index 0 to
	 * the move flow.
	 */
	private String addToGroupItems[] = new String[]{"添加到其它分组"};
	/**
	 * Index 0 moves the contact to another group and index 1 removes it, matching
	 * ContactMenuListener.
	 */
	private String contactActions[] = new String[]{"添加到其它分组", "删除"};
	
	/**
	 * Filled by GroupsLoadHandler for the move picker. It is separate from adapter.groups, so the
	 * picker and the list can hold different snapshots.
	 */
	Group groups[] = null;
	
	long doctorId = 0L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_contacts_group_list, container, false);
		
		initManager();
		
		initViews(rootView);
		
		return rootView;
	}
	
	
	private void initManager() {
		this.manager = new ContactsApi();
	}

	
	private void initViews(View rootView) {
		initTitleBar(rootView);
		
		this.adapter = new GroupAdapter(this.mContext);
		groupList = (ExpandableListView) rootView.findViewById(R.id.vGroupList);
		groupList.setAdapter(adapter);
		//隐藏二级展开时箭头icon
		groupList.setGroupIndicator(null);

		groupList.setOnChildClickListener(childClickListener);
		groupList.setOnItemLongClickListener(itemLongClickListener);

		//设置分组与子项分割线
		groupList.setDivider(getResources().getDrawable(R.drawable.shape_list_divider));
		groupList.setChildDivider(getResources().getDrawable(R.drawable.shape_list_divider));

		// The same listener serves the mass-send view below; it tells the two apart by view id.
		rootView.findViewById(R.id.vAZList).setOnClickListener(this.addGroupClickListener);
		this.massSendView = rootView.findViewById(R.id.vMassSend);
		this.massSendView.setOnClickListener(this.addGroupClickListener);
	}

	private void initTitleBar(View rootView) {
		HeaderBar titleBar = new HeaderBar(rootView);
		titleBar.setMiddleTextRes(R.string.contact_title);
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new BackClickListener(this));

		titleBar.setRightLayoutVisible(true);
		titleBar.setRightImageRes(R.drawable.nav_icon_add);
		// The add icon starts the create-group flow through AddGroupClickListener.
		titleBar.setRightClickListener(new AddGroupClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent it = getActivity().getIntent();
		// 获取类型
		this.type = it.getIntExtra("TYPE", 0);
		// Keeps the current doctorId when the extra is missing, so a value read on an earlier
		// resume survives.
		this.doctorId = it.getLongExtra("doctorId", this.doctorId);
		
		// Runs on every resume, so returning from the send or doctor pages refreshes the list
		// unless a load is still pending.
		loadData();
	}

	final void loadData(){
		// Only ContactsRefreshHandler resets loading, so the guard ends when patients arrive,
		// whether or not the group list has come back.
		if(!loading){
			this.loading = true;
			
			// 加载群组
			this.manager.fetchGroupList(this.type, new GroupsRefreshHandler(this));

			// 加载联系人
			showProgressDialog();
			// The progress dialog opened just before this call is dismissed by
			// ContactsRefreshHandler, not by the group callback.
			this.manager.fetchServicePatients(this.type, "0", new ContactsRefreshHandler(this));
		}
	}

	/**
	 * 显示分组菜单
	 * 
	 * @param context
	 * @param groupId
	 * @param groupName
	 * @param groupType
	 */
	void showGroupMenu(Context context, long groupId, String groupName, int groupType) {
		// Only groups of type 1 get the rename/delete menu; any other type gets a toast refusing
		// the change.
		if(groupType == 1){
			AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
			builder.setItems(groupActions, new GroupMenuListener(this, groupId, groupName));
			builder.create();
			builder.show();
		}else{
			showToast("不能修改默认分组");
		}
	}

	/**
	 * 显示重命名对话框
	 * 
	 * @param groupId
	 * @param groupName
	 */
	void showRenameDialog(long groupId, String groupName){
		// Passes the current name in the slot that AddGroupClickListener uses for the hint. The
		// entered text goes to GroupRenameInputHandler with the same groupId.
		this.showGetSingleLineTextDialog("输入新名称",groupName, "", new GroupRenameInputHandler(this, groupId) );
	}

	void deleteGroup(long groupId){
		// On status 200, GroupDeleteHandler clears the group cache and reloads.
		this.manager.deleteGroup(groupId, new GroupDeleteHandler(this));
	}

	/**
	 * 显示联系人 菜单
	 * 
	 * @param context
	 * @param groupId
	 * @param contactId
	 * @param contactName
	 */
	void showContactMenu(Context context, long groupId, long contactId, String contactName) {
		String items[];
		// ItemLongClickListener passes -1 for members of type 0 groups. Any groupId of zero or
		// less limits the menu to the move action, so the remove entry at index 1 never appears.
		if(groupId <= 0){
			// 用户当前无分组, 只有添加到其它分组操作
			items = this.addToGroupItems;
		}else{
			items = this.contactActions;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
		// The listener keeps groupId, so removal targets the group the contact was long-pressed
		// in.
		builder.setItems(items, new ContactMenuListener(this, contactId, context, groupId));
		builder.create();
		builder.show();
	}

	void loadGroups(final Context context){
		// Fetches groups afresh instead of reusing the adapter's copy. GroupsLoadHandler then
		// stores them in groups and opens the picker.
		this.manager.fetchGroupList(this.type, new GroupsLoadHandler(this, context));
	}

	void showGroupPicker(Context context){
		// With no groups fetched, no picker is shown and the pending contactId stays set.
		if(this.groups != null){
			String titles[] = new String[this.groups.length];
			// Titles follow the order of groups, so the picked index maps straight back into
			// groups in GroupPickListener.
			for(int i=0; i<this.groups.length; i++){
				titles[i] = this.groups[i].name;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
			builder.setItems(titles, new GroupPickListener(this));
			builder.create();
			builder.show();

		}
	}

	void addContactToGroup(long userId, long groupId) {
		// The handler keeps groupId so that it can clear that group's cached patients after the
		// add.
		this.manager.addPatient(userId, groupId, new ContactAddHandler(this, groupId));
	}
	
	final void removeContactFromGroup(long groupId, long userId){
		// ContactRemoveHandler toasts the outcome and reloads; unlike ContactAddHandler, it clears
		// no GroupCache entries.
		this.manager.leaveGroup(groupId, userId, new ContactRemoveHandler(this));
	}
	
	/**
	 * Two-level adapter: group rows come from setGroups in the order given, and child rows are the
	 * patients bucketed by groupId in setPatients and matched to a group through its id.
	 */
	class GroupAdapter extends BaseExpandableListAdapter{

		private LayoutInflater inflater;
		private ImageLoader avatarLoader;
		
		/**
		 * Package-visible because ItemLongClickListener indexes it directly.
		 */
		Group groups[] = null;
		
		/**
		 * Maps a group id to its patients in arrival order. Patients whose groupId matches no
		 * group are kept here but never shown.
		 */
		private HashMap<Long, List<Patient>> contactsByGroup = null;
		
		public GroupAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.avatarLoader = new ImageLoader();
		}

		public void setGroups(Group[] groups){
			this.groups = groups;
		}

		/**
		 * Rebuilds the map on every call, and a null array leaves it empty. Example: patients with
		 * groupId 5, 7, 5 give {5: [first, third], 7: [second]}.
		 */
		public void setPatients(Patient patients[]){
			if(this.contactsByGroup == null){
				this.contactsByGroup = new HashMap<Long, List<Patient>>();
			}else{
				this.contactsByGroup.clear();
			}
			
			if(patients != null){
				for(int i=0; i<patients.length; i++){
					Long groupId = patients[i].groupId;
					if(this.contactsByGroup.containsKey(groupId)){
						List<Patient> groupItems = this.contactsByGroup.get(groupId);
						groupItems.add(patients[i]);
						
					}else{
						List<Patient> groupItems = new ArrayList<Patient>();
						groupItems.add(patients[i]);
						this.contactsByGroup.put(groupId, groupItems);
					}
				}
			}
		}
		
		
		@Override
		public int getGroupCount() {
			return this.groups == null ? 0 : this.groups.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A negative id, which getGroupId returns for a missing group, counts as having no
			// children.
			if(this.contactsByGroup != null){
				long groupId = this.getGroupId(groupPosition);
				if(groupId >= 0){
					List<Patient> groupItems = this.contactsByGroup.get(groupId);
					return groupItems != null ? groupItems.size() : 0;
				}
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.getGroupItem(groupPosition);
		}

		public Group getGroupItem(int groupPosition){
			return this.groups != null ? this.groups[groupPosition]	: null;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return this.getChildItem(groupPosition, childPosition);
		}

		public Patient getChildItem(int groupPosition, int childPosition) {
			// Both groups and patients must be loaded; until both callbacks have run, every group
			// shows no children.
			if(this.groups != null && this.contactsByGroup != null){
				Group group = this.groups[groupPosition];
				if(group != null){
					List<Patient> groupItems = this.contactsByGroup.get(group.id);
					return groupItems != null ? groupItems.get(childPosition) : null;
				}				
			}
			return null;
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			Group group = this.getGroupItem(groupPosition);
			// -1 marks a missing group, and getChildrenCount relies on it to report zero children.
			return group != null ? group.id : -1;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			Patient patient = this.getChildItem(groupPosition, childPosition);
			return patient != null ? patient.patientId : -1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// Recycled rows take their holder from the plain tag; fresh rows inflate the layout
			// and look up their views once.
			if(convertView == null){
				// 初始化
				convertView = this.inflater.inflate(R.layout.item_contacts_group, null);
				
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.vName);
				holder.countView = (TextView) convertView.findViewById(R.id.vCount);
				holder.expandIcon = (ImageView) convertView.findViewById(R.id.vExpand);
				
				convertView.setTag(holder);
			}else{
				// 直接使用
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(isExpanded){
				holder.expandIcon.setImageResource(R.drawable.icon_up);
			}else{
				holder.expandIcon.setImageResource(R.drawable.icon_down);
			}
			
			// These keyed tags record the row's position for ItemLongClickListener, with child -1
			// marking a group row. They are rewritten on every bind because recycled rows change
			// position.
			convertView.setTag(R.id.vDummyGroup, groupPosition);
			convertView.setTag(R.id.vDummyChild, -1);
			
			// 加载分组信息
			Group group = this.getGroupItem(groupPosition);
			if(group != null){
				holder.nameView.setText(group.name);
				// Shows the group's patientNum field, for example "(12)", not the number of loaded
				// children.
				holder.countView.setText("(" + group.patientNum + ")");
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if(convertView == null){
				// 初始化
				convertView = this.inflater.inflate(R.layout.item_list_contact_person, null);
				
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.usernameTv);
				holder.avatarView = (CircularImage) convertView.findViewById(R.id.vAvatar);
				
				convertView.setTag(holder);
			}else{
				// 直接使用
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 加载用户信息
			convertView.setTag(R.id.vDummyGroup, groupPosition);
			// A child index of 0 or more tells ItemLongClickListener that this is a patient row.
			convertView.setTag(R.id.vDummyChild, childPosition);

			Patient patient = this.getChildItem(groupPosition, childPosition);
			// 头像
			holder.avatarView.setImageResource(R.drawable.ic_default_user);
			
			// 加载信息
			if(patient != null){
				holder.nameView.setText(patient.name);
				// The default avatar set just above stays when headPortrait is null or empty.
				// Setting it first on every bind keeps a recycled row from showing the previous
				// patient's picture.
				if(!TextUtils.isEmpty(patient.headPortrait)){
					avatarLoader.loadImage(holder.avatarView, patient.headPortrait);
				}
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true keeps child rows enabled, so their taps reach ChildClickListener.
			return true;
		}
		
		/**
		 * One holder type serves both row kinds: group rows fill nameView, countView and
		 * expandIcon, and child rows fill nameView and avatarView.
		 */
		public class ViewHolder{
			public TextView nameView;
			public TextView countView;
			public ImageView expandIcon;
			
			public CircularImage avatarView;
		}
	}
}
