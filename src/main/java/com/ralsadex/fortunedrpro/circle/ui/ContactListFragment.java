/*
 * Reads every phone entry from the system contacts provider off the main thread, shows one row per
 * contact in a sorted list, and sends that list to the server to learn which contacts are
 * registered users. onCreateView inflates and wires the views. onActivityCreated then creates the
 * ForumService and ContactQueryHandler and starts the query. ContactQueryHandler fills the shared
 * contacts list and contactMap, displays them and posts them as JSON. FriendMatchCallback later
 * writes the server's match details into the same SortModel objects and redisplays them. The
 * progress indicator shown when the query starts is dismissed in the empty-cursor branch, in the
 * no-contacts branch, or by FriendMatchCallback.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.view.sortlistview.CircleContactAdapter;
import com.ralsadex.fortunedrpro.view.sortlistview.CircleSortListView;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人通讯列表
 */

public class ContactListFragment extends PhoneBaseFragment  {

    private View rootView;

    private RelativeLayout headerLayout;
    private TextView headerText;
    private TextView tipText;
    private TextView subHeaderText;
    private TextView countText;

    private Button leftButton;
    private Button actionButton;
    private Button rightButton;

    private HeaderBar titleBar;

    /**
     * Package-private because FriendMatchCallback redraws this view after merging server matches.
     */
    CircleSortListView contactListView;
    private CircleContactAdapter contactAdapter;
    /**
     * Maps a contact id to the first SortModel built for it, so a contact with several phone rows
     * appears only once.
     */
    public HashMap<Integer, SortModel> contactMap;
    /**
     * Shared with FriendMatchCallback, which updates these same objects in place;
     * ContactQueryHandler swaps in a new list on every completed query.
     */
    List<SortModel> contacts;

    private AsyncQueryHandler queryHandler;

    private ForumService groupService;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.frg_doctor_load_mail_list, container,
                false);
        // Must run before initTitleBar, which sets the item listener on the contactListView found
        // here.
        initViews();
        initTitleBar();
        return rootView;
    }

    private void initViews() {
        contactListView = (CircleSortListView) rootView
                .findViewById(R.id.doctorListView);
        emptyView = rootView
                .findViewById(R.id.vLoadingFail);
    }

    private void initTitleBar() {
        titleBar = new HeaderBar(rootView); 
        titleBar.setMiddleTextRes(R.string.circle_doctor_load_mail_list);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new ContactBackListener(this));
        titleBar.setRightLayoutVisible(false);

        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView because it needs the host activity's
        // content resolver and context.
        loadContacts();
    }

    private void loadContacts() {
        contacts = new ArrayList<SortModel>();
        // The service and handler are built before the query starts because onQueryComplete runs
        // on this handler and calls groupService.
        groupService = new ForumService(getActivity());
        queryHandler = new ContactQueryHandler(getActivity()
                .getContentResolver());
        queryPhoneContacts();
    }


    private void addDemoContacts() {
        for (int i = 0; i < 20; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName("张明" + i);

            switch (i) {
                case 1:
                    sortModel.setName("李明");
                    break;
                case 2:
                    sortModel.setName("谢明");
                    break;
                case 3:
                    sortModel.setName("王明");
                    break;
                case 4:
                    sortModel.setName("文明");
                    break;
                default:
                    break;
            }
            contacts.add(sortModel);
        }
    }

    /**
     * 取出系统联系人
     */
    private void queryPhoneContacts() {
        // Shown over the content body; each way the query or the later server sync can end
        // dismisses it.
        showProgressIconFrg(getActivity(), R.id.vContenBody, true);
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Column order matters because onQueryComplete reads values by index: 1 is the display
        // name, 2 the number, 3 the sort key, 4 the contact id, 5 the photo id and 6 the lookup
        // key.
        String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, };
        // Token 0 with no cookie, selection or arguments fetches every phone row, and the
        // localized collation sorts the primary sort key in the device locale's alphabetical
        // order.
        queryHandler.startQuery(0, null, uri, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    /**
     * 查询手机联系人，发给后台服务器进行好友匹配
     */
    class ContactQueryHandler extends AsyncQueryHandler {
        /**
         * Lets FriendMatchCallback and SettingsDialogClickListener, which receive only the
         * handler, reach the fragment's fields.
         */
        final ContactListFragment outerFragment = ContactListFragment.this;

        public ContactQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null cursor or a cursor with no rows goes to the else branch, which shows the
            // empty view and the permission dialog.
            if (cursor != null && cursor.getCount() > 0) {
                // Fresh collections replace the previous ones so that a repeated query does not
                // pile up entries.
                contactMap = new HashMap<Integer, SortModel>();
                contacts = new ArrayList<SortModel>();
                cursor.moveToFirst();
                Log.e("hgffffff===", "start-mail-list");
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    Log.e("hgffffff===", "start-mail-list" + i);
                    // A contact with several numbers yields several rows with the same contact id,
                    // and only the first row in sort order is kept. For example, rows (7, "12 34")
                    // and (7, "56 78") give one model with number "1234".
                    if (contactMap.containsKey(contactId)) {
                        // 无操作
                    } else {
                        SortModel sortModel = new SortModel();
                        sortModel.setName(name);
                        // Strips every whitespace character, so "12 34 56" is stored as "123456".
                        sortModel.setPhone(number.replaceAll("\\s",""));
                        // The id is stored as text because FriendMatchCallback matches server
                        // results against it with String.equals.
                        sortModel.setId(contactId + "");
                        contacts.add(sortModel);
                        contactMap.put(contactId, sortModel);
                    }
                }
                if (contacts.size() > 0) {
                    // The list is shown at once with local data, and the progress indicator stays
                    // up until FriendMatchCallback runs.
                    contactListView.setData(getActivity(), contacts, false, false);
                    contactListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The whole list is serialized with Gson and sent in one request, and
                    // FriendMatchCallback receives the reply.
                    String strEntity = new Gson().toJson(contacts);
                    Log.e("hgf=================", "fhdh" + contacts.size());
                    groupService.syncContacts(strEntity,
                            new FriendMatchCallback(this));
                } else {
                    // No sync request is made in this branch, so the progress indicator has to be
                    // dismissed here.
                    dismissProgressIconFrg();
                    contactListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                }
            } else {
                contactListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                dismissProgressIconFrg();
                // The dialog asks the user to check the contacts permission. Its positive button
                // opens system settings through SettingsDialogClickListener, and the negative
                // button only dismisses it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage("读取系统联系人为空，请确认读取联系人权限是否打开？");
                dialog.setPositiveButton(R.string.circle_frends_ok,
                        new SettingsDialogClickListener(this));
                dialog.setNegativeButton(R.string.circle_frends_cancel, null);
                dialog.create().show();

            }
            // The cursor is closed after the superclass call; every needed value has already been
            // copied into SortModel objects, so nothing reads the cursor afterward.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void openPermissionSettings(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.android.settings",
                "com.miui.securitycenter.permission.AppPermissionsEditor");
        intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

}
