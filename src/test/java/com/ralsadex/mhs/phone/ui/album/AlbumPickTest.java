/*
 * Checks that the album picker lists an image read from the media store and returns that image's
 * path when it is tapped. A content provider registered under MediaStore.AUTHORITY answers every
 * query with one fixed row. AsyncTasks run inline, and the test then reads the result code and the
 * EXTRA_IMAGE array that the activity sets.
 */
package com.ralsadex.mhs.phone.ui.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ralsadex.mhs.phone.utilities.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {

    /** The media store of the test: one image in the folder Camera. */
    public static class OneImageStore extends ContentProvider {
        /**
         * The path is static so the test can set it before Robolectric creates the provider; query
         * reads it each time it runs.
         */
        static String imagePath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Values fill the projection's columns by position. MatrixCursor.addRow rejects a row
            // whose length differs from the column count, so a query must ask for exactly five
            // columns.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"7", imagePath, "a.jpg", "42", "Camera"});
            return c;
        }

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

    @After
    public void plainExecutor() {
        // Puts back the default AsyncTask executor, so the inline one set by the test does not
        // reach other tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void tappingAnImageReturnsItsPath() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        // Creates an empty file at the path the store reports, so that path names a file on disk.
        new FileOutputStream(image).close();
        OneImageStore.imagePath = image.getPath();
        Robolectric.setupContentProvider(OneImageStore.class, MediaStore.AUTHORITY);
        // Tasks now run on the calling thread, so the store query finishes within the activity's
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        AlbumPickActivity activity = Robolectric.buildActivity(AlbumPickActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is read from the media store when it is shown.
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid);
        activity.onItemClick(grid, null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] paths = shadowOf(activity).getResultIntent().getStringArrayExtra(AlbumPickActivity.EXTRA_IMAGE);
        assertEquals(image.getPath(), paths[0]);
    }
}
