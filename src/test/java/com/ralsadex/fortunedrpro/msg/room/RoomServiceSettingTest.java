/*
 * Opens the room detail page for room 31 and drives its consultation-price dialog. The stub
 * reports a current price of 50 with a minimum of 30. An entry below the minimum must leave 50
 * shown, and a valid entry must replace it. Saving through the title bar must post the room id and
 * an items payload holding the new price. Each entry goes through the same dialog helper, which
 * finds the dialog's text field by walking its view tree.
 */
package com.ralsadex.fortunedrpro.msg.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The room's consultation price; a price under the minimum is refused, the new one saved. */
@RunWith(RobolectricTestRunner.class)
public class RoomServiceSettingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void aPriceUnderTheMinimumIsRefusedAndTheNewPriceIsSavedForTheRoom() {
        // Minimum 30 is what decides the cases below: 20 is under it and refused, while 60 is at
        // or above it and accepted.
        BackendStub.put("POST", "/1/consult/service/info", 200, "[{\"serviceType\":0,\"price\":50,\"minPrice\":30,\"status\":1}]");
        BackendStub.put("POST", "/1/consult/service/item", 200, "");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment roomHome = new Fragment();
        from.getFragmentManager().beginTransaction().add(roomHome, "room").commitNow();
        RoomLauncher.openRoomDetail(roomHome, 31L);
        Activity host = HostRun.follow(from);
        RoomServiceSettingFragment settings = HostRun.hosted(host);
        // consuService is filled only after the service info reply is parsed, so waiting on it
        // ensures the price view holds the fetched value.
        HostRun.waitFor(() -> settings.consuService != null);
        TextView price = (TextView) host.findViewById(R.id.vConsuPrice);
        assertEquals("50", price.getText().toString());
        assertEquals("31", HostRun.request("/1/consult/service/info").params().get("deptId"));

        enterPrice(host, "20");
        assertEquals("50", price.getText().toString());
        enterPrice(host, "60");
        assertEquals("60", price.getText().toString());

        // The right title-bar control saves; the page finishes once the save request returns.
        host.findViewById(R.id.vRightLayout).performClick();
        HostRun.waitFor(host::isFinishing);
        BackendStub.Request save = HostRun.request("/1/consult/service/item");
        assertEquals("31", save.params().get("deptId"));
        // The items parameter is a JSON string, so the test looks for the price inside it and
        // passes the whole value as the failure message.
        assertTrue(save.params().get("items"), save.params().get("items").contains("\"price\":60"));
    }

    /**
     * Opens the price dialog, types the value into its only text field, confirms with the neutral
     * button, and idles the looper so the price view has updated before the caller asserts.
     */
    private static void enterPrice(Activity host, String value) {
        host.findViewById(R.id.vConsuPriceLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText((ViewGroup) dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        HostRun.idle();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree holds none. A nested group that contains one is searched again to return the match.
     */
    private static EditText findEditText(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null) {
                return findEditText((ViewGroup) child);
            }
        }
        return null;
    }
}
