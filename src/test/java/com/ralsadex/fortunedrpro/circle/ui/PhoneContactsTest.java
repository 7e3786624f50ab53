/*
 * Registers PhoneBook under ContactsContract.AUTHORITY so contact queries return two fixed
 * entries. The test then opens the room-setting hub through CircleNavigator and taps its contacts
 * row to reach ContactListFragment. It checks that the phone numbers are posted to
 * /1/friend/contacts/sync and that the sync reply is merged into the listed contacts. The reply
 * names only contact id 2, so Wang Fang must gain friend user 9 and the hospital name.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.view.sortlistview.SortModel;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-friends hub, then its phone contacts: the phone's contacts are listed and sent to the
 * server, which marks those who are doctors on the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    /** The phone's contacts as the system provider would give them (id, name, number, sort key, contact id, photo, key). */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true tells the system the provider started and can take queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same two rows whatever the uri, selection, arguments or sort order.
         * MatrixCursor takes its columns from the projection and addRow throws unless each row has
         * exactly as many values as there are columns, so the caller's projection must list the
         * seven columns in the order named above.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Numbers are given with spaces, and the sync body must hold them as 13800000001 and
            // 13800000002, so the spaces are expected to be gone from what is sent.
            rows.addRow(new Object[] {1, "Li Lei", "138 0000 0001", "Li Lei", 1, 0, "k1"});
            rows.addRow(new Object[] {2, "Wang Fang", "138 0000 0002", "Wang Fang", 2, 0, "k2"});
            return rows;
        }

        /**
         * The write and type operations return null or 0 and change nothing, so only query matters
         * to the page.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
    public void thePhonesContactsAreListedSentAndMatchedToDoctors() {
        // Binding PhoneBook to the contacts authority routes the page's ContactsContract queries
        // to it, so the phone's real provider is never asked.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        BackendStub.put("POST", "/1/friend/contacts/sync", 200,
                "[{\"id\":\"2\",\"friendUserId\":\"9\",\"isFriend\":1,\"hospitalName\":\"First\"}]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleNavigator.startRoomSetting(from);
        Activity hub = HostRun.follow(from);
        // relayout1 must start ContactListFragment. peekNextStartedActivity leaves that intent
        // queued, where getNextStartedActivity would remove it before follow is called.
        hub.findViewById(R.id.relayout1).performClick();
        assertEquals(ContactListFragment.class, shadowOf(hub).peekNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
        ContactListFragment contacts = HostRun.hosted(HostRun.follow(hub));

        // The list can show the two contacts before the sync reply is merged, so the wait also
        // requires the request to be sent and row 1 to carry friend 9.
        HostRun.waitFor(() -> HostRun.requested("/1/friend/contacts/sync") && contacts.contacts.size() == 2
                && "9".equals(contacts.contacts.get(1).getFriendUserId()));
        String sent = HostRun.request("/1/friend/contacts/sync").params().get("jsonData");
        // The sent body is the assertion message, so a failure prints what was posted.
        assertTrue(sent, sent.contains("13800000001") && sent.contains("13800000002"));
        SortModel wang = contacts.contacts.get(1);
        assertEquals("2", wang.getId());
        assertEquals("9", wang.getFriendUserId());
        assertEquals("First", wang.getHospitalName());
    }
}
