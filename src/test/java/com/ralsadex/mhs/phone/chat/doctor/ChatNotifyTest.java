/*
 * Checks the intents that chat notifications resolve to, and the posting and clearing of one
 * notification. DoctorNotifyHandler.onTap turns a ChatNotifyMsg into a WrapperActivity intent
 * whose class extra names the chat fragment, plus its ids. UserConsultationCallback opens the
 * clinic chat for a loaded consultation. The ChatDoctorNotify receiver posts a notification for an
 * IM news broadcast and removes it on the clear broadcast, keyed by consultation id. Started
 * intents are read from the application's shadow, because that is the context each path is given.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.mhs.phone.IntentActions;
import com.jalroza.messaging.model.SessionInfo;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatCircleFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatFragmentV2;
import com.ralsadex.mhs.phone.chat.doctor.ui.ClinicChatFragment;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A tapped chat notification opens the chat its message belongs to, also after the
 * payload went through a Parcel (as it does inside the notification's PendingIntent).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotifyTest {

    /**
     * Rewinding to position 0 before createFromParcel makes the read start where writeToParcel
     * began; without it, CREATOR would read past the written data. The parcel is recycled once the
     * copy exists.
     */
    private static ChatNotifyMsg parcelled(ChatNotifyMsg msg) {
        Parcel p = Parcel.obtain();
        msg.writeToParcel(p, 0);
        p.setDataPosition(0);
        ChatNotifyMsg back = ChatNotifyMsg.CREATOR.createFromParcel(p);
        p.recycle();
        return back;
    }

    /**
     * Only the parcelled copy goes into the one-item payload, so any field that writeToParcel
     * drops is missing from the intent.
     */
    private static Intent tap(ChatNotifyMsg msg) {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<ChatNotifyMsg> payload = new ArrayList<>();
        payload.add(parcelled(msg));
        new DoctorNotifyHandler(new ChatDoctorNotify()).onTap(app, payload);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void consultationMessageOpensItsConsultation() {
        ChatNotifyMsg msg = new ChatNotifyMsg();
        msg.title = "Zhang";
        msg.content = "hello";
        // Type 0 selects the consultation chat; the integer id 42 comes back as the string extra
        // consuId, with pageType 1.
        msg.type = 0;
        msg.consultationId = 42;

        Intent started = tap(msg);
        assertNotNull(started);
        assertEquals(WrapperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ChatFragmentV2.class, started.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("42", started.getStringExtra("consuId"));
        assertEquals(1, started.getIntExtra("pageType", 0));
    }

    @Test
    public void circleMessageOpensTheFriendChat() {
        ChatNotifyMsg msg = new ChatNotifyMsg();
        // Type 3 selects the circle chat. It gets a SessionInfo built from nickName, voipId and
        // userId instead of a consultation id.
        msg.type = 3;
        msg.nickName = "Dr. Li";
        msg.voipId = "v100";
        msg.userId = "7";

        Intent started = tap(msg);
        assertEquals(ChatCircleFragment.class, started.getSerializableExtra(ParamKeys.CLASS_KEY));
        SessionInfo info = (SessionInfo) started.getSerializableExtra("doctor_circleMsg");
        assertEquals("Dr. Li", info.name);
        assertEquals("v100", info.voipId);
        assertEquals("7", info.friendUserId);
    }

    @Test
    public void patientNewsOpensTheLoadedConsultationInItsChat() {
        Application app = RuntimeEnvironment.getApplication();
        ImConsultation c = new ImConsultation();
        c.id = 42;
        ArrayList<ImConsultation> loaded = new ArrayList<>();
        loaded.add(c);
        // The callback is given one consultation and a null first argument, and starts that
        // consultation's clinic chat from the application context.
        new UserConsultationCallback(null, app).onSummaryListLoaded(1, loaded);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClinicChatFragment.class, started.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("42", started.getStringExtra("consuId"));
    }

    @Test
    public void aPatientMessageIsNotifiedAndClearedWhenItsChatOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImConsultation c = new ImConsultation();
        c.id = 43;
        c.nickName = "Wang Wu";
        // Deleting first means the insert always starts from no row with id 43.
        ImDao.getInstance().deleteConsultation(43);
        ImDao.getInstance().insertConsultation(c);
        // The stored consultation supplies the nickName that the notification shows as its title.
        ImDao.getInstance().saveLatestMessage("43", "43", "Is it serious?", 1, System.currentTimeMillis());

        ChatMessage msg = new ChatMessage();
        msg.receiver = "voip7";
        msg.consultantionId = 43;
        ChatDoctorNotify receiver = new ChatDoctorNotify();
        // The action carries the app's package prefix, and the message rides in the
        // IMChatMessageDetailV2 extra, pointing at consultation 43.
        receiver.onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE"))
                .putExtra("IMChatMessageDetailV2", msg));
        // Idling the main looper runs any work the receiver posted before the notification manager
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Wang Wu", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

        // The clear action carries the consultation id as a long, and it removes the one
        // notification for consultation 43.
        receiver.onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"))
                .putExtra("id", 43L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
