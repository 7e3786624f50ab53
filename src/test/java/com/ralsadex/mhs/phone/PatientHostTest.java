package com.ralsadex.mhs.phone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The library's patient-side screens (J-PAT-2, J-PAT-1, J-PAT-3) as a patient app calls them,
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

    private static IMTextMsg systemMessage(String id, String json) {
        IMTextMsg msg = new IMTextMsg();
        msg.setMsgId(id);
        msg.setSender("sys");
        msg.setReceiver(PatientHost.IM_ACCOUNT);
        msg.setMessage(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        msg.setDateCreated(String.valueOf(System.currentTimeMillis()));
        return msg;
    }

    private static List<String> texts(ListView list, int id) {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            found.add(((TextView) row.findViewById(id)).getText().toString());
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

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatNavigator.openBulletinList(from);
        Activity host = HostRun.follow(from);
        ListView list = (ListView) host.findViewById(R.id.vBulletinList);
        List<String> shown = texts(list, R.id.vChatMsg);
        assertEquals(2, shown.size());
        assertEquals(true, shown.contains("Clinic closed on Monday") && shown.contains("Flu shots from May"));
    }
}
