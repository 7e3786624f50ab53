package com.ralsadex.fortunedrpro.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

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
}
