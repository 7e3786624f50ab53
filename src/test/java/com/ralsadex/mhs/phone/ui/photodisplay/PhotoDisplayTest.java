/*
 * Builds PhotoDisplayActivity from the paths, init_index and allow_delete extras. It checks the
 * title counter, the delete flow through a confirmation dialog, and the result the activity sets
 * on back.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The photo pager opens on the page asked for; delete removes the page shown and the caller gets the rest. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDisplayTest {

    @Test
    public void deletingThePageShownReturnsThePathsLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDisplayActivity.class)
                .putExtra("paths", new String[] {"/a.jpg", "/b.jpg", "/c.jpg"})
                .putExtra("init_index", 1);
        PhotoDisplayActivity activity = Robolectric.buildActivity(PhotoDisplayActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.txt_title);
        // init_index 1 is the second of three paths, so the title reads position plus one over the
        // count: 2/3.
        assertEquals("2/3", title.getText().toString());

        activity.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the delete, and idling lets posted work finish before the
        // title is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the count is checked: two paths are left after the delete, whichever page is then
        // shown.
        assertTrue(title.getText().toString().endsWith("/2"));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra named deleted_paths holds the paths that remain, in order; /b.jpg, the page
        // that was shown, is gone.
        assertArrayEquals(new String[] {"/a.jpg", "/c.jpg"},
                shadowOf(activity).getResultIntent().getStringArrayExtra("deleted_paths"));
    }

    @Test
    public void aCallerThatForbidsDeletingGetsNoDeleteButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDisplayActivity.class)
                .putExtra("paths", new String[] {"/a.jpg"})
                .putExtra("allow_delete", false);
        PhotoDisplayActivity activity = Robolectric.buildActivity(PhotoDisplayActivity.class, intent).setup().get();
        // With allow_delete false the delete button is GONE; no init_index is given here.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());
    }
}
