/*
 * These tests drive VoipCall against the device of a logged-in IM session and the backend's video
 * bind endpoint. Each test logs the doctor in, stubs the bind reply and dials through call(). It
 * then plays remote answer or release events on the Device and checks VoipCall's connected flag,
 * its call id and the listener events. The listener from call() appends a tag to the shared events
 * list for each callback it records, so the list's order is the order the events arrived. setUp
 * binds the backend and user service first, which ImSessionTest.logIn needs.
 */
package com.jalroza.consultantionsdk.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.callback.ConsultEventCallback;
import com.jalroza.consultantionsdk.im.ImSessionTest;
import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK side of the doctor's video call to a patient, as ChatVideoInChating places
 * it, is bound on the backend, rings out, connects when the patient answers and ends when the
 * patient hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    /**
     * Each test stubs the reply to this path, and the first test reads back the request body sent
     * to it.
     */
    private static final String BIND = "/1/conect/voice/bind/video";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * index 0 is that test's first event.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
        HostRun.bindUserService(false);
    }

    private VoipCall call() {
        // Consultation 42 and patient p9 here are what the bind body is later expected to hold as
        // consultId=42 and called=p9.
        VoipCall call = new VoipCall(app, 42, "p9", false, null);
        call.setCallListener(new ConsultEventCallback() {
            public void onErrorReceived(String msg) {
                events.add("error");
            }

            public void onNoticeReceived(String msg) {
            }

            // The test expects the answer on this callback, with the call id as msg, so the entry
            // reads "answered <callId>".
            public void onWarningReceived(String msg) {
                events.add("answered " + msg);
            }

            public void onFieldReceived(String field, String msg) {
                events.add("failed");
            }

            // The release is expected here, again with the call id as msg.
            public void onMessageReceived(String msg) {
                events.add("released " + msg);
            }

            public void onCountsReceived(int unread, int uncallState) {
            }
        });
        return call;
    }

    @Test
    public void theCallConnectsWhenThePatientAnswersAndEndsWhenTheyHangUp() {
        Device device = ImSessionTest.logIn(app);
        BackendStub.put("POST", BIND, 200, "{\"status\":1}");
        VoipCall call = call();
        // Holds -1 until the dial callback runs; a one-element array lets the lambda write to it.
        final int[] dial = {-1};
        assertTrue(call.dial((status, data) -> dial[0] = status));
        // dial returns before the call shows up on the device, so the test polls for it before
        // reading the bind request.
        HostRun.waitFor(() -> !device.getCalls().isEmpty());

        BackendStub.Request bind = HostRun.request(BIND);
        assertTrue(bind.body, bind.body.contains("called=p9"));
        assertTrue(bind.body, bind.body.contains("consultId=42"));
        assertTrue(bind.body, bind.body.contains("caller=" + ImSessionTest.ME));
        String callId = call.getCallId();
        assertEquals(Device.CallType.VIDEO, device.getCalls().get(callId));
        assertFalse(call.isConnected());

        // The answer reaches VoipCall asynchronously, hence the wait on isConnected before the
        // checks.
        device.remoteAnswered(callId);
        HostRun.waitFor(call::isConnected);
        assertTrue(call.isConnected());
        assertEquals("answered " + callId, events.get(0));

        device.remoteReleased(callId);
        // A second entry means the release arrived after the answer.
        HostRun.waitFor(() -> events.size() > 1);
        assertEquals("released " + callId, events.get(1));
        assertFalse(call.isConnected());
        // The release clears the call id as well as the connected flag.
        assertNull(call.getCallId());
        assertEquals(-1, dial[0]); // a placed call is not reported to the dialler, only its events are
    }

    @Test
    public void aCallTheBackendRefusesIsNotPlaced() {
        Device device = ImSessionTest.logIn(app);
        // A 500 reply with an error body; the test needs only a dial status other than -1 and 200,
        // and no call on the device.
        BackendStub.put("POST", BIND, 500, "{\"errCode\":50001,\"errMsg\":\"busy\"}");
        final int[] dial = {-1};
        call().dial((status, data) -> dial[0] = status);
        HostRun.waitFor(() -> dial[0] != -1);

        assertTrue(dial[0] != -1 && dial[0] != 200);
        assertTrue(device.getCalls().isEmpty());
    }

    @Test
    public void anotherCallsEndLeavesTheCallConnected() {
        Device device = ImSessionTest.logIn(app);
        BackendStub.put("POST", BIND, 200, "{\"status\":1}");
        VoipCall call = call();
        call.dial((status, data) -> { });
        HostRun.waitFor(() -> !device.getCalls().isEmpty());
        String callId = call.getCallId();
        device.remoteAnswered(callId);
        HostRun.waitFor(call::isConnected);

        // The release carries an id that is not this call's. idle() drains the main looper instead
        // of waiting, because no event is expected to arrive.
        device.remoteReleased("a-missed-call");
        HostRun.idle();
        assertTrue(call.isConnected());
        assertEquals(callId, call.getCallId());
        assertEquals(1, events.size()); // only the answer
    }
}
