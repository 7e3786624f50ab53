/*
 * Tests the department-room creation page, which RoomLauncher.openRoomHome opens from a headless
 * fragment, using a stubbed backend and a doctor profile cached in SharedPreferences. The name
 * field comes prefilled and disabled: department and hospital joined by a vertical bar, followed
 * by a fixed suffix. Create is refused until an icon is given, then until a licence is given. The
 * icon goes through the picker and then a crop step that leaves a file at a fixed path; the
 * licence needs only the picker. After a successful reply the page closes one second later, which
 * is why the test advances the main looper.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Create a department room named after the doctor's certified department. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {

    /**
     * Starts the stub backend once for the whole class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * Clears the stub's replies and recorded requests so the next test starts empty.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theRoomIsCreatedWithItsIconAndLicenceOnlyOnceAllAreGiven() throws Exception {
        // Create answers 200 with an empty body, and the list returns one room with status 0 whose
        // name matches the expected prefill.
        BackendStub.put("POST", "/1/online_dept/create", 200, "");
        BackendStub.put("POST", "/1/online_dept/list", 200, "[{\"id\":31,\"name\":\"Cardiology|First\",\"status\":0}]");
        // the doctor profile the app cached when it last asked for it
        RuntimeEnvironment.getApplication().getSharedPreferences("DoctorIdentifyInfo", Context.MODE_PRIVATE).edit()
                .putString("object", "{\"deptIdentifyInfo\":{\"deptName\":\"Cardiology\",\"hospitalName\":\"First\"}}").commit();
        // openRoomHome needs a Fragment, so a bare activity hosts a headless one to act as the
        // caller. HostRun.follow then opens the activity started from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment clinic = new Fragment();
        from.getFragmentManager().beginTransaction().add(clinic, "clinic").commitNow();
        RoomLauncher.openRoomHome(clinic);
        Activity host = HostRun.follow(from);

        EditText name = (EditText) host.findViewById(R.id.vRoomName);
        assertEquals("Cardiology|First(待审核)", name.getText().toString());
        assertFalse(name.isEnabled());
        ((EditText) host.findViewById(R.id.vRoomBrief)).setText("Heart clinic online");
        assertEquals("科室地址", ((EditText) host.findViewById(R.id.vRoomAddr)).getHint().toString());
        // the icon and licence pictures show before one is picked
        assertTrue(host.findViewById(R.id.vHeadLike).getHeight() > 0 && host.findViewById(R.id.vLicence).getHeight() > 0);
        // With nothing picked yet, validation stops at the icon check.
        host.findViewById(R.id.vCreate).performClick();
        assertEquals("请选择图标", ShadowToast.getTextOfLatestToast());

        // A real 64x64 PNG is written so the path handed back to the page points to an actual
        // image file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker result carries its paths as a String array under "image". The same intent is
        // reused later for the licence.
        Intent picked = new Intent().putExtra("image", new String[] {picture.getPath()});
        host.findViewById(R.id.vHeadLike).performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Idling lets the page handle the picker result and start the crop activity, whose intent
        // is taken next.
        HostRun.idle();
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // No crop activity runs in the test, so the test writes three bytes to the fixed crop
        // output path itself.
        File icon = new File(StoragePaths.getExternalRoot() + "/FortuneDr/tmp_room_icon.jpg");
        icon.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(icon)) { // what the crop page writes
            out.write(new byte[] {1, 2, 3});
        }
        // The crop result carries an empty intent, yet the icon check passes afterwards, so the
        // file at the fixed path is what counts.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        host.findViewById(R.id.vCreate).performClick();
        assertEquals("请选择授权书", ShadowToast.getTextOfLatestToast());
        // The licence check fails before any create request is sent.
        assertFalse(HostRun.requested("/1/online_dept/create"));

        host.findViewById(R.id.vLicence).performClick();
        // The licence is accepted straight from the picker result, with no crop step.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        host.findViewById(R.id.vCreate).performClick();
        // the page closes a second after the answer
        HostRun.waitFor(() -> {
            // Each poll advances the main looper by one second, so the delayed close can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return host.isFinishing();
        });

        // The request body holds the brief text and parts named imageFile and authorizationFile.
        String body = HostRun.request("/1/online_dept/create").body;
        assertTrue(body.contains("Heart clinic online"));
        assertTrue(body.contains("imageFile"));
        assertTrue(body.contains("authorizationFile"));
        assertTrue(host.isFinishing());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }
}
