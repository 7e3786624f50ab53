package com.ralsadex.fortunedrpro.referral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J-REF-1/J-REF-2/J-REF-3: the referral home lists the doctors one can refer to; tapping one who is not a friend
 * opens the referral form for that doctor, the search button opens the doctor search.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralHomeTest {

    @Before
    public void setUp() throws Exception {
        HostRun.startBackend();
    }

    @Test
    public void aListedDoctorOpensTheReferralForm() throws Exception {
        BackendStub.put("POST", "/1/doctor/referral/search", 200,
                "{\"data\":[{\"id\":3,\"name\":\"王医生\",\"isFriend\":0,\"friendUserId\":\"30\",\"totalScore\":\"4.5\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralNavigator.openReferredDoctor(caller);
        Activity home = HostRun.follow(caller);
        final ListView list = (ListView) home.findViewById(R.id.doctorListView);
        HostRun.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());

        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(ReferralSendFragment.class, send.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("王医生", ((CircleDoctor) send.getSerializableExtra("DcFriends")).name);

        home.findViewById(R.id.searchBtn).performClick();
        assertEquals(ReferredSearchDoctorFragment.class,
                shadowOf(home).getNextStartedActivity().getSerializableExtra(ParamKeys.CLASS_KEY));
    }
}
