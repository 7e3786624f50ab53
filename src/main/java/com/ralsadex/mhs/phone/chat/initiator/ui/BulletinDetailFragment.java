/*
 * Shows one group bulletin message and marks it read. The message comes from the host activity's
 * intent, either as a serialized ChatMessage or as an ID looked up in the local consult store. Its
 * JSON content is parsed into a GroupMessage, whose doctor name, portrait and text fill the views;
 * the creation time is shown as relative time. The message is then flagged read, its
 * consultation's unread count is recomputed without it, and all conversations are reloaded. If the
 * message cannot be found or parsed, the activity is finished instead.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.im.ConsultDao;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.ArrayList;

public class BulletinDetailFragment extends PhoneBaseFragment {

    /**
     * Intent extra keys. The serialized message is tried first, and the ID is read only when that
     * extra is absent.
     */
    public static final String EXTRA_MESSAGE_DETAIL = "IMChatMessageDetail";
    public static final String EXTRA_MESSAGE_ID = "IMChatMessageDetail_ID";

    private View rootView;

    private ImageView portraitView;
    private TextView chatNameView;
    private TextView chatTimeView;
    private TextView chatMsgView;

    private ImageLoader imageLoader;

    private ChatMessage message = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_chat_initiator_bulletin_detail, container, false);

        imageLoader = new ImageLoader();
        // Views are bound here so they exist before onActivityCreated fills them.
        initViews();
        return rootView;
    }

    private void initViews() {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.chat_init_bulletin_title);
        TitleBarHelper.setBackButtonListener(rootView, new FinishClickListener(this));

        portraitView = (ImageView) rootView.findViewById(R.id.vPortrait);
        chatNameView = (TextView) rootView.findViewById(R.id.vChatName);
        chatTimeView = (TextView) rootView.findViewById(R.id.vChatTime);
        chatMsgView = (TextView) rootView.findViewById(R.id.vChatMsg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading waits until the activity exists, because it reads the activity's intent and may
        // finish it.
        loadMessage();
    }

    private void loadMessage() {
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            getActivity().finish();
        } else {
            message = (ChatMessage) intent.getSerializableExtra(EXTRA_MESSAGE_DETAIL);
            if (message == null) {
                String messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
                if (!TextUtils.isEmpty(messageId)) {
                    // An empty or missing ID skips the lookup and leaves message null, so the
                    // activity finishes.
                    message = ConsultDao.findConsult(messageId);
                }

                if (message == null) {
                    getActivity().finish();
                    return;
                }
            }

            // Gson returns null for null or empty content, which leads to the finish branch below.
            GroupMessage groupMessage = new Gson().fromJson(message.getContentJson(), GroupMessage.class);
            if (groupMessage == null) {
                getActivity().finish();
            } else {
                // Update titles
                if (groupMessage.doctor != null) {
                    // Reached only when the bulletin names a doctor. Otherwise the title, name and
                    // portrait keep what the layout gives them.
                    TitleBarHelper.setTitleBarTitle(rootView, groupMessage.doctor.name);
                    chatNameView.setText(groupMessage.doctor.name);
                    Bitmap bmp = null;
                    if (!TextUtils.isEmpty(groupMessage.doctor.head)) {
                        bmp = imageLoader.loadImage(portraitView, ValidationUtils.getResizedUrl(groupMessage.doctor.head, 150));
                    }
                    // The default head is set when there is no portrait URL or when loadImage
                    // returns null.
                    if (bmp == null) {
                        portraitView.setImageResource(R.drawable.icon_moren_head);
                    }
                }
                try {
                    // A zero or negative creation time leaves the time view unchanged, and a
                    // formatting exception is only printed.
                    if (message.dateCreated > 0) {
                        chatTimeView.setText(DateUtils.formatRelativeTime(mContext, message.dateCreated));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                chatMsgView.setText(groupMessage.msg);

                // Mark read
                message.isRead = 1;
                // The read flag is set both in memory and in the store, keyed by message ID,
                // before the unread count is rebuilt.
                ConsultDao.setConsultFlag(message.messageId);
                updateUnreadCount();
            }
        }
    }

    private void updateUnreadCount() {
        // Requires a signed-in user with a user ID; the consults listed are that user's.
        UserInfo CurrentUser = UserSession.getCurrentUser(mContext);
        ArrayList<ChatMessage> messages = ConsultDao.listConsults(CurrentUser.userId.longValue());
        int unread = 0;
        for (ChatMessage msg : messages) {
            // This message is excluded by a case-insensitive ID match, whatever the store says
            // about it. For example, three unread rows that include this one give a count of 2.
            if (msg.isRead == 0 && !message.messageId.equalsIgnoreCase(msg.messageId)) {
                unread++;
            }
        }
        // Writes the recomputed count against this message's consultation ID, then reloads all
        // conversations.
        ConsultDao.updateConsultFlag(message.consultantionId, unread);

        reloadMessages();
    }

    /**
     * Asks the consultation manager to load all conversations, and the result goes to a
     * ConversationListCallback that holds this fragment.
     */
    protected void reloadMessages() {
        ConversationListCallback callback = new ConversationListCallback(this);
        ConsultationManager.getInstance(mContext).loadAll(callback);
    }
}
