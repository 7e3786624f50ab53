/*
 * Opens the referral home and the doctor search under a phone-sized configuration, both fed by the
 * same stubbed search reply of two doctors. Tapping the first doctor must start the referral form
 * carrying that doctor. The search button must start the search page, and the certification
 * control must start verification with type 2. In the search page, a name committed through an
 * input connection must be sent as the name parameter and list both doctors.
 */
package com.ralsadex.fortunedrpro.referral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.user.ui.UserVerifyProFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The referral home lists the doctors one can refer to; tapping one who is not a friend
 * opens the referral form for that doctor, the search button opens the doctor search, 转诊认证 the referral certification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReferralHomeTest {

    /**
     * Starts the stub backend before every test; this class clears no stub routes or process state
     * afterwards.
     */
    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    /**
     * Two doctors, neither a friend, with the same surname, so a search on that one character
     * matches both.
     */
    private static final String DOCTORS = "{\"data\":[{\"id\":3,\"name\":\"王医生\",\"isFriend\":0,\"friendUserId\":\"30\","
            + "\"totalScore\":\"4.5\"},{\"id\":4,\"name\":\"王大夫\",\"isFriend\":0,\"friendUserId\":\"40\",\"totalScore\":\"4\"}]}";

    @Test
    public void aListedDoctorOpensTheReferralForm() throws Exception {
        BackendStub.put("POST", "/1/doctor/referral/search", 200, DOCTORS);
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralNavigator.openReferredDoctor(caller);
        Activity home = HostRun.follow(caller);
        final ListView list = (ListView) home.findViewById(R.id.doctorListView);
        HostRun.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Child count counts laid-out rows, so this depends on the 360x640 dp qualifier leaving
        // room for both rows.
        assertEquals(2, list.getChildCount()); // on a phone both rows show below the controls

        // Calls the listener directly with position 0 and no view, selecting the first doctor
        // without needing the row on screen.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(ReferralSendFragment.class, send.getSerializableExtra(ParamKeys.CLASS_KEY));
        // The doctor object travels as a serializable extra under DcFriends.
        assertEquals("王医生", ((CircleDoctor) send.getSerializableExtra("DcFriends")).name);

        home.findViewById(R.id.searchBtn).performClick();
        assertEquals(ReferredSearchDoctorFragment.class,
                shadowOf(home).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));

        assertEquals("转诊认证", ((TextView) ((ViewGroup) home.findViewById(R.id.laad)).getChildAt(0)).getText().toString());
        home.findViewById(R.id.laad).performClick();
        Intent verify = shadowOf(home).getNextStartedActivity();
        assertEquals(UserVerifyProFragment.class, verify.getSerializableExtra(ParamKeys.CLASS_KEY));
        // 2 is the type the verification page is opened with; a missing extra would read as 0.
        assertEquals(2, verify.getIntExtra("TYPE", 0));
    }

    /** A name typed into the search field, as a keyboard types it, finds the doctors of that name. */
    @Test
    public void aTypedNameFindsItsDoctors() throws Exception {
        BackendStub.put("POST", "/1/doctor/referral/search", 200, DOCTORS);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralNavigator.openReferredSearchDoctor(caller);
        Activity search = HostRun.follow(caller);
        EditText field = (EditText) search.findViewById(R.id.vSearchText);
        assertEquals("医生姓名", field.getHint().toString());
        field.requestFocus();
        // Committing through the input connection goes through the keyboard path, unlike setText;
        // the field must have focus first.
        field.onCreateInputConnection(new EditorInfo()).commitText("王", 1);
        search.findViewById(R.id.imageView1).performClick();
        final ListView list = (ListView) search.findViewById(R.id.friendsListView);
        HostRun.waitUntil(() -> list.getAdapter() != null);
        // The typed text reaches the request as the name parameter.
        assertEquals("王", HostRun.request("/1/doctor/referral/search").params().get("name"));
        assertEquals(2, list.getChildCount());
    }
}
