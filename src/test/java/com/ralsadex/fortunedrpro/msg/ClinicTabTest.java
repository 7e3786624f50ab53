package com.ralsadex.fortunedrpro.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClinicTabTest {

    @Test
    public void withNoLoginBothTabsShowTheNotLoggedInPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, MyMessageFragment.class);
        WrapperActivity host = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyMessageFragment tab = (MyMessageFragment) host.getFragmentManager().findFragmentById(R.id.container);

        Fragment child = tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
        assertTrue(String.valueOf(child), child instanceof NotLoginFragment);

        ((RadioGroup) tab.getView().findViewById(R.id.vRadioGroup1)).check(R.id.vRadio1);
        shadowOf(Looper.getMainLooper()).idle();
        child = tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
        assertTrue(String.valueOf(child), child instanceof NotLoginFragment);
    }

    @Test
    public void aCertifiedDoctorWithAnOpenRoomSeesTheRoomAndAnUncertifiedOneTheCertifyPage() throws Exception {
        HostRun.startBackend();
        try {
            HostRun.bindUserService(true);
            android.app.Application app = RuntimeEnvironment.getApplication();
            // the profile and the room the app cached when it last asked for them
            app.getSharedPreferences("DoctorIdentifyInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"deptIdentifyInfo\":{\"identifyStatus\":2}}").commit();
            app.getSharedPreferences("RoomInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"id\":31,\"name\":\"Heart room\",\"status\":1}").commit();
            BackendStub.put("POST", "/1/online_dept/list", 200, "[{\"id\":31,\"name\":\"Heart room\",\"status\":1}]");
            assertTrue(roomTabOf(openTab()) instanceof com.ralsadex.fortunedrpro.msg.room.RoomListFragment);

            // the app's next start reads the profile again from where the app cached it
            java.lang.reflect.Field cache = com.ralsadex.fortunedrpro.UserInfoCache.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
            app.getSharedPreferences("DoctorIdentifyInfo", android.content.Context.MODE_PRIVATE).edit()
                    .putString("object", "{\"doctorInfo\":{\"name\":\"Dr Li\"}}").commit();
            Fragment child = roomTabOf(openTab());
            assertTrue(String.valueOf(child), child instanceof com.ralsadex.fortunedrpro.msg.room.RoomIndexFragment);
        } finally {
            HostRun.forgetProcess();
            BackendStub.reset();
        }
    }

    private static MyMessageFragment openTab() {
        return HostRun.hosted(HostRun.host(MyMessageFragment.class, null));
    }

    private static Fragment roomTabOf(MyMessageFragment tab) {
        ((RadioGroup) tab.getView().findViewById(R.id.vRadioGroup1)).check(R.id.vRadio1);
        HostRun.idle();
        return tab.getChildFragmentManager().findFragmentById(R.id.vContainer1);
    }
}
