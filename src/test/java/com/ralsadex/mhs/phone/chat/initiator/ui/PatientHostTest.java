package com.ralsadex.mhs.phone.chat.initiator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.PatientHost;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.ClinicChatTest;
import com.ralsadex.mhs.phone.chat.doctor.ui.NewCaseFileTest;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

/**
 * The library's patient-side screens as a patient app calls them,
 * after its host part: asking a question, the consultation list and its chat, the bulletins.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientHostTest {

    @Before
    public void hostStarts() throws Exception {
        PatientHost.start();
    }

    @After
    public void hostLogsOut() {
        PatientHost.end();
    }

    @Test
    public void anAskedQuestionIsListedAndItsChatOpens() throws Exception {
        HostRun.dictionaryCopied(); // the departments the app ships
        BackendStub.put("POST", "/2/consult/consult", 200, "{\"id\":3101}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openConversationSend(from);
        Activity send = HostRun.follow(from);

        // the member, as the host app's member picker answers
        send.findViewById(R.id.vMemberLayout).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("memberId", 77L).putExtra("memberName", "Wang Fang").putExtra("age", 34).putExtra("sex", 1));
        // the department, from the picker that the section field opens
        send.findViewById(R.id.vSection).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ExpandableListView sections = (ExpandableListView) picker.findViewById(R.id.vSectionsListView);
        sections.performItemClick(null, 0, 0); // the group opens
        sections.performItemClick(null, 1, 0); // its department
        assertEquals("小儿内科", ((TextView) send.findViewById(R.id.vSection)).getText().toString());
        ((EditText) send.findViewById(R.id.vIllnessDesc)).setText("Headache for three days");
        send.findViewById(R.id.vSend).performClick();
        HostRun.waitUntil(send::isFinishing);
        assertTrue(HostRun.request("/2/consult/consult").body.contains("deptId=401"));

        Intent next;
        do {
            next = shadowOf(send).getNextStartedActivity();
        } while (next.getSerializableExtra(ParamKeys.CLASS_KEY) != ConversationListFragment.class);
        Activity listHost = HostRun.open(next);
        HostRun.waitUntil(() -> ((ConversationListFragment) HostRun.hosted(listHost)).conversations.size() > 0);
        ListView rows = (ListView) listHost.findViewById(R.id.vConversationLv);
        int headers = rows.getHeaderViewsCount();
        assertEquals(1, rows.getAdapter().getCount() - headers - rows.getFooterViewsCount());
        assertEquals("Headache for three days", texts(rows, R.id.vChatMsg).get(headers));
        // the doctor replies while the chat is closed: the row names him and shows his reply, from the message
        BackendStub.put("GET", "/1/consult/detail", 200, DETAIL);
        CCPCall.getDevice().deliver(doctorText("r0", "{\"type\":1,\"id\":3101,\"msg\":\"Drink more water\"}"));
        HostRun.waitUntil(() -> "Dr Li".equals(texts(rows, R.id.vChatName).get(headers))
                && "Drink more water".equals(texts(rows, R.id.vChatMsg).get(headers)));
        // the row follows each later reply, with its unread count, and keeps the doctor's account
        CCPCall.getDevice().deliver(doctorText("r2", "{\"type\":1,\"id\":3101,\"msg\":\"Take the pills\"}"));
        HostRun.waitUntil(() -> "Take the pills".equals(texts(rows, R.id.vChatMsg).get(headers)));
        ImConsultation row = ConsultationManager.getInstance(RuntimeEnvironment.getApplication()).getConsultation(3101);
        assertEquals(2, row.unReadNum);
        assertEquals("voip7", row.doctorSubAccountName);
        assertEquals(1, BackendStub.requests().stream().filter(r -> r.path.equals("/1/consult/detail")).count());

        String avatar = "http://api.consult.example/avatar/31.png";
        UserSession.getCurrentUser().avatarUrl = avatar; // the user's picture, as the host's profile has it
        shadowOf(rows).performItemClick(headers);
        Intent chat = shadowOf(listHost).getNextStartedActivity();
        assertEquals(InitiatorChatDetailFragment.class, chat.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(3101, ((ImConsultation) chat.getSerializableExtra("conversation")).id);
        Activity chatHost = HostRun.open(chat);
        // the chat of that consultation, its question first
        InitiatorChatDetailFragment chatScreen = HostRun.hosted(chatHost);
        HostRun.waitUntil(() -> chatScreen.messages.size() > 0);
        assertEquals(3101, chatScreen.conversation.id);
        assertEquals("Headache for three days", chatScreen.messages.get(0).content);
        assertEquals(avatar, chatScreen.messages.get(0).avatarUrl); // the user's own question, with his picture
        // and its row shows the question's text on screen
        HostRun.idle();
        ListView chatRows = (ListView) chatHost.findViewById(R.id.list);
        TextView question = (TextView) shownRow(chatRows, 0).findViewById(R.id.chatContentTv);
        assertTrue(question.isShown());
        assertEquals("Headache for three days", question.getText().toString());

        // the doctor answers through the IM: his answer gets a row, and the patient can write back
        BackendStub.put("GET", "/2/consult/authorization", 200, "{}");
        CCPCall.getDevice().deliver(doctorText("r1", "{\"type\":1,\"id\":3101,\"msg\":\"Rest well\"}"));
        HostRun.waitUntil(() -> chatScreen.messages.size() == 5
                && chatHost.findViewById(R.id.et_sendmessage).getVisibility() == View.VISIBLE);
        assertEquals("Drink more water", chatScreen.messages.get(2).content);
        assertEquals("Take the pills", chatScreen.messages.get(3).content);
        assertEquals("Rest well", chatScreen.messages.get(4).content);
        assertEquals("输入消息", String.valueOf(((EditText) chatHost.findViewById(R.id.et_sendmessage)).getHint()));
        // the doctor's texts carry no spinner or marker of a state, so that more than one row shows
        View reply = shownRow(chatRows, 4);
        assertFalse(reply.findViewById(R.id.vPBar).isShown() || reply.findViewById(R.id.stausIv).isShown()
                || reply.findViewById(R.id.vRedPoint).isShown());

        // reopened with the rating panel, the chat shows the answer, and the rating names its doctor
        ChatNavigator.openChat(listHost, PatientHost.USER_ID,
                ConsultationManager.getInstance(RuntimeEnvironment.getApplication()).getConsultation(3101), false, 1, null);
        Activity reopened = HostRun.follow(listHost);
        InitiatorChatDetailFragment again = HostRun.hosted(reopened);
        HostRun.waitUntil(() -> again.messages.size() == 5);
        assertEquals("Rest well", again.messages.get(4).content);
        reopened.findViewById(R.id.vSpecialPanel).performClick();
        Activity rating = HostRun.open(shadowOf(reopened).getNextStartedActivityForResult().intent);
        BackendStub.put("POST", "/1/consult/evaluate", 200, "{\"result\":1}");
        rating.findViewById(R.id.appraiseSubmitBtn).performClick();
        HostRun.waitUntil(() -> HostRun.requested("/1/consult/evaluate"));
        assertTrue(HostRun.request("/1/consult/evaluate").body.contains("doctorId=7"));
    }

    @Test
    public void aDoctorsPictureAndVoiceNoteReachTheChatOnceAndStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsultationManager store = ConsultationManager.getInstance(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.initDirectories(app); // where the library keeps attachments
        BackendStub.put("GET", "/1/consult/detail", 200, DETAIL);
        // The host hands two ordered broadcasts sent in one pass one pending result (the message's, and its
        // download's right after), so the news receivers are off while they come.
        List<Runnable> receivers = withoutNewsReceivers(app);
        // the first, while the consultation is not stored yet, fetches it
        CCPCall.getDevice().deliver(doctorFile("f1", "xray.jpg", "jpg"));
        HostRun.waitUntil(() -> store.getConsultation(3101) != null && "[图片]".equals(store.getConsultation(3101).recentMessage));
        CCPCall.getDevice().deliver(doctorFile("f2", "cough.amr", "amr"));
        HostRun.waitUntil(() -> "[语音]".equals(store.getConsultation(3101).recentMessage));
        receivers.forEach(Runnable::run);
        assertEquals(2, store.getConsultation(3101).unReadNum);
        assertEquals("voip7", store.getConsultation(3101).doctorSubAccountName);
        // each reaches an open chat once
        assertEquals(1, newMessageBroadcasts(app, "f1"));
        assertEquals(1, newMessageBroadcasts(app, "f2"));

        // the list's row follows the last; the chat, opened from it, shows both from the store
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openChatList(from);
        Activity listHost = HostRun.follow(from);
        HostRun.waitUntil(() -> ((ConversationListFragment) HostRun.hosted(listHost)).conversations.size() > 0);
        ListView rows = (ListView) listHost.findViewById(R.id.vConversationLv);
        int headers = rows.getHeaderViewsCount();
        assertEquals("[语音]", texts(rows, R.id.vChatMsg).get(headers));
        shadowOf(rows).performItemClick(headers);
        ListView chatRows = twoMessagesThePictureFirst(HostRun.open(shadowOf(listHost).getNextStartedActivity()));
        assertTrue(shownRow(chatRows, 1).findViewById(R.id.vVoiceLayout).isShown());
        // the voice note, not heard yet, carries its dot, which a tap that plays it takes away
        assertTrue(HostRun.reachable(shownRow(chatRows, 1).findViewById(R.id.vRedPoint)));
        shownRow(chatRows, 1).findViewById(R.id.vVoiceLayout).performClick();
        assertFalse(shownRow(chatRows, 1).findViewById(R.id.vRedPoint).isShown());
    }

    @Test
    public void aFileCarriedInATextIsStoredAndShownOnceAsArrivedWhenItsDownloadCameAndAsFailedWhenNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.initDirectories(app); // where the library keeps attachments
        BackendStub.put("GET", "/1/consult/detail", 200, DETAIL);
        String download = "/1/contact/consult/history_message/accessory/download";
        List<Runnable> receivers = withoutNewsReceivers(app);
        // the doctor's text carries a picture's file id, whose download comes
        BackendStub.put("POST", download, 200, ClinicChatTest.ONE_PIXEL_BITMAP);
        CCPCall.getDevice().deliver(doctorText("t1", "{\"type\":2,\"id\":3101,\"msg\":\"files/xray.bmp\"}"));
        HostRun.waitUntil(() -> storedState("t1") == 3);
        // the next one's download fails
        BackendStub.put("POST", download, 404, "");
        CCPCall.getDevice().deliver(doctorText("t2", "{\"type\":2,\"id\":3101,\"msg\":\"files/scan.bmp\"}"));
        HostRun.waitUntil(() -> storedState("t2") == 6);
        receivers.forEach(Runnable::run);

        // the chat shows the picture that came, and marks the other as failed
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openChat(from, PatientHost.USER_ID, ConsultationManager.getInstance(app).getConsultation(3101));
        Activity chatHost = HostRun.follow(from);
        ListView chatRows = twoMessagesThePictureFirst(chatHost);
        assertFailedMarkerShown(shownRow(chatRows, 1));

        // with the chat open, a voice note carried in a text keeps its one row, which reads its length once it came
        InitiatorChatDetailFragment chat = HostRun.hosted(chatHost);
        BackendStub.put("POST", download, 200, "x".repeat(6000)); // 3.74 s of AMR
        deliverBeforeItsDownload(doctorText("t3", "{\"type\":3,\"id\":3101,\"msg\":\"files/cough.amr\"}"));
        HostRun.waitUntil(() -> chat.messages.size() > 2 && chat.messages.get(chat.messages.size() - 1).state != 1);
        assertEquals(3, chat.messages.size());
        assertEquals("3\"", ((TextView) shownRow(chatRows, 2).findViewById(R.id.chatContentTv)).getText().toString());
        // and one whose download fails is marked as failed in its row
        BackendStub.put("POST", download, 404, "");
        deliverBeforeItsDownload(doctorText("t4", "{\"type\":3,\"id\":3101,\"msg\":\"files/cold.amr\"}"));
        HostRun.waitUntil(() -> chat.messages.size() > 3 && chat.messages.get(chat.messages.size() - 1).state != 1);
        assertEquals(4, chat.messages.size());
        assertFailedMarkerShown(shownRow(chatRows, 3));
    }

    @Test
    public void twoPicturesPickedForAQuestionShowOnItsForm() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openConversationSend(from);
        Activity send = HostRun.follow(from);
        assertFalse(send.findViewById(R.id.vPic).isShown());
        send.findViewById(R.id.vAddImageLayout).performClick();
        Intent album = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("image",
                new String[] { NewCaseFileTest.picture("red.png", Color.RED), NewCaseFileTest.picture("blue.png", Color.BLUE) }));
        ImageView first = (ImageView) send.findViewById(R.id.vPic);
        ImageView second = (ImageView) send.findViewById(R.id.vPic2);
        HostRun.waitUntil(() -> first.getDrawable() != null && second.getDrawable() != null);
        assertEquals(Color.RED, NewCaseFileTest.pixel(first));
        assertEquals(Color.BLUE, NewCaseFileTest.pixel(second));
        assertTrue(HostRun.reachable(first) && HostRun.reachable(second));
        assertFalse(send.findViewById(R.id.vPic3).isShown());
    }

    /** The row's failed marker shows its picture, at a size a finger can tap. */
    private static void assertFailedMarkerShown(View row) {
        ImageView marker = (ImageView) row.findViewById(R.id.stausIv);
        assertTrue(HostRun.reachable(marker) && marker.getDrawable() != null);
    }

    /** The rows of the chat, once it holds two messages; the first one's picture shows. */
    private static ListView twoMessagesThePictureFirst(Activity chatHost) {
        InitiatorChatDetailFragment chat = HostRun.hosted(chatHost);
        HostRun.waitUntil(() -> chat.messages.size() == 2);
        ListView chatRows = (ListView) chatHost.findViewById(R.id.list);
        ImageView picture = (ImageView) shownRow(chatRows, 0).findViewById(R.id.pictureIv);
        assertTrue(picture.isShown() && picture.getDrawable() != null);
        return chatRows;
    }

    /** The stored state of a message of consultation 3101, -1 before it is stored. */
    private static int storedState(String messageId) {
        for (com.jalroza.consultantionsdk.model.ChatMessage m : ImSqlManager.getInstance().getMessagesByConsultation("3101")) {
            if (messageId.equals(m.messageId)) {
                return m.imState;
            }
        }
        return -1;
    }

    /**
     * Delivers a text to the open chat and lets the main looper handle it while no other thread can post
     * to it: the host hands a receiver one pending result for two ordered broadcasts posted before it runs,
     * so the chat takes the message's broadcast before its download's answer can post the next.
     */
    private static void deliverBeforeItsDownload(IMTextMsg msg) {
        CCPCall.getDevice().deliver(msg);
        synchronized (Looper.getMainLooper().getQueue()) {
            HostRun.idle();
        }
    }

    /** Unregisters the receivers of the IM's news (chats, circle, groups); each returned step registers one again. */
    private static List<Runnable> withoutNewsReceivers(Application app) {
        List<Runnable> again = new ArrayList<Runnable>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            boolean news = false;
            for (Iterator<String> a = w.intentFilter.actionsIterator(); a != null && a.hasNext(); ) {
                news |= a.next().contains(".chat.initiator.action.IM_NEWS_");
            }
            if (news) {
                app.unregisterReceiver(w.broadcastReceiver);
                again.add(() -> app.registerReceiver(w.broadcastReceiver, w.intentFilter));
            }
        }
        return again;
    }

    /** How many of the IM's news broadcasts carried the message as a new one (a download's end is its state). */
    private static int newMessageBroadcasts(Application app, String messageId) {
        int found = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            Object m = i.getSerializableExtra("IMChatMessageDetail");
            if (m instanceof com.jalroza.consultantionsdk.model.ChatMessage
                    && messageId.equals(((com.jalroza.consultantionsdk.model.ChatMessage) m).messageId)
                    && ((com.jalroza.consultantionsdk.model.ChatMessage) m).direction == 1
                    && IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE").equals(i.getAction())) {
                found++;
            }
        }
        return found;
    }

    /** The consultation as the server's detail gives it: its doctor, no recent message. */
    private static final String DETAIL = "{\"id\":3101,\"userId\":31,\"doctorId\":7,\"doctorName\":\"Dr Li\","
            + "\"doctorSubAccountName\":\"voip7\"}";

    /** A picture or voice note of the doctor's for consultation 3101, from a file of the app's cache. */
    private static IMAttachedMsg doctorFile(String id, String name, String ext) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ImSessionTest.attachment(id, "voip7", PatientHost.IM_ACCOUNT, file, ext, "3101");
    }

    /** A text of the doctor's to the user's IM account. */
    private static IMTextMsg doctorText(String id, String json) {
        return textFrom("voip7", id, json);
    }

    private static IMTextMsg systemMessage(String id, String json) {
        return textFrom("sys", id, json);
    }

    /** A text from the sender to the user's IM account. */
    private static IMTextMsg textFrom(String sender, String id, String json) {
        IMTextMsg msg = new IMTextMsg();
        msg.setMsgId(id);
        msg.setSender(sender);
        msg.setReceiver(PatientHost.IM_ACCOUNT);
        msg.setMessage(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        msg.setDateCreated(String.valueOf(System.currentTimeMillis()));
        return msg;
    }

    /** The row at a position, scrolled into view as a user would. */
    private static View shownRow(ListView list, int position) {
        list.setSelection(position);
        HostRun.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> texts(ListView list, int id) {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(id);
            found.add(text == null ? null : text.getText().toString());
        }
        return found;
    }

    @Test
    public void twoSystemMessagesAreListedAsBulletins() throws Exception {
        // one at a time, as the device hands them on
        CCPCall.getDevice().deliver(systemMessage("s1",
                "{\"type\":7,\"msg\":\"Clinic closed on Monday\",\"doctor\":{\"name\":\"Dr Li\"}}"));
        HostRun.idle();
        CCPCall.getDevice().deliver(systemMessage("s2",
                "{\"type\":7,\"msg\":\"Flu shots from May\",\"doctor\":{\"name\":\"Dr Xu\"}}"));
        HostRun.idle();
        // the user's bulletin session, which the bulletin list marks read
        ConsultationManager store = ConsultationManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, store.getConsultation(-PatientHost.USER_ID).unReadNum);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openBulletinList(from);
        Activity host = HostRun.follow(from);
        ListView list = (ListView) host.findViewById(R.id.vBulletinList);
        List<String> shown = texts(list, R.id.vChatMsg);
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Clinic closed on Monday") && shown.contains("Flu shots from May"));
        assertEquals(0, store.getConsultation(-PatientHost.USER_ID).unReadNum);
    }

    @Test
    public void aSentPictureShowsItsImageAndAFailedTextItsResendMarker() throws Exception {
        // a consultation of a partner channel, whose messages go out through the backend
        ImConsultation open = new ImConsultation();
        open.id = 3102;
        open.userId = PatientHost.USER_ID;
        open.channelName = "clinic";
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rash.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openChat(from, PatientHost.USER_ID, open);
        Activity chatHost = HostRun.follow(from);
        InitiatorChatDetailFragment chat = HostRun.hosted(chatHost);

        // a picture from the album goes out
        BackendStub.put("POST", "/1/consult/message/send", 200, "{}");
        chatHost.findViewById(R.id.btn_picture).performClick();
        Intent album = shadowOf(chatHost).getNextStartedActivityForResult().intent;
        shadowOf(chatHost).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("image", new String[] { picture.getPath() }));
        HostRun.waitUntil(() -> chat.messages.size() == 1 && chat.messages.get(0).state == 0);
        // a text, which the server refuses
        BackendStub.put("POST", "/1/consult/message/send", 500, "{}");
        ((EditText) chatHost.findViewById(R.id.et_sendmessage)).setText("Is it an allergy?");
        chatHost.findViewById(R.id.btn_send).performClick();
        HostRun.waitUntil(() -> chat.messages.size() == 2 && chat.messages.get(1).state == 2);
        ListView rows = (ListView) chatHost.findViewById(R.id.list);
        ImageView shown = (ImageView) shownRow(rows, 0).findViewById(R.id.pictureIv);
        assertTrue(shown.isShown() && shown.getDrawable() != null);
        View text = shownRow(rows, 1);
        assertEquals("Is it an allergy?", ((TextView) text.findViewById(R.id.chatContentTv)).getText().toString());
        assertFailedMarkerShown(text);
    }
}
