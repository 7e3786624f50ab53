package com.ralsadex.mhs.android.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Merges concurrent requests for the same target file. The first caller starts the request, later
 * distinct callbacks are queued, and all of them are notified when it finishes.
 */
public class PendingDownloads {
    
    /** Returns true if callbacks are already pending for the file in cacheDir. */
    public static boolean isPending(String cacheDir, String uri) {
    	// Must build the key exactly as startDownload does. For example, "/cache" plus "img/a.png"
    	// gives "/cache/img_a.png", and a trailing slash is not doubled.
    	String key = cacheDir + "/" + uri.replace("/","_");
    	if (cacheDir.endsWith("/")) key = cacheDir + uri.replace("/", "_");
        return isPending(key);
    }

    /** Returns true if callbacks are already pending for the specified key. */
    public static boolean isPending(String key) {
        synchronized(pending) {
            ArrayList<ApiClient.ResultCallback> arr = pending.get(key);
            return arr != null && arr.size() > 0;
        }
    }

    /** Returns the pending callbacks for the file in cacheDir, or null if none available. */
    public static ArrayList<ApiClient.ResultCallback> getPending(String cacheDir, String uri) {
    	String key = cacheDir + "/" + uri.replace("/","_");
    	if (cacheDir.endsWith("/")) key = cacheDir + uri.replace("/", "_");
        return getPending(key);
    }

    /** Returns the pending callbacks for the specified key, or null if none available. */
    public static ArrayList<ApiClient.ResultCallback> getPending(String key) {
        synchronized(pending) {
            return pending.get(key);
        }
    }

	/** Download the specified file and place it at filePathLocal. */
	public static void download(String fullUrl, Map<String, String> args,  String filePathLocal, ApiClient.ResultCallback callback) {
		// The parent directory is passed as cacheDir, so "/c/a.png" gives the key "/c/a.png".
		File fCache = new File(filePathLocal);
		PendingDownloads.startDownload(true, fullUrl, args, fCache.getAbsoluteFile().getParent(), fCache.getName(), callback);
	}

	/** Download the specified file and place it in the cacheDir. */
	public static void downloadNamed(String fullUrl, Map<String, String> args,  String cacheDir, String filename, ApiClient.ResultCallback callback) {
		PendingDownloads.startDownload(true, fullUrl, args, cacheDir, filename, callback);
	}

    /** Post the request and place the result at filePathLocal. */
	public static void fetch(String fullUrl, Map<String, String> args,  String filePathLocal, ApiClient.ResultCallback callback) {
        File fCache = new File(filePathLocal);
	    PendingDownloads.startDownload(false, fullUrl, args, fCache.getAbsoluteFile().getParent(), fCache.getName(), callback);
	}

    /** Post the request and place the result in the cacheDir. */
    public static void fetchNamed(String fullUrl, Map<String, String> args,  String cacheDir, String filename, ApiClient.ResultCallback callback) {
        PendingDownloads.startDownload(false, fullUrl, args, cacheDir, filename, callback);
    }

	public static void startDownload(boolean isDownload, String fullUrl, Map<String, String> args,  String cacheDir, String filename, ApiClient.ResultCallback callback) {
		String key = cacheDir + "/" + filename.replace("/","_");
		if (cacheDir.endsWith("/")) key = cacheDir + filename.replace("/","_"); 
        synchronized(pending) {
            ArrayList<ApiClient.ResultCallback> arr = pending.get(key);
            // A callback that is already queued, by identity or by equals, is not added a second
            // time, so it is notified only once.
            if (arr != null) {
                for (ApiClient.ResultCallback queued : arr) {
                    if (queued == callback
                            || (queued.equals(callback)))
                        return;
                }
            } else {
                arr = new ArrayList<ApiClient.ResultCallback>();
                pending.put(key, arr);
            }
            arr.add(callback);
            // Only the first registrant for a key goes on to start the request; the others just
            // wait in the list.
            if (arr.size() > 1)
                return;
        }
        
        StringBuilder fileNameToWriteBuilder = new StringBuilder(cacheDir);
        if (!cacheDir.endsWith("/")) {
            fileNameToWriteBuilder.append("/");
        }
        fileNameToWriteBuilder.append(filename);
        
        //Remove existing file.
        try {
            // Any old file is removed before the request; a failure to delete it is ignored.
            File file = new File(fileNameToWriteBuilder.toString());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
        
        //The downloader callback.
        PendingCallback downloadCallback = new PendingCallback(key);
        
        if (isDownload) {
            ApiClient.getAsync(fullUrl, args, cacheDir, filename, downloadCallback);
        } else {
            ApiClient.postAsync(fullUrl, args, cacheDir, filename, downloadCallback);
        }
	}
    
    /**
     * Guarded by synchronizing on the map itself. An entry lives from the first startDownload
     * until PendingCallback removes it.
     */
    static HashMap<String, ArrayList<ApiClient.ResultCallback>> pending = new HashMap<String, ArrayList<ApiClient.ResultCallback>>(); 
}
