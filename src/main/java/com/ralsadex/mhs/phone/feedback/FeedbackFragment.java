/*
 * Shows the stored feedback messages as a list scrolled to its last row, with a footer that opens
 * a new feedback. onCreate loads all messages from FeedbackDbHelper; when there are none, it opens
 * the feedback screen with "back_to_list" and finishes the activity. Each onResume reloads the
 * messages and calls FeedbackManager.fetchMessages with the latest timestamp among status-1
 * messages. Between onStart and onStop, a local broadcast receiver reloads the list. The inner
 * adapter reads feedbackMessages on every call, so updates work by replacing that field and
 * notifying the adapter.
 */
package com.ralsadex.mhs.phone.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.db.FeedbackDbHelper;
import com.ralsadex.mhs.phone.db.bean.FeedbackMessage;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedbackFragment extends PhoneBaseFragment {
    private final static String LOG_TAG = "UserCenterFeedback";

    private View rootView = null;

    /**
     * Shared with FeedbackDataReceiver, which replaces it; the null checks below and in getCount
     * allow for the helper returning null.
     */
    List<FeedbackMessage> feedbackMessages = new ArrayList<FeedbackMessage>();
    ListView listView = null;
    FeedbackAdapter adapter = null;

    /**
     * 使用广播注册，当后台服务获取数据后，更新ViewS
     */

    private BroadcastReceiver receiver = new FeedbackDataReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackMessages = FeedbackDbHelper.getInstance(this.getActivity()).getAllMessages();
        MhsLog.info(LOG_TAG, "FeedbackFragment mFeedbackMessageList=" + feedbackMessages);
        // With no stored messages there is nothing to list, so the user is sent to the feedback
        // screen and this activity is closed.
        if (feedbackMessages == null || feedbackMessages.size() == 0) {
            FeedbackNavigator.openFeedbackWithContent(FeedbackFragment.this.getActivity(), "back_to_list");
            this.getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bctag = StatIds.PageIds.profileAddressBookFeedback;
        rootView = inflater.inflate(R.layout.frg_user_feedback, container, false);
        initTitleBar();
        initBodyLayout();
        return rootView;
    }

    private void initTitleBar() {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.feedback_title);
        TitleBarHelper.setBackButtonListener(rootView, new BackClickListener(this));
    }

    private void initBodyLayout() {
        MhsLog.info(LOG_TAG, "initBodyLayout() ");

        listView = (ListView) rootView.findViewById(R.id.feedback_listview);
        adapter = new FeedbackAdapter(this.getActivity());
        listView.setAdapter(adapter);

        // Scrolls to the last message when the list opens; FeedbackDataReceiver repeats this after
        // each reload.
        listView.setSelection(feedbackMessages.size() -1);

        View footView = rootView.findViewById(R.id.foot_layout);
        // Clicking the footer starts a new feedback through FeedbackAddClickListener.
        footView.setOnClickListener(new FeedbackAddClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcast-driven reloads only happen
        // while the fragment is started. The action string must match the one the sender
        // broadcasts.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.receiver, new IntentFilter("com.ralsadex.mhs.phone.ACTION_FEEDBACK_DATA_CHANGED"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume so that rows added while another screen was in front appear on
        // return.
        feedbackMessages = FeedbackDbHelper.getInstance(this.getActivity()).getAllMessages();

        // The adapter is created in onCreateView; the guard skips notifying when no view has been
        // built.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

        // Becomes the largest timestamp among messages with read status 1, or stays -1 when there
        // are none. For example, status-1 timestamps 100 and 200 plus a status-0 one at 300 give
        // 200. The backward walk does not change the result, since every message is checked.
        long lastMsgLocalId = -1;
        if (feedbackMessages != null && feedbackMessages.size() > 0) {
            for (int i = 0; i < feedbackMessages.size(); i++) {
                FeedbackMessage feedbackMessage = feedbackMessages.get(feedbackMessages.size() - 1 - i);
                if (feedbackMessage.getReadStatus() == 1 && feedbackMessage.getTimestamp() > lastMsgLocalId) {
                    lastMsgLocalId = feedbackMessage.getTimestamp();
                }
            }
        }
        // The value is sent as a decimal string, so having no status-1 message sends "-1".
        FeedbackManager.getInstance(getActivity()).fetchMessages(lastMsgLocalId+"");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.receiver);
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
     * Binds each FeedbackMessage to a row. Status-0 rows show the current user's nickname, my
     * avatar, any images and font_body_blank text. Status-1 rows show the system contact, the
     * system avatar and font_body_green text.
     */
    class FeedbackAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context sContext;

        public FeedbackAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.sContext = context;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            int size = 0;
            if(feedbackMessages != null) {
                size = feedbackMessages.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return feedbackMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the message id rather than the position.
            FeedbackMessage item = feedbackMessages.get(position);
            return item.getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            final FeedbackMessage item = feedbackMessages.get(position);
            MhsLog.info(LOG_TAG, "getView() position=" + position + ", item=" + item);

            if (item == null) {
                MhsLog.info(LOG_TAG, "getView() item == null");
            } else {
                MhsLog.info(LOG_TAG, "getView() position=" + position + ",type=" + item.getReadStatus());

                ItemViewHolder viewHolder;
                // A fresh row is inflated once, with its views cached in an ItemViewHolder tag.
                // Recycled rows reuse the holder, so every view below is set again on each call.
                if (convertView == null) {
                    viewHolder = new ItemViewHolder();
                    convertView = inflater.inflate(R.layout.item_list_user_feedback, null);

                    viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
                    viewHolder.contactView = (TextView) convertView.findViewById(R.id.send_contact);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.contact_head);
                    viewHolder.commentView = (TextView) convertView.findViewById(R.id.send_comment);

                    viewHolder.imageGridView = (GridView) convertView.findViewById(R.id.sent_image_gridview);
                    // Each row owns one SelectImageAdapter, created here and fetched again through
                    // getAdapter when the row is rebound.
                    viewHolder.imageGridView.setAdapter(new SelectImageAdapter(sContext, false));
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ItemViewHolder) convertView.getTag();
                }

                // The name falls back to the message content for read status values other than 0
                // or 1.
                String userName = item.getContent();
                if (item.getReadStatus() == 0) {
                    userName = UserSession.getCurrentUser(sContext).nickname;
                } else if (item.getReadStatus() == 1) {
                    userName = getString(R.string.feedback_contact_system);
                }
                viewHolder.contactView.setText(userName);

                // Every status other than 1 keeps the me_head avatar.
                int headIcon = R.drawable.me_head;
                if (item.getReadStatus() == 0) {
                    headIcon = R.drawable.me_head;
                } else if (item.getReadStatus() == 1) {
                    headIcon = R.drawable.system_head;
                }
                viewHolder.avatarView.setImageResource(headIcon);


                // Hidden first so a recycled row never keeps images from its previous message;
                // shown again only for status-0 messages with at least one image.
                viewHolder.imageGridView.setVisibility(View.GONE);
                if (item.getReadStatus() == 0) {
                    List<String> imageList = item.getImageUrlList();
                    if (imageList != null && imageList.size() > 0) {
                        viewHolder.imageGridView.setVisibility(View.VISIBLE);
                        SelectImageAdapter adapter = (SelectImageAdapter) viewHolder.imageGridView.getAdapter();
                        adapter.setItems(imageList);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Looked up on every bind rather than cached at inflation; visible only for a
                // status-0 message of type 2.
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.send_status);
                if (item.getReadStatus() == 0 && item.getMessageType() == 2) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.statusView.setVisibility(View.GONE);
                }

                // The title must hold a decimal millisecond timestamp, because Long.parseLong
                // throws NumberFormatException on anything else.
                viewHolder.dateView.setText(formatTime(Long.parseLong(item.getTitle())));

                if (item.getReadStatus() == 0) {
                    viewHolder.commentView.setTextColor(getResources().getColor(R.color.font_body_blank));
                } else {
                    viewHolder.commentView.setTextColor(getResources().getColor(R.color.font_body_green));
                }
                // The reply field supplies the body text for both kinds of row.
                viewHolder.commentView.setText(item.getReply());
                view = convertView;
            }


            return view;
        }


        /**
         * Formats in the device's default time zone through Calendar.getInstance. MONTH is
         * zero-based, hence the +1. Only the minute is zero-padded, so 9:05 on 3 March passes
         * month 3, hour 9 and minute "05" to date_str, in the order year, month, day, hour,
         * minute.
         */
        private String formatTime(long time) {
            String date = null;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
            date = String.format(getString(R.string.date_str), year, month, day, hour, minuteStr);

            return date;
        }

    }

    /**
     * Caches one row's views in the row's tag; statusView is filled on every bind, the others once
     * at inflation.
     */
    public final class ItemViewHolder {
        public TextView statusView;
        public TextView dateView;
        public TextView contactView;
        public ImageView avatarView;
        public TextView commentView;
        public GridView imageGridView;
    }
}
