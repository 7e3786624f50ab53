package com.ralsadex.mhs.android.tools;

import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File name and file copy helpers.
 */
public class FileNames {

	private static final String TAG = "FileNames";

	/** The app's folder on external storage, or null without one. */
	public static String getRootDir() {
		return StoragePaths.getAppRoot();
	}

	/** The text after the last '.' of the name, or "" when there is none. */
	public static String getExtension(String name) {
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
	}

	/** The last part of a path, without its extension. */
	public static String getFileName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** Copies the file src to dest, creating dest's folder; false on failure. */
	public static boolean copyFile(String src, String dest) {
		File target = new File(dest);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			MhsLog.errorWithThrowable(TAG, "copyFile " + src + " -> " + dest, e);
			return false;
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
			try { if (out != null) out.close(); } catch (IOException e) { }
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Deletes the file, or the folder with everything in it. */
	public static boolean deleteTree(String path) {
		return deleteTree(new File(path));
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		return file.delete();
	}
}
