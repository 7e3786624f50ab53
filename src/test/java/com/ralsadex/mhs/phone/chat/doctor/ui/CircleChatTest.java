package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.app.DrProInitHelper;
import com.ralsadex.fortunedrpro.user.ui.QrCodeFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.fortunedrpro.circle.ui.CircleDoctorFragment;
import com.ralsadex.fortunedrpro.circle.ui.CircleNavigator;
import com.ralsadex.fortunedrpro.msg.ConsultListFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.stub.backend.BackendStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;


/**
 * A colleague's and a group's texts, handed in through the IM SDK,
 * show as their own text in the chat that the circle opens; the doctor's reply empties the input
 * box and goes to the chat's colleague, group or consultation group; a picture sent to the colleague
 * shows in the chat, as do his picture and voice note; a group text copies on a long press.
 * The circle tab then lists the conversation, and its row opens the chat again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CircleChatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
    }

    @After
    public void tearDown() throws Exception {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    /** The visible texts under a view, one a line. */
    public static String screen(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(screen(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The circle tab, as the main screen shows it, lists the recent sessions of the doctor's
     * IM account; the named one's row opens its chat.
     */
    public static Activity openFromCircleTab(String name) {
        Activity tab = HostRun.host(CircleDoctorFragment.class, null);
        ListView rows = (ListView) tab.findViewById(com.ralsadex.fortunedrpro.R.id.doctorListView);
        HostRun.waitUntil(() -> screen(rows).contains(name));
        // the tab's shortcuts stay on screen above the listed conversations
        assertTrue(tab.findViewById(com.ralsadex.fortunedrpro.R.id.textView5).getHeight() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof SessionInfo && name.equals(((SessionInfo) row).name)) {
                rows.performItemClick(null, i, 0);
                return HostRun.follow(tab);
            }
        }
        throw new AssertionError(name + " has no row");
    }

    /** The unread dot of the named conversation's row on the circle tab. */
    private static View circleTabDot(String name) {
        Activity tab = HostRun.host(CircleDoctorFragment.class, null);
        ListView rows = (ListView) tab.findViewById(com.ralsadex.fortunedrpro.R.id.doctorListView);
        HostRun.waitUntil(() -> screen(rows).contains(name));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (screen(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i).findViewById(com.ralsadex.fortunedrpro.R.id.vDoctorRedPoint);
            }
        }
        throw new AssertionError(name + " has no row");
    }

    /** The doctor types a reply and taps send; what the input box holds then. */
    private static String reply(Activity chat, String text) {
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        HostRun.idle();
        return input.getText().toString();
    }

    /** The circle's friend list (the one friend Dr Wu, d8) and his chat, opened from his row. */
    private static Activity openColleaguesChat() {
        BackendStub.put("POST", "/1/friend/list", 200, "[{\"name\":\"Dr Wu\",\"friendUserId\":\"8\",\"voipId\":\"d8\"}]");
        BackendStub.put("POST", "/1/friend/detail", 200, "{\"isFriend\":1}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startFriendList(from);
        Activity friends = HostRun.follow(from);
        ListView rows = (ListView) friends.findViewById(com.ralsadex.fortunedrpro.R.id.country_lvcountry);
        HostRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        return HostRun.follow(friends);
    }

    @Test
    public void aColleaguesTextShowsItsNotificationClearsAndTheReplyEmptiesTheInput() throws Exception {
        Device device = ImSessionTest.logIn(app);
        BackendStub.put("POST", "/1/friend/by_voip", 200, "{\"userId\":8,\"name\":\"Dr Wu\",\"voipId\":\"d8\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a colleague whose chat the doctor has had before: the chat manager looks every sender up as
        // a group (its session check is a hidden string), so the notification names a known member
        com.jalroza.messaging.model.MemberInfo wu = new com.jalroza.messaging.model.MemberInfo();
        wu.userId = 8;
        wu.name = "Dr Wu";
        wu.voipId = "d8";
        ImDao.getInstance().saveMember(wu);

        device.deliver(ImSessionTest.text("m1", "d8", ImSessionTest.ME,
                "{\"type\":102,\"msg\":\"{\\\"name\\\":\\\"Dr Wu\\\",\\\"msgBody\\\":\\\"Can you see my patient?\\\"}\"}"));
        HostRun.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        View dot = circleTabDot("Dr Wu");
        assertTrue(HostRun.reachable(dot)); // his one unread text marks his row
        // the tab is left before his next messages, whose broadcasts would reach its receiver at once (see withoutNewsNotifier)
        Activity tab = (Activity) dot.getContext();
        tab.getFragmentManager().beginTransaction().remove(HostRun.hosted(tab)).commitNow();
        // then his picture and voice note, fetched to the card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.initDirectories(app);
        Runnable notifier = ImSessionTest.withoutNewsNotifier(app);
        File picture = picture("xray.png");
        File note = voiceNote("note");
        device.deliver(ImSessionTest.attachment("m5", "d8", ImSessionTest.ME, picture, "png", null));
        HostRun.waitUntil(() -> device.getConfirmedIds().contains("m5"));
        device.deliver(ImSessionTest.attachment("m6", "d8", ImSessionTest.ME, note, "", null));
        HostRun.waitUntil(() -> device.getConfirmedIds().contains("m6"));
        notifier.run();

        // the circle tab marks his conversation as unread
        assertTrue(HostRun.reachable(circleTabDot("Dr Wu")));
        Activity chat = openColleaguesChat();
        HostRun.waitUntil(() -> screen(chat.findViewById(R.id.list)).contains("Can you see my patient?"));
        // both show; the voice note played leaves its playing state when it ends
        assertReceivedPictureAndVoice(chat);
        ChatCircleFragment fragment = HostRun.hosted(chat);
        row(chat, 2).findViewById(R.id.vVoiceLayout).performClick();
        HostRun.waitUntil(() -> fragment.messages.get(2).status == 0);

        assertFalse(screen(chat.findViewById(R.id.list)).contains("{"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // the input bar sits at the bottom of the screen; an empty box offers 更多, a typed text 发送
        View bar = chat.findViewById(R.id.bar_bottom);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(bar.getRootView().getHeight(), at[1] + bar.getHeight());
        assertFalse(chat.findViewById(R.id.btn_send).isShown());
        assertTrue(chat.findViewById(R.id.vMoreBtn).isShown());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Tomorrow at 9");
        assertTrue(screen(bar).contains(chat.getString(R.string.tap_btn_send)));
        assertEquals("", reply(chat, "Tomorrow at 9"));
        assertTrue(screen(chat.findViewById(R.id.list)).contains("Tomorrow at 9"));
        assertEquals(1, device.getSentMessages().size());
        assertEquals("d8", device.getSentMessages().get(0).getReceiver());

        // a picture from the gallery goes to him and shows in the chat from its local copy
        chat.findViewById(R.id.vPicBtn).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        HostRun.waitUntil(() -> device.getSentMessages().size() == 2);
        ListView list = (ListView) chat.findViewById(R.id.list);
        ImageView shown = (ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.pictureIv);
        assertNotNull(shown.getDrawable());

        assertFalse(circleTabDot("Dr Wu").isShown()); // read now
        Activity again = openFromCircleTab("Dr Wu");
        HostRun.waitUntil(() -> rows(again).contains("Tomorrow at 9"));
        assertTrue(rows(again).contains("Can you see my patient?"));
        assertReceivedPictureAndVoice(again);
    }

    /**
     * The system brings a colleague's chat back in a new process, before the user service has
     * bound: it opens under his name.
     */
    @Test
    public void aColleaguesChatRestoredBeforeTheUserServiceBindsOpens() {
        BackendStub.put("POST", "/1/friend/detail", 200, "{\"isFriend\":1}");
        SessionInfo wu = new SessionInfo();
        wu.name = "Dr Wu";
        wu.friendUserId = "8";
        wu.voipId = "d8";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startDoctorCircle(from, wu, 1, "Dr Wu");
        Intent restored = shadowOf(from).getNextStartedActivity();
        HostRun.forgetProcess(); // a new process: its start binds the user service, which answers later
        new DrProInitHelper().init(app);
        Activity chat = HostRun.open(restored);
        assertEquals("Dr Wu", ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString());
    }

    /** A chat opened without its colleague's session opens, with no name in its title. */
    @Test
    public void aChatOpenedWithoutItsSessionOpens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorNavigator.startDoctorCircle(from, null, 1, "Dr Wu");
        Activity chat = HostRun.follow(from);
        assertEquals("", ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString());
    }

    /** A small picture in the app's cache folder. */
    static File picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** A voice note of one second in the app's cache folder. */
    static File voiceNote(String name) throws Exception {
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write(new byte[6 + 32 * 50]); // one second of speech after the header
        }
        return note;
    }

    /** The chat's row at a position, as its adapter draws it. */
    static View row(Activity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of all the chat's rows. */
    private static String rows(Activity chat) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount(); i++) {
            all.append(screen(row(chat, i)));
        }
        return all.toString();
    }

    /** The second and third rows: a received picture drawn from its file, then a one-second voice note. */
    private static void assertReceivedPictureAndVoice(Activity chat) {
        assertNotNull(((ImageView) row(chat, 1).findViewById(R.id.pictureIv)).getDrawable());
        assertTrue(screen(row(chat, 2)).contains("1\""));
    }

    @Test
    public void aGroupMembersTextShowsInTheGroupChat() {
        Device device = ImSessionTest.logIn(app);
        BackendStub.put("POST", "/1/discuss_group/list", 200, "[{\"name\":\"Heart team\",\"pushGroupId\":\"g100\",\"memberCount\":2}]");
        BackendStub.put("POST", "/1/discuss_group/detail/by_conect_group", 200, "{\"id\":5,\"name\":\"Heart team\",\"creatorId\":7,"
                + "\"memberCount\":2,\"pushGroupId\":\"g100\",\"memberVoList\":[{\"userId\":7,\"name\":\"Dr Li\",\"voipId\":\"voip7\"},"
                + "{\"userId\":8,\"name\":\"Dr Wu\",\"voipId\":\"d8\"}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startCircleGroupList(from);
        Activity groups = HostRun.follow(from);
        ListView rows = (ListView) groups.findViewById(com.ralsadex.fortunedrpro.R.id.doctorListView);
        HostRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Activity chat = HostRun.follow(groups);

        device.deliver(ImSessionTest.text("m2", "d8", "g100", "{\"type\":1,\"msg\":\"Meeting at 3\"}"));
        HostRun.waitUntil(() -> screen(chat.findViewById(R.id.list)).contains("Meeting at 3"));
        row(chat, 0).findViewById(R.id.chatContentTv).performLongClick(); // copies it
        assertEquals("Meeting at 3", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        device.deliver(ImSessionTest.text("m3", "d8", "g100", "{\"type\":105,\"action\":1,\"msg\":\"Dr Zhao joined the group\"}"));
        HostRun.waitUntil(() -> screen(chat.findViewById(R.id.list)).contains("Dr Zhao joined the group"));
        assertFalse(screen(chat.findViewById(R.id.list)).contains("{"));

        assertFalse(chat.findViewById(R.id.btn_send).isShown()); // 发送 shows once text is typed
        assertEquals("", reply(chat, "I will be there"));
        assertTrue(screen(chat.findViewById(R.id.list)).contains("I will be there"));
        assertEquals("g100", device.getSentMessages().get(0).getReceiver());

        Activity again = openFromCircleTab("Heart team");
        HostRun.waitUntil(() -> screen(again.findViewById(R.id.list)).contains("Meeting at 3"));
    }

    /** A room consultation opened from its row, with the record card the patient authorised. */
    @Test
    public void aConsultationWithARecordCardShowsAndTheReplyGoesToItsGroup() throws Exception {
        Device device = ImSessionTest.logIn(app);
        ImConsultation c = new ImConsultation();
        c.id = 60;
        c.userId = 7;
        c.doctorId = 7;
        c.patientId = 9;
        c.nickName = "Zhang San";
        c.question = "My knee hurts";
        c.groupID = "g60";
        c.memberId = 31;
        c.memberName = "Li Si";
        c.authorization = 1;
        ImDao.getInstance().deleteConsultation(60);
        ImDao.getInstance().insertConsultation(c);
        ImDao.getInstance().saveLatestMessage("60", "60", "My knee hurts", 0, System.currentTimeMillis());

        Intent extras = new Intent().putExtra("TYPE", 1).putExtra("patientId", 9L).putExtra("patientName", "Zhang San");
        Activity room = HostRun.host(ConsultListFragment.class, extras);
        ListView rows = (ListView) room.findViewById(R.id.listView1);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Activity chat = HostRun.follow(room);
        ListView messages = (ListView) chat.findViewById(R.id.list);
        HostRun.waitUntil(() -> screen(messages).contains("My knee hurts"));
        assertEquals(2, messages.getChildCount()); // the question and the record card
        // the shown tab's word is not drawn on its own colour: the coloured view shows as its indicator
        TextView word = (TextView) chat.findViewById(R.id.vMenu2Txt);
        View behind = word;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        assertNotEquals(word.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor());
        assertTrue(screen(messages).contains("Li Si")); // the record card's member

        assertFalse(chat.findViewById(R.id.btn_send).isShown()); // 发送 shows once text is typed
        assertEquals("", reply(chat, "Since when?"));
        assertTrue(screen(messages).contains("Since when?"));
        assertEquals("g60", device.getSentMessages().get(0).getReceiver());

        // 更多's 历史病历 opens the patient's case files
        chat.findViewById(R.id.vMoreBtn).performClick();
        assertTrue(screen(chat.findViewById(R.id.vMoreLayout)).contains("历史病历\n"));
        chat.findViewById(R.id.vHistoryBtn).performClick();
        Intent files = shadowOf(chat).getNextStartedActivity();
        assertEquals(CaseFileListFragment.class, files.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals(9L, files.getLongExtra("patientId", 0));
    }

    /**
     * From a colleague's chat the doctor refers one of his patients to him (the picker keeps
     * only that patient's row and hands him back to the chat), and the "+" menu's add doctor leaves the
     * chat for that colleague's card with its add control, its add patient for the doctor's QR page.
     */
    @Test
    public void aPatientReferredFromAColleaguesChatComesBackToItAndTheMenuAddsADoctor() throws Exception {
        ImSessionTest.logIn(app);
        BackendStub.put("POST", "/1/patient/group_list/all", 200, "{\"updateTime\":\"0\",\"data\":["
                + "{\"patientId\":41,\"name\":\"Wang Fang\",\"sex\":1,\"age\":30},{\"patientId\":42,\"name\":\"Zhou Jie\",\"sex\":0,\"age\":40}]}");
        BackendStub.put("POST", "/1/doctor/referral/request", 200, "[]");
        Activity chat = openColleaguesChat();
        ChatCircleFragment fragment = HostRun.hosted(chat);
        HostRun.waitUntil(() -> fragment.isFriend);

        chat.findViewById(R.id.referredPtBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = HostRun.open(new Intent(pick.intent));
        ListView patients = (ListView) picker.findViewById(com.ralsadex.fortunedrpro.R.id.country_lvcountry);
        HostRun.waitUntil(() -> patients.getAdapter() != null && patients.getAdapter().getCount() == 2);
        patients.performItemClick(null, 1, 1);
        HostRun.waitUntil(picker::isFinishing);
        assertEquals("8", HostRun.request("/1/doctor/referral/request").params().get("doctorUserId"));
        assertEquals("42", HostRun.request("/1/doctor/referral/request").params().get("patientUserId"));
        assertEquals(1, patients.getAdapter().getCount());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(fragment.messages.get(fragment.messages.size() - 1).extraJson.contains("\"patientId\":42"));
        HostRun.idle();
        assertTrue(screen(chat.findViewById(R.id.list)), screen(chat.findViewById(R.id.list)).contains("Zhou Jie\n40岁,"));

        chat.findViewById(R.id.patienInfoIv).performClick();
        fragment.popupMenu.getContentView().findViewById(R.id.vAddDoctor).performClick();
        Intent added = shadowOf(chat).getNextStartedActivity();
        assertEquals(DoctorNavigator.ACTION_FRIEND_DETAIL, added.getAction());
        assertEquals("8", added.getStringExtra("friend_info"));
        assertEquals(1, added.getIntExtra("friend_type", 0)); // the card's add control shows
        assertTrue(chat.isFinishing());
        // add patient: the doctor's QR page, for a certified doctor
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"id\":7,\"name\":\"Dr Li\"}}");
        HostRun.waitUntil(() -> UserInfoCache.getInstance(app).getDoctorInfo() != null);
        fragment.popupMenu.getContentView().findViewById(R.id.vAddPatient).performClick();
        assertEquals(QrCodeFragment.class, shadowOf(chat).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
    }
}
