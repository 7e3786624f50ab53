package com.ralsadex.mhs.phone.chat.initiator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.IntentActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A doctor's reply to the user is notified with the doctor's name, and the notice goes
 * when the consultation's chat opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientNewsTest {

    @Test
    public void aReplyIsNotifiedAndClearedWhenItsChatOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImConsultation c = new ImConsultation();
        c.id = 47;
        c.doctorName = "Dr Li";
        if (ImSqlManager.getInstance().getConsultationById(47) == null) {
            ImSqlManager.getInstance().insertConsultation(c);
        }
        ChatMessage reply = new ChatMessage();
        reply.type = 1;
        reply.consultantionId = 47;
        reply.setContent("Drink more water");

        ChatModuleBaseNewsRecv receiver = new ChatModuleBaseNewsRecv();
        receiver.onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_NEWS_RECIVE"))
                .putExtra("IMChatMessageDetail", reply));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HostRun.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Dr Li", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

        receiver.onReceive(app, new Intent(IntentActions.withPackagePrefix(app, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"))
                .putExtra("id", 47L));
        HostRun.idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
