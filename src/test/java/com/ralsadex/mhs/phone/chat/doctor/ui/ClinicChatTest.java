package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.DeviceListener;
import com.jalroza.chat.CcpChatManager;
import com.jalroza.consultantionsdk.im.AttachmentCache;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.stub.backend.BackendStub;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A consultation opens on its chat tab with the patient's question, and the
 * doctor who answers it sends a text message; on a phone's screen the tabs, the case-file buttons, the input and
 * every item of the 更多 panel show with their words, above the messages.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public class ClinicChatTest {


    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() throws Exception {
        BackendStub.reset();
        HostRun.bindUserService(true);
        store(consultation(42));
    }

    private static ImConsultation consultation(long id) {
        ImConsultation c = new ImConsultation();
        c.id = id;
        c.userId = 9;
        c.patientId = 9;
        c.nickName = "Zhang San";
        c.doctorId = 7;
        c.ownerId = 7;
        c.doctorSubAccountName = "voip7";
        c.patientSubAccountName = "p9";
        c.question = "Headache for two days";
        c.createTime = System.currentTimeMillis();
        return c;
    }

    private static void store(ImConsultation c) throws Exception {
        ImDao.getInstance().deleteConsultation(c.id);
        ImDao.getInstance().insertConsultation(c);
    }

    private DoctorChatFragment openChat() {
        return openChat("42");
    }

    private DoctorChatFragment openChat(String consultation) {
        Intent intent = new Intent(app, WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, ChatFragmentV2.class)
                .putExtra("consuId", consultation)
                .putExtra("pageType", 1);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof DoctorChatFragment) {
                return (DoctorChatFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theConsultationOpensOnItsChatWithTheQuestion() {
        DoctorChatFragment chat = openChat();
        assertNotNull(chat);
        ListView list = (ListView) chat.getView().findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() >= 1);
        ChatMessage first = chat.getMessages().get(0);
        assertEquals("Headache for two days", first.content);
        assertEquals(1, first.direction);

        // the tabs are worded by the pages they open: the case file, this chat, the visit records
        View page = chat.getActivity().getWindow().getDecorView();
        assertEquals(app.getString(R.string.tab_health_record) + app.getString(R.string.tab_chat) + app.getString(R.string.tab_visit_record),
                text(page, R.id.vMenu1Txt) + text(page, R.id.vMenu2Txt) + text(page, R.id.vMenu3Txt));
        assertEquals(app.getString(R.string.hint_message), ((EditText) page.findViewById(R.id.et_sendmessage)).getHint().toString());
        assertFalse(page.findViewById(R.id.btn_send).isShown()); // 发送 shows once text is typed
        // the three case-file buttons share one row
        assertEquals(top(page.findViewById(R.id.addCaseFile)), top(page.findViewById(R.id.saveRecordBtn)));
        assertEquals(top(page.findViewById(R.id.viewCaseFile)), top(page.findViewById(R.id.saveRecordBtn)));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int top(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy[1];
    }

    /** The IM session is up, and the app's attachment folders are on mounted storage. */
    private void imConnectedWithStorage() {
        HostRun.waitFor(() -> com.jalroza.consultantionsdk.im.SecondaryCcpManager.getInstance(app).getState()
                == com.jalroza.consultantionsdk.im.SecondaryCcpManager.STATE_CONNECTED3);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.initDirectories(app);
    }

    @Test
    public void theAnsweringDoctorSendsAText() throws Exception {
        imConnectedWithStorage();
        // the patient's picture comes through the IM and is fetched to the card
        Runnable notifier = ImSessionTest.withoutNewsNotifier(app);
        CCPCall.getDevice().deliver(ImSessionTest.attachment("m3", "p9", ImSessionTest.ME, CircleChatTest.picture("rash.png"), "png", "42"));
        HostRun.waitUntil(() -> CCPCall.getDevice().getConfirmedIds().contains("m3"));
        notifier.run();
        DoctorChatFragment chat = openChat();
        assertPictureShown(chat);
        EditText input = (EditText) chat.getView().findViewById(R.id.et_sendmessage);
        input.setText("Take some rest");
        chat.getView().findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ChatMessage last = chat.getMessages().get(chat.getMessages().size() - 1);
        assertEquals("Take some rest", last.content);
        assertEquals(2, last.direction);
        assertEquals("", input.getText().toString());
        // sent while the IM is down, a text fails: its row shows the failed marker, and a tap on it sends the text again
        CCPCall.getDevice().disconnect(DeviceListener.Reason.NOTNETWORK);
        input.setText("Drink water");
        chat.getView().findViewById(R.id.btn_send).performClick();
        HostRun.idle();
        ListView rows = (ListView) chat.getView().findViewById(R.id.list);
        int failed = chat.getMessages().size() - 1;
        assertEquals(2, chat.getMessages().get(failed).status);
        rows.setSelection(failed);
        HostRun.idle();
        ImageView marker = (ImageView) rows.getChildAt(failed - rows.getFirstVisiblePosition()).findViewById(R.id.msg_status);
        assertTrue(HostRun.reachable(marker) && marker.getDrawable() != null);
        marker.performClick();
        HostRun.idle();
        assertEquals(failed + 2, chat.getMessages().size());
        assertEquals("Drink water", chat.getMessages().get(failed + 1).content);

        // opened again, the chat reads the reply from the store as the doctor's own
        HostRun.waitFor(() -> ImDao.getInstance().getMessages("42").size() == 2);
        DoctorChatFragment reopened = openChat();
        java.util.List<ChatMessage> again = reopened.getMessages();
        assertEquals("Take some rest", again.get(again.size() - 1).content);
        assertEquals(2, again.get(again.size() - 1).direction);
        assertPictureShown(reopened);

        // with 更多 open, each of its items is on the screen and the message list still shows two whole rows
        View page = reopened.getActivity().getWindow().getDecorView();
        page.findViewById(R.id.vMoreBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.vTakePicBtn, R.id.vPicBtn, R.id.vQuickRespBtn, R.id.vHistoryBtn, R.id.vDailyBtn,
                R.id.vFlupBtn, R.id.vQuestion, R.id.vArticleMyDoc}) {
            View item = page.findViewById(id);
            assertTrue(item.getHeight() > 0 && top(item) + item.getHeight() <= page.getHeight());
        }
        assertEquals("历史病历", ((TextView) ((ViewGroup) page.findViewById(R.id.vHistoryBtn)).getChildAt(0)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.list);
        int whole = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTop() >= 0 && list.getChildAt(i).getBottom() <= list.getHeight()) {
                whole++;
            }
        }
        assertTrue("whole rows: " + whole, whole >= 2);
    }

    @Test
    public void aPatientsVoiceNoteCarriesItsDotUntilItIsPlayed() throws Exception {
        imConnectedWithStorage();
        File note = CircleChatTest.voiceNote("cough");
        // the patient's voice note comes while the chat is open; its download ends after the note reached the chat, as
        // over a network (the host hands two ordered broadcasts sent in one pass one pending result)
        DoctorChatFragment chat = openChat();
        String path = AttachmentCache.getInstance().getAttachmentDir() + "/42/cough";
        AttachmentCache.getInstance().putPending(path, new ChatMessage());
        CCPCall.getDevice().deliver(ImSessionTest.attachment("m7", "p9", ImSessionTest.ME, note, "", "42"));
        HostRun.waitUntil(() -> chat.getMessages().size() == 2);
        AttachmentCache.getInstance().removePending(path);
        CcpChatManager.getInstance().startDownload(ImDao.getInstance().getMessages("42").get(0), path);
        HostRun.waitUntil(() -> chat.getMessages().get(1).status == 3);
        ListView rows = (ListView) chat.getView().findViewById(R.id.list);
        HostRun.idle();
        // the question's text row has no dot; the voice note, not heard yet, has one, which a tap that plays it takes away
        assertFalse(rows.getChildAt(0).findViewById(R.id.vRedPoint).isShown());
        assertTrue(HostRun.reachable(rows.getChildAt(1).findViewById(R.id.vRedPoint)));
        rows.getChildAt(1).findViewById(R.id.vVoiceLayout).performClick();
        HostRun.idle();
        assertFalse(rows.getChildAt(1).findViewById(R.id.vRedPoint).isShown());
    }

    /** A 1x1 bitmap file, as the backend hands a picture. */
    public static final String ONE_PIXEL_BITMAP = "BM:\0\0\0\0\0\0\0006\0\0\0(\0\0\0\1\0\0\0\1\0\0\0\1\0\030\0\0\0\0\0\4\0\0\0"
            + "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\020\040\060\0";

    @Test
    public void aRecordCardsPortraitIsSetOnTheMainThreadWhetherItCameOrNot() throws Exception {
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            StoragePaths.initDirectories(app);
            ImConsultation c = consultation(43); // the patient's record, which he authorised, shows as a card
            c.memberId = 77;
            c.memberName = "Wang Wu";
            c.authorization = 1;
            store(c);
            String download = "/1/health_record/head_portrait/download";
            BackendStub.put("POST", download, 404, "");
            ListView first = showCard(openChat("43"));
            // the download has handed on its outcome, and its callback has run: the card keeps the default picture
            HostRun.waitUntil(() -> HostRun.requested(download) && !downloading());
            assertEquals(R.drawable.ic_default_user, shadowOf(portrait(first).getDrawable()).getCreatedFromResId());
            // opened again, the portrait comes: a 1x1 bitmap file, which takes the default picture's place, and the
            // card is laid out with it (a callback off the main thread throws before the layout is scheduled)
            BackendStub.put("POST", download, 200, ONE_PIXEL_BITMAP);
            ListView list = showCard(openChat("43"));
            BooleanSupplier portraitShown = () -> BackendStub.requests().stream().filter(r -> r.path.equals(download)).count() == 2
                    && portrait(list) != null && portrait(list).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) portrait(list).getDrawable()).getBitmap().getWidth() == 1
                    && !portrait(list).isLayoutRequested();
            HostRun.waitFor(portraitShown);
            assertEquals(new ArrayList<Throwable>(), thrown);
            assertTrue(portraitShown.getAsBoolean());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aLatePortraitStaysOffARowThatNowShowsAnotherRecord() throws Exception {
        imConnectedWithStorage();
        ImConsultation c = consultation(43); // the record he authorised shows as a card; he then sends another record
        c.memberId = 77;
        c.memberName = "Wang Wu";
        c.authorization = 1;
        store(c);
        File portraits = new File(StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/");
        portraits.mkdirs();
        java.nio.file.Files.write(new File(portraits, "p78.jpg").toPath(), ONE_PIXEL_BITMAP.getBytes("ISO-8859-1"));
        String download = "/1/health_record/head_portrait/download";
        BackendStub.put("POST", download, 200, ONE_PIXEL_BITMAP);
        Runnable notifier = ImSessionTest.withoutNewsNotifier(app);
        CCPCall.getDevice().deliver(ImSessionTest.text("m5", "p9", ImSessionTest.ME,
                "{\"id\":43,\"type\":4,\"emr\":{\"id\":78,\"name\":\"Li Si\",\"sex\":0}}"));
        HostRun.waitUntil(() -> ImDao.getInstance().getMessages("43").size() == 1);
        notifier.run();
        DoctorChatFragment chat = openChat("43");
        HostRun.waitUntil(() -> HostRun.requested(download) && !downloading());
        ListView list = (ListView) chat.getView().findViewById(R.id.list);
        int wang = -1;
        int li = -1;
        for (int i = 0; i < chat.getMessages().size(); i++) {
            if (chat.getMessages().get(i).memberId == 77) {
                wang = i;
            } else if (chat.getMessages().get(i).memberId == 78) {
                li = i;
            }
        }
        assertTrue(wang >= 0 && li >= 0);
        // Wang Wu's portrait is fetched again into a row, and the row is scrolled on to Li Si's card before it comes
        new File(portraits, "p77.jpg").delete();
        View row = list.getAdapter().getView(wang, null, list);
        for (int i = 0; i < 400 && (BackendStub.requests().stream().filter(r -> r.path.equals(download)).count() < 2 || downloading()); i++) {
            Thread.sleep(25);
        }
        row = list.getAdapter().getView(li, row, list);
        ImageView picture = (ImageView) row.findViewById(R.id.recordImageIv);
        Drawable lis = picture.getDrawable();
        assertTrue(lis instanceof BitmapDrawable);
        HostRun.idle();
        assertTrue(new File(portraits, "p77.jpg").exists()); // Wang Wu's download has ended
        assertEquals("Li Si", ((TextView) row.findViewById(R.id.recordNameTv)).getText().toString());
        assertSame(lis, picture.getDrawable());
    }

    /** Whether a download of ApiClient's is still under way on its own thread. */
    private static boolean downloading() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(ApiClient.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The chat's list, scrolled to the record card, the row after the question. */
    private static ListView showCard(DoctorChatFragment chat) {
        ListView list = (ListView) chat.getView().findViewById(R.id.list);
        list.setSelection(1);
        HostRun.idle();
        return list;
    }

    /** The picture of the record card (Wang Wu's), on the shown rows. */
    private static ImageView portrait(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.recordNameTv);
            if (name != null && "Wang Wu".contentEquals(name.getText())) {
                return (ImageView) list.getChildAt(i).findViewById(R.id.recordImageIv);
            }
        }
        return null;
    }

    /** The second row, after the question: the patient's picture, drawn from its file. */
    private static void assertPictureShown(DoctorChatFragment chat) {
        ListView list = (ListView) chat.getView().findViewById(R.id.list);
        assertNotNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.pictureIv)).getDrawable());
    }
}
