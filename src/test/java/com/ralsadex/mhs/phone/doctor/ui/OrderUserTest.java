/*
 * Drives the booking-member list from start to finish against the backend stub. It opens
 * DoctorOrderUserListFragment inside WrapperActivity under a logged-in session and waits for the
 * server-fed rows. It then opens the add form from the title bar, fills and confirms it, and
 * checks that resuming the list fetches again and shows the new member. The stub's routes and
 * UserSession's current user are static state shared with other tests, so the stub is re-routed
 * before the save and the user is cleared afterwards.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The family members to book for are listed from the server; one added on the form is
 * saved there and shows in the list when it comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderUserTest {

    /**
     * These JSON members are the stub's answers. MEMBER_2 holds the same name, id card and phone
     * that the form types in, so the refreshed list can show it.
     */
    private static final String MEMBER_1 = "{\"id\":5,\"subscriberName\":\"Wang Fang\",\"subscriberIdcard\":\"110101195001011234\",\"subscriberCellphone\":\"13900000005\"}";
    private static final String MEMBER_2 = "{\"id\":6,\"subscriberName\":\"Wang Lei\",\"subscriberIdcard\":\"110101198002022345\",\"subscriberCellphone\":\"13900000006\"}";

    /**
     * UserSession keeps the current user statically, so clearing it here stops this login from
     * reaching later tests.
     */
    @After
    public void noSession() {
        UserSession.setCurrentUser(null);
    }

    @Test
    public void listsAndSavesAFamilyMember() throws Exception {
        HostRun.startBackend();
        // The server sends one member, yet the wait below expects two rows with that member at
        // position 1. The adapter puts one row of its own before the server's members.
        BackendStub.put("POST", "/1/registration/infos", 200, "{\"msg\":[" + MEMBER_1 + "]}");
        Application app = RuntimeEnvironment.getApplication();
        // The library's session, as its host app starts it.
        UserSession.loadSavedUser(app);
        // The logged-in account is what the list request must carry, checked as user_account in
        // the request body below.
        UserSession.loginUser(app, new UserInfo("13900000001", 21L));

        Intent open = new Intent(app, WrapperActivity.class);
        open.putExtra(ParamKeys.CLASS_KEY, DoctorOrderUserListFragment.class);
        // setup() takes the activity through create, start and resume, so the fragment's first
        // fetch has begun by the time it returns.
        ActivityController<WrapperActivity> listHost = Robolectric.buildActivity(WrapperActivity.class, open).setup();
        Activity list = listHost.get();
        ListView rows = (ListView) list.findViewById(R.id.orderListView);
        // The fetch completes asynchronously, so the test polls until the adapter exists and holds
        // both rows before reading any view.
        HostRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("Wang Fang", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(android.R.id.text1)).getText().toString());
        assertTrue(HostRun.request("/1/registration/infos").body.contains("user_account=13900000001"));

        list.findViewById(R.id.title_bar_right_iv1).performClick();
        // follow returns the activity that the click on the title bar's right icon started, here
        // the add form.
        Activity edit = HostRun.follow(list);
        ((EditText) edit.findViewById(R.id.realname_text)).setText("Wang Lei");
        ((EditText) edit.findViewById(R.id.idcard_text)).setText("110101198002022345");
        ((EditText) edit.findViewById(R.id.phonenum_text)).setText("13900000006");
        // The stub is re-routed before saving, so that both the save call and the list's later
        // refetch are answered with the two-member list.
        BackendStub.reset();
        BackendStub.put("POST", "/1/registration/infos", 200, "{\"msg\":[" + MEMBER_1 + "," + MEMBER_2 + "]}");
        edit.findViewById(R.id.save_btn).performClick();
        // Save first asks for confirmation, and only the positive button goes on to send the
        // member.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishes itself once the save has come back, so its finishing marks the point
        // where the toast and request can be checked.
        HostRun.waitUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String sent = HostRun.request("/1/registration/infos").body;
        assertTrue(sent, sent.contains("idcard=110101198002022345") && sent.contains("cellphone=13900000006"));

        // Pausing and resuming the list's host runs its load on resume again, so the third row
        // appears without reopening the screen.
        listHost.pause().resume();
        HostRun.waitUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals("Wang Lei", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(android.R.id.text1)).getText().toString());
    }
}
