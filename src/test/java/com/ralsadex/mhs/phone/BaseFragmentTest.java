/*
 * Runs PhoneBaseFragment inside a Robolectric activity, through a subclass that counts
 * paintFragmentSkin calls instead of painting. This lets one test see which local login and logout
 * broadcasts cause a repaint. The other test drives the number dialogs through their neutral
 * button and collects the results in a listener. Before each test a fresh Page is attached to the
 * activity's content view.
 */
package com.ralsadex.mhs.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralsadex.user.v2.svc.UserServiceConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The base of the app's pages: the skin repaint on login broadcasts, and the input dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Counts repaints rather than drawing anything, so a test reads the number of skin repaints
     * from paints.
     */
    public static class Page extends PhoneBaseFragment {
        int paints;

        @Override
        public void paintFragmentSkin() {
            paints++;
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the page added in showPage
     * is resumed when a test begins.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Page page = new Page();

    @Before
    public void showPage() {
        // commitNow attaches the page at once, so its lifecycle callbacks have run before the
        // first assertion.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Test
    public void loginBroadcastsRepaintOnlyWhileThePageIsShown() {
        // The count after attaching is the baseline, because showing the page may already have
        // painted.
        int painted = page.paints;

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(controller.get());
        lbm.sendBroadcast(new Intent("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED"));
        lbm.sendBroadcast(new Intent(UserServiceConstants.logoutEndAction));
        // Local broadcasts arrive through the main looper; idling it runs the receivers before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(painted + 2, page.paints);

        // After pause the same broadcast leaves the count at painted + 2, so repaints happen only
        // while the page is resumed.
        controller.pause();
        lbm.sendBroadcast(new Intent("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(painted + 2, page.paints);
    }

    @Test
    public void theNumberDialogDeliversTheNumberAndZeroForNoNumber() {
        final List<Long> numbers = new ArrayList<Long>();
        PhoneBaseFragment.NumberResultListener listener = numbers::add;
        page.showGetNumberDialog("Price", 5L, listener);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's content view is a group whose first child is the number field, already
        // filled with the start value 5.
        EditText input = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("5", input.getText().toString());
        input.setText("42");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The overload without a start value leaves the field empty, and confirming it delivers 0.
        page.showGetNumberDialog("Price", listener);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(42L, 0L), numbers);
    }
}
