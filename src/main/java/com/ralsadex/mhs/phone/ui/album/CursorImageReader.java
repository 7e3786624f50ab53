/*
 * Queries the media store's external images and turns each row into an ImageInfo, either as flat
 * lists or grouped into AlbumFolder objects per bucket. Only loadBucketFolders fills bucketIds,
 * and queryBucketCursor reads it to turn a folder index into a bucket id filter, so a folder index
 * means something only after a folder load and until the next one. Every list method queries
 * through queryBucketCursor, reads rows with read, drops paths under excludePath and closes its
 * own cursor.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the images of the media store, by folder (bucket). A folder's index is its position in the
 * last folder list loaded; index -1 is all images.
 */
public class CursorImageReader {

    /**
     * Columns fetched by every query: read uses the first three and loadBucketFolders the bucket
     * id, so dropping a column makes getColumnIndexOrThrow throw.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private static CursorImageReader instance;

    private final Context context;

    /** The media store bucket ids of the folders, by index. */
    private final List<String> bucketIds = new ArrayList<String>();

    private CursorImageReader(Context context) {
        this.context = context;
    }

    /** One reader per application; with no context, the reader made last. */
    public static synchronized CursorImageReader getInstance(Context context) {
        // A new reader is made when none exists or when the caller's application context differs
        // from the one the current reader holds; only the application context is stored.
        if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
            instance = new CursorImageReader(context.getApplicationContext());
        }
        return instance;
    }

    /** The images of the folder, newest first; all images for index -1. */
    public Cursor queryBucketCursor(int index) {
        String selection = null;
        String[] args = null;
        // Locked while read so a concurrent loadBucketFolders cannot clear the list between the
        // size check and the get.
        synchronized (bucketIds) {
            // An index outside the last folder list, such as -1 or 4 after a load of three
            // folders, leaves the selection null, so the query returns every image instead of
            // failing.
            if (index >= 0 && index < bucketIds.size()) {
                selection = MediaStore.Images.Media.BUCKET_ID + "=?";
                args = new String[] {bucketIds.get(index)};
            }
        }
        // The resolver may return null, which each caller here checks; rows come newest-modified
        // first.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection,
                args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    public ImageInfo read(Cursor cursor) {
        ImageInfo info = new ImageInfo();
        info.imageId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        info.imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        // The full image path doubles as the thumbnail path; no separate thumbnail is looked up.
        info.thumbnailPath = info.imagePath;
        info.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
        return info;
    }

    public ImageInfo readImageInfo(Cursor cursor) {
        return read(cursor);
    }

    /**
     * The folders holding images outside excludePath; each with its first image as cover, and with
     * all its images when withImages is set.
     */
    public List<AlbumFolder> loadBucketFolders(boolean withImages, String excludePath) {
        // LinkedHashMap keeps folders in the order their first row appears, and since rows come
        // newest first each folder is placed by its newest image.
        Map<String, AlbumFolder> folders = new LinkedHashMap<String, AlbumFolder>();
        Cursor cursor = queryBucketCursor(-1);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageInfo img = read(cursor);
                    // Excluded images are skipped before any folder is made, so a bucket whose
                    // images all lie under excludePath yields no folder.
                    if (isExcluded(img, excludePath)) {
                        continue;
                    }
                    String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    AlbumFolder folder = folders.get(bucketId);
                    // Only the first row seen for a bucket creates its folder; later rows of that
                    // bucket just add images.
                    if (folder == null) {
                        folder = new AlbumFolder();
                        folder.bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        folder.name = img.imagePath;
                        folder.path = img.thumbnailPath;
                        folder.images = new ArrayList<ImageInfo>();
                        folders.put(bucketId, folder);
                    }
                    // Without withImages each folder keeps an empty images list.
                    if (withImages) {
                        folder.images.add(img);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        List<AlbumFolder> result = new ArrayList<AlbumFolder>(folders.values());
        // bucketIds is rebuilt from the same map keys as result, so bucketIds.get(i) is the bucket
        // of result.get(i) and the index stamped below resolves in queryBucketCursor.
        synchronized (bucketIds) {
            bucketIds.clear();
            bucketIds.addAll(folders.keySet());
        }
        for (int i = 0; i < result.size(); i++) {
            result.get(i).index = i;
        }
        return result;
    }

    /** All images outside excludePath, newest first (oldest first when newestFirst is not set). */
    public List<ImageInfo> loadAllImages(boolean newestFirst, String excludePath) {
        List<ImageInfo> images = loadBucketImages(-1, excludePath);
        if (!newestFirst) {
            // The query runs newest first, so reversing gives oldest first.
            java.util.Collections.reverse(images);
        }
        return images;
    }

    /** The images of the folder outside excludePath, newest first. */
    public List<ImageInfo> loadBucketImages(int index, String excludePath) {
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        // A stale or negative index falls back to all images through queryBucketCursor.
        Cursor cursor = queryBucketCursor(index);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageInfo img = read(cursor);
                    if (!isExcluded(img, excludePath)) {
                        images.add(img);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    private static boolean isExcluded(ImageInfo img, String excludePath) {
        // A plain prefix test on the image path: with excludePath "/a/b", "/a/b/c.jpg" is
        // excluded; a null excludePath or a null path excludes nothing.
        return excludePath != null && img.imagePath != null && img.imagePath.startsWith(excludePath);
    }
}
