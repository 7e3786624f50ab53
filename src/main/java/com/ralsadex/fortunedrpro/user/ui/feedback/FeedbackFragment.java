/*
 * Shows the feedback conversation stored by FeedbackDbHelper as a chat-style list and keeps it
 * current. onCreate loads all messages; when there are none it opens the editor instead and
 * finishes. onResume reloads the list and asks FeedbackWorker for server replies newer than the
 * latest stored one. DataChangedReceiver, registered between onStart and onStop, reloads the list
 * when a data-changed broadcast arrives. FeedbackAdapter reads the fragment's messages field on
 * every call, so reassigning that field and notifying the adapter refreshes the rows.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedbackFragment extends PhoneBaseFragment {

    private static final String TAG = "UserCenterFeedback";

    private View rootView;

    /**
     * Replaced wholesale by onCreate, onResume and DataChangedReceiver, and read directly by
     * FeedbackAdapter.
     */
    List<FeedbackMessage> messages = new ArrayList<>();
    ListView listView = null;
    FeedbackAdapter adapter = null;

    // 头像相关
    private ImageLoader imageLoader;

    /**
     * Created once with the fragment and reused across start/stop cycles. It receives broadcasts
     * only while registered.
     */
    private BroadcastReceiver dataReceiver = new DataChangedReceiver(this);

    /**
     * Refreshed on every onResume and read by getView for the avatar URL of the user's own
     * messages.
     */
    LoginInfo loginInfo = null;

    public FeedbackFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(getActivity());
        messages = dbHelper.getAllMessages();
        MhsLog.info(TAG, "FeedbackFragment mFeedbackMessageList=" + messages);
        imageLoader = new ImageLoader();

        // With nothing to show, the editor opens with the reply id "back_to_list", which makes
        // SendClickListener reopen this list after sending. This activity finishes meanwhile.
        if (messages == null || messages.size() == 0) {
            // open feedback edit page
            FeedbackNavigator.openFeedbackEdit(getActivity(), "back_to_list");
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.profileAddressBookFeedback;

        rootView = inflater.inflate(R.layout.frg_user_feedback, container, false);
        initTitleBar(rootView);
        initBodyLayout2();

        return rootView;
    }

    private void initTitleBar(View parentView) {
        HeaderBar hbar = new HeaderBar(parentView);

        hbar.setMiddleTextRes(R.string.uc_about_menu1);

        hbar.setLeftLayoutVisible(true);
        hbar.setRightLayoutVisible(false);

        hbar.setLeftClickListener(new BackClickListener(FeedbackFragment.this));
    }

    private void initBodyLayout2() {
        MhsLog.info(TAG, "initBodyLayout() ");

        // listview
        listView = (ListView) rootView.findViewById(R.id.feedback_listview);
        adapter = new FeedbackAdapter(getActivity());
        listView.setAdapter(adapter);
        // 设置listview的显示
        listView.setSelection(messages.size() - 1);

        // button
        rootView.findViewById(R.id.foot_layout).setOnClickListener(new FooterClickListener(FeedbackFragment.this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only broadcasts with exactly this action reach DataChangedReceiver. The unregister in
        // onStop limits refreshes to the started period.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataReceiver, new IntentFilter("com.ralsadex.mhs.phone.ACTION_FEEDBACK_DATA_CHANGED"));
    }

    @Override
    public void onResume() {
        super.onResume();
        loginInfo = UserMgr.getInstance(mContext).getLoginInfo();

        FeedbackDbHelper dbHelper = FeedbackDbHelper.getInstance(getActivity());
        messages = dbHelper.getAllMessages();
        // 更新数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Finds the newest timestamp among server replies (read status 1), starting from -1. The
        // loop walks from the end but compares every entry, so order doesn't matter. Replies at
        // 100 and 250 give 250, and no replies leave -1.
        long timestamp = -1;
        if (messages != null && messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                FeedbackMessage msg = messages.get(messages.size() - 1 - i);
                if (msg.getReadStatus() == 1) {
                    if (msg.getTimestamp() > timestamp) {
                        timestamp = msg.getTimestamp();
                    }
                }
            }
        }

        // Sent as a decimal string, such as "250" or "-1". ReplyCallback saves whatever comes
        // back.
        FeedbackWorker.getInstance(getActivity()).fetchMessagesFromServer("" + timestamp);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver doesn't stay registered after
        // the fragment stops.
        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds FeedbackMessage rows using a ViewHolder kept in each row's tag. Read status 0 marks
     * the user's own messages and 1 marks system replies, and each binding step branches on it.
     */
    class FeedbackAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private Context context = null;

        public FeedbackAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView asks for no rows.
            return (messages != null ? messages.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the stored message ids.
            FeedbackMessage message = messages.get(position);
            return message.getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedbackMessage item = messages.get(position);
            MhsLog.info(TAG, "getView() position=" + position + ", item=" + item);

            // A null entry returns a null view rather than a recycled one.
            if (item == null) {
                MhsLog.info(TAG, "getView() item == null");
                convertView = null;
            } else {
                MhsLog.info(TAG, "getView() position=" + position + ",type=" + item.getReadStatus());

                ViewHolder holder = null;
                // A fresh row is inflated once with its own SelectImageAdapter (created with
                // false, unlike the editor's true). Recycled rows reuse the holder and that
                // adapter.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.item_list_user_feedback, null);
                    holder.dateView = (TextView) convertView.findViewById(R.id.date);
                    holder.contactView = (TextView) convertView.findViewById(R.id.send_contact);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_head);
                    holder.commentView = (TextView) convertView.findViewById(R.id.send_comment);

                    holder.imageGrid = (GridView) convertView.findViewById(R.id.sent_image_gridview);
                    SelectImageAdapter adapter = new SelectImageAdapter(context, false);
                    holder.imageGrid.setAdapter(adapter);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // contact
                String contact = item.getContent();
                // The label starts as the stored content. Own messages replace it with the
                // logged-in account, replies with the system-contact string, and other statuses
                // keep the content.
                if (item.getReadStatus() == 0) {
                    contact = UserMgr.getInstance(context).getLoginInfo().account;
                } else if (item.getReadStatus() == 1) {
                    contact = getString(R.string.feedback_contact_system);
                }
                holder.contactView.setText(contact);

                // avatar
                if (item.getReadStatus() == 0) {
                    // The default head is set first so a recycled row doesn't keep an earlier
                    // avatar while the user's avatar URL loads.
                    holder.avatarView.setImageResource(R.drawable.me_head);
                    if (loginInfo != null && !TextUtils.isEmpty(loginInfo.avatarUrl)) {
                        imageLoader.loadImage(holder.avatarView, loginInfo.avatarUrl);
                    }
                } else if (item.getReadStatus() == 1) {
                    // set head image
                    holder.avatarView.setImageResource(R.drawable.system_head);
                }

                // image
                holder.imageGrid.setVisibility(View.GONE);
                // Only own messages with a non-empty URL list show images. The grid was hidden
                // just before, so a recycled row never shows another item's images.
                if (item.getReadStatus() == 0) {
                    List<String> list = item.getImageUrlList();
                    if (list != null && list.size() > 0) {
                        holder.imageGrid.setVisibility(View.VISIBLE);
                        SelectImageAdapter adapter = (SelectImageAdapter) holder.imageGrid.getAdapter();
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                // 发送的状态显示，不显示发送字样
                holder.statusView = (TextView) convertView.findViewById(R.id.send_status);
                // The status label is looked up on every binding rather than cached at inflation.
                // It is visible only for own messages whose message type is 2.
                if (item.getReadStatus() == 0 &&
                        item.getMessageType() == 2) {
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }

                // date
                holder.dateView.setText(formatDate(Long.parseLong(item.getTitle())));

                // comments
                if (item.getReadStatus() == 0) {
                    // Own messages use the blank-body colour and replies use green.
                    holder.commentView.setTextColor(getResources().getColor(R.color.font_body_blank));
                } else {
                    holder.commentView.setTextColor(getResources().getColor(R.color.font_body_green));
                }
                holder.commentView.setText(item.getReply());
            }
            return convertView;
        }

        /**
         * Formats the millisecond value held in the message title, which sendFeedback and
         * ReplyCallback both store as decimal text. A non-numeric title makes Long.parseLong throw
         * NumberFormatException.
         */
        private String formatDate(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January, 0, becomes 1.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Minutes are zero-padded by hand and passed as a string: minute 7 becomes "07" and
            // minute 42 stays "42".
            String timePadding = c.get(Calendar.MINUTE) < 10 ?
                    "0" + c.get(Calendar.MINUTE) : "" + c.get(Calendar.MINUTE);
            return String.format(getString(R.string.date_str), year, month, day, hour, timePadding);
        }
    }

    /**
     * Holds a row's views in the convertView tag. statusView is refilled on every getView call
     * instead of at inflation.
     */
    public final class ViewHolder {
        public TextView dateView;
        public TextView contactView;
        public ImageView avatarView;
        public TextView commentView;
        public GridView imageGrid;
        public TextView statusView;
    }

}
