package com.ralsadex.mhs.phone.chat.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.msg.ConsultListFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * J-CIR-12: a room consultation, opened from its row, shows the patient's question and the record
 * card the patient authorised; the doctor's text goes to the consultation's group.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoomChatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ImSessionTest.prepareLogin(app);
    }

    @After
    public void tearDown() throws Exception {
        ImSessionTest.endSession(app);
        HostRun.forgetProcess();
        BackendStub.reset();
    }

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
        HostRun.waitUntil(() -> CircleChatTest.screen(messages).contains("My knee hurts"));
        assertEquals(2, messages.getChildCount()); // the question and the record card
        assertTrue(CircleChatTest.screen(messages).contains("Li Si")); // the record card's member

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("Since when?");
        chat.findViewById(R.id.btn_send).performClick();
        HostRun.idle();
        assertTrue(CircleChatTest.screen(messages).contains("Since when?"));
        assertEquals("g60", device.getSentMessages().get(0).getReceiver());
    }
}
