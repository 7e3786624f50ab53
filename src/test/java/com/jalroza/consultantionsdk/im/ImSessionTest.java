/*
 * These tests cover the IM session that opens by itself after the doctor's app login. They check
 * logout, the storing of patient and group messages in ImDao, and the news broadcasts with the
 * prefixed IM_NEWS_RECIVE action. They also check attachment downloads into a consultation's
 * folder, sending texts and voice notes through FileDownloadHelper, and disconnects by network
 * loss or kick-off. Most tests call logIn, which polls SecondaryCcpManager until STATE_CONNECTED3
 * and returns CCPCall's device. Messages are built with text or attachment and injected through
 * device.deliver; the test then polls the broadcasts or the store. logIn, text, attachment and
 * withoutNewsNotifier are public static so other tests, such as VoipCallTest, share them.
 */
package com.jalroza.consultantionsdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.jalroza.chat.FileDownloadHelper;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.doctor.ChatLoginService;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.mgr.UserMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The IM session that the app's login opens,
 * messages that arrive from patients and groups, messages the doctor sends, being kicked off.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {

    /**
     * The patient's IM account: the sender of incoming patient messages and the receiver of sent
     * ones.
     */
    static final String PATIENT = "p9";
    /** the doctor's IM account: the one initSession takes as voipAccount (the login's sub account name) */
    public static final String ME = "voip7";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The action carries the app's package prefix, so matching it picks only the news broadcasts
     * out of everything recorded. The first test also expects AppConfig.voipAppId to equal it.
     */
    private final String news = IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE");

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
    }

    /** The doctor logs in to the app (HostRun.logIn); the test waits for the IM session that follows by itself. */
    public static Device logIn(Application app) {
        HostRun.logIn();
        // Login finishes before the IM session is up, so the state is polled. The assertion after
        // the wait fails the test if the 10 s limit of waitFor ran out.
        HostRun.waitFor(() -> SecondaryCcpManager.getInstance(app).getState() == SecondaryCcpManager.STATE_CONNECTED3);
        assertEquals(SecondaryCcpManager.STATE_CONNECTED3, SecondaryCcpManager.getInstance(app).getState());
        // Tests deliver incoming messages into this device and read sent messages and confirmed
        // ids back from it.
        return CCPCall.getDevice();
    }

    private Device logIn() {
        return logIn(app);
    }

    /**
     * Message bodies travel as Base64 of UTF-8 JSON. decode reverses this for what the app sends,
     * as aSentTextGoesOutEncodedAndIsMarkedSent checks.
     */
    private static String encode(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject decode(String wire) {
        return JsonParser.parseString(new String(Base64.getDecoder().decode(wire), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private List<Intent> newsBroadcasts() {
        List<Intent> found = new ArrayList<Intent>();
        // Robolectric keeps every broadcast sent during the test, so the list only grows, and
        // tests compare its total size.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (news.equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    public static IMTextMsg text(String id, String from, String to, String json) {
        IMTextMsg msg = new IMTextMsg();
        msg.setMsgId(id);
        msg.setSender(from);
        msg.setReceiver(to);
        // Encoded the same way the app's outgoing texts are, so the app reads the body as it would
        // its own.
        msg.setMessage(encode(json));
        // The creation time as epoch milliseconds in a string.
        msg.setDateCreated(String.valueOf(System.currentTimeMillis()));
        return msg;
    }

    /** An attachment from the sender, fetched from the file (a voice note comes with no extension). */
    public static IMAttachedMsg attachment(String id, String from, String to, File file, String ext, String userData) {
        IMAttachedMsg msg = new IMAttachedMsg();
        msg.setMsgId(id);
        msg.setSender(from);
        msg.setReceiver(to);
        // A file URI with a fileName query, e.g. file:/…/scan.jpg?fileName=scan.jpg. The image
        // test expects the downloaded copy to be named scan.jpg, as in the query.
        msg.setFileUrl(file.toURI() + "?fileName=" + file.getName());
        msg.setExt(ext);
        // The tests pass the consultation id "42" as user data, and the image test finds the file
        // under consult dir/42/.
        msg.setUserData(userData);
        return msg;
    }

    @Test
    public void theAppsLoginOpensTheImSessionAndItsLogoutEndsIt() {
        Device device = logIn();
        assertNotNull(device);
        assertTrue(device.isConnected());
        // Values from HostRun.INFO: doctor id 7 and sub account name voip7.
        assertEquals(7L, AppConfig.ownerId);
        assertEquals(ME, AppConfig.voipAccount);
        assertEquals(news, AppConfig.voipAppId);

        final int[] code = {-1};
        // The logout result code is captured but never checked; the test waits on the session
        // state instead.
        UserMgr.getInstance(app).logout(result -> code[0] = result);
        HostRun.waitFor(() -> SecondaryCcpManager.getInstance(app).getState() == SecondaryCcpManager.STATE_IDLE);

        assertEquals(SecondaryCcpManager.STATE_IDLE, SecondaryCcpManager.getInstance(app).getState());
        assertNull(CCPCall.getDevice());
        assertEquals("", AppConfig.voipAccount);
    }

    @Test
    public void aPatientsMessageIsStoredAndNotified() throws Exception {
        Device device = logIn();
        ImConsultation c = new ImConsultation();
        c.id = 42;
        c.userId = 7;
        c.doctorId = 7;
        c.patientId = 9;
        c.nickName = "Zhang San";
        c.doctorSubAccountName = ME;
        // The consultation is stored before the message arrives. As the last assertion checks,
        // /1/consult/detail is then never requested.
        ImDao.getInstance().insertConsultation(c);

        device.deliver(text("m1", PATIENT, ME,
                "{\"id\":42,\"type\":1,\"msg\":\"Is it serious?\",\"patient\":{\"patientId\":9,\"name\":\"Zhang San\"}}"));
        HostRun.waitFor(() -> !newsBroadcasts().isEmpty());

        List<ChatMessage> stored = ImDao.getInstance().getMessages("42");
        assertEquals(1, stored.size());
        assertEquals("Is it serious?", stored.get(0).messageContent);
        assertEquals(PATIENT, stored.get(0).sender);
        assertEquals("Is it serious?", ImDao.getInstance().getLatestMessage("42").msg);
        assertEquals(1, newsBroadcasts().size());
        Intent news = newsBroadcasts().get(0);
        // For a patient message the groupId extra holds the sender, p9, not the consultation id.
        assertEquals(PATIENT, news.getStringExtra("groupId"));
        assertEquals(42, ((ChatMessage) news.getSerializableExtra("IMChatMessageDetailV2")).consultantionId);
        // the app's news receiver turns it into a notification with the patient's name
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title is the patient's name, Zhang San, which both the stored consultation and the
        // message body carry.
        assertEquals("Zhang San", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
        assertTrue(BackendStub.requests().stream().noneMatch(r -> r.path.equals("/1/consult/detail")));
    }

    @Test
    public void aMessageOfAnUnknownConsultationLoadsItFromTheBackend() {
        Device device = logIn();
        // Two news broadcasts are expected, so the notifier is taken off; the Runnable that would
        // restore it is dropped.
        withoutNewsNotifier(app);
        BackendStub.put("GET", "/1/consult/detail", 200, "{\"id\":42,\"userId\":9,\"doctorId\":7,\"nickName\":\"Zhang San\","
                + "\"userSubAccountName\":\"p9\",\"question\":\"Headache\"}");

        device.deliver(text("m1", PATIENT, ME, "{\"id\":42,\"type\":1,\"msg\":\"Is it serious?\"}"));
        // Both the consultation fetched from the backend and the second broadcast arrive
        // asynchronously, so the wait covers both.
        HostRun.waitFor(() -> ImDao.getInstance().getConsultation(42) != null && newsBroadcasts().size() >= 2);

        // The id from the message body, 42, goes out as the id query parameter.
        assertEquals("42", HostRun.request("/1/consult/detail").params().get("id"));
        ImConsultation c = ImDao.getInstance().getConsultation(42);
        assertEquals("Zhang San", c.nickName);
        assertEquals(9, c.patientId);
        // The reply's userId 9 is stored as patientId, and userId becomes 7, the doctor's id from
        // the login.
        assertEquals(7, c.userId);
        assertEquals("voip7", c.doctorSubAccountName); // the login's sub account name, as the chat screens stamp it
        // One message yields two broadcasts; the consultation id is read from the second.
        assertEquals(2, newsBroadcasts().size());
        assertEquals(42, ((ChatMessage) newsBroadcasts().get(1).getSerializableExtra("IMChatMessageDetailV2")).consultantionId);
    }

    /**
     * Robolectric gives an ordered broadcast's receiver its pending result when the broadcast is
     * queued, so two queued at once to one receiver end the same one twice (a device hands them
     * over one after the other). Where a test queues two, the app's notifier, which ChatNotifyTest
     * covers, is taken off; what it returns puts the notifier back.
     */
    public static Runnable withoutNewsNotifier(Application app) {
        // Searches the receivers registered on the application for the ChatDoctorNotify instance.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof com.ralsadex.mhs.phone.chat.doctor.ChatDoctorNotify) {
                app.unregisterReceiver(w.broadcastReceiver);
                // The Runnable registers the same receiver again with its original filter.
                return () -> app.registerReceiver(w.broadcastReceiver, w.intentFilter);
            }
        }
        // No notifier was registered, so there is nothing to restore.
        return null;
    }

    @Test
    public void aGroupMessageLoadsItsGroupFromTheBackend() {
        Device device = logIn();
        // The reply's pushGroupId g12 matches the message's receiver, and member voip7 is the
        // logged-in doctor.
        BackendStub.put("POST", "/1/discuss_group/detail/by_conect_group", 200, "{\"id\":5,\"name\":\"Cardiology\",\"creatorId\":7,"
                + "\"memberCount\":2,\"pushGroupId\":\"g12\",\"memberVoList\":[{\"userId\":7,\"name\":\"Dr Li\",\"voipId\":\"voip7\"},"
                + "{\"userId\":8,\"name\":\"Dr Wu\",\"voipId\":\"d8\"}]}");

        // From d8 to g12 with no consultation id in the body; the message is filed under the group
        // id g12.
        device.deliver(text("m2", "d8", "g12", "{\"type\":1,\"msg\":\"Meeting at 3\"}"));
        // Done once the group has been fetched and stored.
        HostRun.waitFor(() -> ImDao.getInstance().hasGroup("g12"));

        assertTrue(ImDao.getInstance().hasGroup("g12"));
        assertEquals("Cardiology", ImDao.getInstance().getGroup("g12").name);
        assertEquals(1, ImDao.getInstance().getMessages("g12").size());
        assertTrue(HostRun.request("/1/discuss_group/detail/by_conect_group").body.contains("groupId=g12"));
        for (Intent i : newsBroadcasts()) {
            assertEquals("g12", i.getStringExtra("groupId"));
        }
        // The notifier is still registered here, and the one group message gives two broadcasts,
        // each with groupId g12.
        assertEquals(2, newsBroadcasts().size());
        // a text with no type, after a case file, is the group's latest message as any text is
        withoutNewsNotifier(app);
        // m5 and m6 are queued back to back without waiting, which is why the notifier was taken
        // off first.
        device.deliver(text("m5", "d8", "g12", "{\"type\":4,\"msg\":\"\"}"));
        device.deliver(text("m6", "d8", "g12", "{\"msg\":\"Room 4\"}"));
        // One broadcast per message brings the total from 2 to 4.
        HostRun.waitFor(() -> newsBroadcasts().size() == 4);
        assertEquals("Room 4", ImDao.getInstance().getLatestMessage("g12").msg);
    }

    @Test
    public void aPatientsImageIsDownloadedIntoTheConsultationsFolder() throws Exception {
        // External storage is marked mounted so initDirectories can set up the consultation
        // folders before the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.initDirectories(app);
        Device device = logIn();
        withoutNewsNotifier(app);
        File sent = new File(app.getCacheDir(), "scan.jpg");
        FileOutputStream out = new FileOutputStream(sent);
        // Four bytes, so a copy of length 4 shows the whole file was fetched.
        out.write(new byte[] {1, 2, 3, 4});
        out.close();
        device.deliver(attachment("m3", PATIENT, ME, sent, "jpg", "42"));
        // The device lists m3 once the app confirms it, and the file checks below follow that
        // confirmation.
        HostRun.waitFor(() -> device.getConfirmedIds().contains("m3"));

        // The consult dir, then the user data 42, then the name from the fileName query.
        File local = new File(StoragePaths.getConsultDir() + "/42/scan.jpg");
        assertTrue(local.exists());
        assertEquals(4, local.length());
        ChatMessage stored = ImDao.getInstance().getMessages("42").get(0);
        assertEquals(2, stored.type);
        // The stored row and the last broadcast both carry state 3, so that broadcast came after
        // the state was updated.
        assertEquals(3, stored.imState);
        Intent last = newsBroadcasts().get(newsBroadcasts().size() - 1);
        assertEquals(3, ((ChatMessage) last.getSerializableExtra("IMChatMessageDetailV2")).imState);
    }

    @Test
    public void anAttachmentThatCannotBeFetchedIsMarkedFailed() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.initDirectories(app);
        Device device = logIn();
        withoutNewsNotifier(app);
        // gone.jpg is never written, so fetching its URI fails.
        device.deliver(attachment("m4", PATIENT, ME, new File(app.getCacheDir(), "gone.jpg"), "jpg", "42"));
        // The wait needs state 6 as well as the row, so it ends only after the failed fetch is
        // recorded.
        HostRun.waitFor(() -> ImDao.getInstance().getMessages("42").size() == 1
                && ImDao.getInstance().getMessages("42").get(0).imState == 6);

        ChatMessage stored = ImDao.getInstance().getMessages("42").get(0);
        assertEquals(2, stored.type);
        assertEquals(6, stored.imState);
        // A message whose attachment failed is not confirmed to the device.
        assertTrue(device.getConfirmedIds().isEmpty());
    }

    @Test
    public void aSentTextGoesOutEncodedAndIsMarkedSent() {
        Device device = logIn();
        final int[] result = {-1, -1};
        // The callback gets three values; the test keeps the first and the third and expects 1 for
        // both.
        ChatMessage cm = new FileDownloadHelper(app).sendText(1, "Take some rest", null, PATIENT, 42,
                (sent, id, status) -> { result[0] = sent; result[1] = status; });
        HostRun.waitFor(() -> result[0] != -1);

        assertEquals(1, result[0]);
        assertEquals(1, result[1]);
        // Index 0 is this text, the only message sent in the test.
        InstanceMsg out = device.getSentMessages().get(0);
        assertEquals(PATIENT, out.getReceiver());
        assertEquals(ME, out.getSender());
        // The body decodes to JSON with the text under msg and consultation 42 under id.
        JsonObject body = decode(((IMTextMsg) out).getMessage());
        assertEquals("Take some rest", body.get("msg").getAsString());
        assertEquals(42, body.get("id").getAsLong());
        ChatMessage stored = ImDao.getInstance().getMessages("42").get(0);
        // The message sendText returns is the one stored, matched by messageId.
        assertEquals(cm.messageId, stored.messageId);
        assertEquals(1, stored.imState);
    }

    @Test
    public void aPhoneCallGoesToTheNumberAsATelAddress() {
        new FileDownloadHelper(app).callPhone("13800138000");

        // Robolectric records started activities, so the call intent can be read without a dialer
        // present.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString()); // the dialer takes a call only with the tel scheme
    }

    @Test
    public void aRecordedVoiceIsSentWithItsLength() throws Exception {
        Device device = logIn();
        FileDownloadHelper im = new FileDownloadHelper(app);
        String path = new File(app.getCacheDir(), "v1.amr").getPath();
        im.startRecord("42", path, null); // the chat passes its id, then the file
        // Opened in append mode after startRecord, so anything at the path is kept in front of the
        // added bytes.
        FileOutputStream out = new FileOutputStream(path, true);
        out.write(new byte[32 * 50]); // one second of speech
        out.close();
        im.stopRecord();
        final int[] status = {-1};
        ChatMessage cm = im.sendVoice(1, path, "42", PATIENT, 42, (sent, id, s) -> status[0] = s);
        HostRun.waitFor(() -> status[0] != -1);

        assertEquals(1, status[0]);
        IMAttachedMsg att = (IMAttachedMsg) device.getSentMessages().get(0);
        assertEquals("amr", att.getExt());
        assertTrue(att.getFileUrl(), att.getFileUrl().endsWith("?fileName=v1.amr"));
        // The 1600 bytes written, 32 × 50, give a duration of 1000 on both the returned message
        // and the stored row.
        assertEquals(1000, cm.duration);
        ChatMessage stored = ImDao.getInstance().getMessages("42").get(0);
        // Voice notes are stored with type 3, while the image attachments above have type 2.
        assertEquals(3, stored.type);
        assertEquals(1000, stored.duration);
    }

    @Test
    public void aLostNetworkLeavesTheSessionDisconnectedForTheNextCheck() {
        Device device = logIn();
        // On network loss the state moves to STATE_DISCONNECTED but, unlike a kick-off, CCPCall
        // keeps the device.
        device.disconnect(DeviceListener.Reason.NOTNETWORK);
        HostRun.waitFor(() -> SecondaryCcpManager.getInstance(app).getState() == SecondaryCcpManager.STATE_DISCONNECTED);

        // ChatLoginService registers again on its next check when it finds this state
        assertEquals(SecondaryCcpManager.STATE_DISCONNECTED, SecondaryCcpManager.getInstance(app).getState());
        assertEquals(device, CCPCall.getDevice());
    }

    @Test
    public void beingKickedOffEndsTheSessionAndSendingThenFails() {
        Device device = logIn();
        // A kick-off removes the device from CCPCall.
        device.disconnect(DeviceListener.Reason.KICKEDOFF);
        HostRun.waitFor(() -> CCPCall.getDevice() == null);

        assertNull(CCPCall.getDevice());
        final int[] status = {-1};
        new FileDownloadHelper(app).sendText(1, "hello", null, PATIENT, 42, (sent, id, s) -> status[0] = s);
        // Checked with no wait: without a device, sendText reports status 2 before it returns.
        assertEquals(2, status[0]);
        assertTrue(device.getSentMessages().isEmpty());
    }

    @Test
    public void aPatientsMessageIsStoredAfterAnUpdateRaisesTheStoresVersion() throws Exception {
        ImDao.getInstance().getMessages("42"); // the store is made, with its indexes
        // Closed so the database file can be opened directly and its version lowered.
        ImDao.getInstance().close();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                app.getDatabasePath("voip_ccp_v2.db").getPath(), null, 0);
        db.setVersion(22); // as an earlier release left it
        db.close();

        // The login opens the store again at the lowered version, and the delivered message must
        // still be stored and readable.
        Device device = logIn();
        device.deliver(text("m1", PATIENT, ME, "{\"id\":42,\"type\":1,\"msg\":\"Is it serious?\",\"patient\":{\"patientId\":9}}"));
        HostRun.waitFor(() -> !newsBroadcasts().isEmpty());
        assertEquals("Is it serious?", ImDao.getInstance().getMessages("42").get(0).messageContent);
    }
}
