/*
 * Static helpers that build zip archives from files or directory trees and extract archives from a
 * file or a stream onto disk. zipFile walks directories recursively, while writeEntry adds files
 * flat by name. Each extractor joins the target directory, a separator and the entry name, and
 * checks that path with isInside before creating anything, throwing ZipException for names that
 * resolve outside. No state is shared between calls; each method opens and closes its own archive.
 */
package com.ralsadex.mhs.android.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * One mebibyte (1 * 1024 * 1024 = 1048576 bytes), used as the writers' stream buffering size
     * and as the copy buffer; unzip and extractMatching allocate a fresh one for every file entry.
     */
    private static final int BUFFER_SIZE = 1 * 1024 * 1024;

    /**
     * Each item is zipped from the archive root: a file becomes one entry named after it, and a
     * directory is recursed so its files keep relative paths under the directory's name.
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFFER_SIZE));
        for (File resFile : resFileList) {
            zipFile(resFile, zipout, "");
        }
        zipout.close();
    }

    public static void zipFilesWithComment(Collection<File> resFileList, File zipFile, String comment) throws IOException {
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFFER_SIZE));
        for (File resFile : resFileList) {
            zipFile(resFile, zipout, "");
        }
        // The archive comment is written with the end records when the stream finishes, so it has
        // to be set before close.
        zipout.setComment(comment);
        zipout.close();
    }

    /**
     * Extracts every entry under descDir, creating directories as needed, and existing files are
     * truncated and overwritten. If an entry fails the containment check, the archive is closed
     * and ZipException thrown, but entries already written stay on disk.
     */
    public static void unzip(File zipFile, String descDir) throws ZipException, IOException {
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();

            String outPath = descDir + File.separator + zipEntryName;
            // The entry name is used as decoded by ZipFile, and the base passed to isInside below
            // is the plain target directory, so both sides are compared in the same form.
            File file = new File(outPath);
            if (!isInside(descDir + File.separator, file)) {
                zip.close();
                throw new ZipException("Entry is outside of the target dir: " + zipEntryName);
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            InputStream in = zip.getInputStream(entry);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            OutputStream out = new FileOutputStream(file);

            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        zip.close();
    }

    /**
     * Reads entries in stream order, and closing the ZipInputStream at the end also closes
     * inStream. When override is false, paths that already exist are left untouched, and
     * getNextEntry skips the unread data of such an entry.
     */
    public static void unzipStream(InputStream inStream, String extractPath, boolean override)
            throws IOException {
        File f = new File(extractPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        ZipInputStream zin = new ZipInputStream(inStream);
        ZipEntry in = zin.getNextEntry();
        byte[] buf = new byte[BUFFER_SIZE];
        while (in != null) {
            File target = new File(extractPath + File.separator + in.getName());
            // As in unzip, entry names are used as read, so the check uses the raw names.
            if (!isInside(extractPath + File.separator, target)) {
                zin.close();
                throw new ZipException("Entry is outside of the target dir: " + in.getName());
            }
            if (in.isDirectory()) {
                File dir = new File(extractPath + File.separator + in.getName());
                if (override || !dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                File dir = new File(extractPath + File.separator + in.getName());
                if (override || !dir.exists()) {
                    File parent = dir.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    dir.createNewFile();
                    FileOutputStream fos = new FileOutputStream(dir);
                    int readByte;
                    // zin.read returns only the current entry's bytes and -1 at its end, so this
                    // loop copies exactly one entry.
                    while ((readByte = zin.read(buf)) > 0) {
                        fos.write(buf, 0, readByte);
                    }
                    fos.close();
                }
            }
            in = zin.getNextEntry();
        } // end of while
        zin.close();
    }

    /**
     * Extracts only entries whose full name contains partToExtract as a substring, keeping the
     * whole entry path: with part "img/", "res/img/a.png" goes to extractPath/res/img/a.png. An
     * empty part matches every entry. The returned list holds extracted files only, not
     * directories.
     */
    public static ArrayList<File> extractMatching(File zipFile, String extractPath, String partToExtract)
            throws ZipException, IOException {
        ArrayList<File> result = new ArrayList<File>();
        File pathFile = new File(extractPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();

            // 从压缩文件中的文件路径中截取需要的部分
            if (!zipEntryName.contains(partToExtract)) {
                continue;
            }

            String outPath = extractPath + File.separator + zipEntryName;
            File file = new File(outPath);
            if (!isInside(extractPath + File.separator, file)) {
                zip.close();
                throw new ZipException("Entry is outside of the target dir: " + zipEntryName);
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            InputStream in = zip.getInputStream(entry);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            OutputStream out = new FileOutputStream(file);

            byte[] buf = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            result.add(file);
        }

        zip.close();

        return result;
    }

    public static ArrayList<String> listEntryNames(File zipFile)
            throws ZipException, IOException {
        ArrayList<String> resFileList = new ArrayList<String>();
        for (Enumeration<?> entries = entriesOf(zipFile); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String n = getEntryName(entry);
            resFileList.add(n);
        }
        return resFileList;
    }

    /**
     * Entries are copied into a list before the ZipFile closes, so the returned enumeration stays
     * readable; its ZipEntry objects carry metadata only.
     */
    public static Enumeration<?> entriesOf(File zipFile)
            throws ZipException, IOException {
        ZipFile zip = new ZipFile(zipFile);
        Enumeration<?> res = Collections.enumeration(Collections.list(zip.entries()));
        zip.close();
        return res;
    }

    public static String getEntryComment(ZipEntry o) throws UnsupportedEncodingException {
        // Converts the comment's characters to GB2312 bytes and reads those bytes back as
        // ISO-8859-1 (Java's alias 8859_1), one character per byte.
        return new String(o.getComment().getBytes("GB2312"), "8859_1");
    }

    public static String getEntryName(ZipEntry o) throws UnsupportedEncodingException {
        return o.getName();
    }

    /**
     * getCanonicalPath removes "." and ".." segments and follows symbolic links before the prefix
     * test. Example: base "/data/out" with entry "../x" resolves to "/data/x" and fails; the
     * appended separator also keeps "/data/outside" from counting as inside "/data/out".
     */
    private static boolean isInside(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    private static void zipFile(File resFile, ZipOutputStream zipout, String rootpath)
            throws FileNotFoundException, IOException {
        // An empty rootpath gives the bare name; otherwise the separator joins them: zipping dir
        // "res" holding "a.png" gives "res", then the entry "res/a.png" where the separator is
        // "/".
        rootpath = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator) + resFile.getName();

        // Directories produce no entry of their own, so an empty directory is left out of the
        // archive.
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
                zipFile(file, zipout, rootpath);
            }
        } else {
            byte buffer[] = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile),
                    BUFFER_SIZE);
            zipout.putNextEntry(new ZipEntry(rootpath));
            int realLength;
            while ((realLength = in.read(buffer)) != -1) {
                zipout.write(buffer, 0, realLength);
            }
            in.close();
            zipout.flush();
            zipout.closeEntry();
        }
    }

    /**
     * Adds each existing path as one top-level entry named by its file name only; missing paths
     * are skipped. Two inputs with the same file name give a duplicate entry name, on which
     * putNextEntry throws ZipException.
     */
    public static void zipPaths(String zipSavePaths, List<String> dataPaths) throws IOException {

        ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(zipSavePaths));

        for (String mZipPath : dataPaths) {
            File zipFile = new File(mZipPath);
            if(zipFile.exists())
                writeEntry(outputStream, zipFile, "");
        }

        if (outputStream != null) {
            outputStream.close();
        }
    }

    private static void writeEntry(ZipOutputStream outputStream, File zipFile,
            String i_name) throws IOException {

        outputStream.putNextEntry(new ZipEntry(i_name + zipFile.getName()));

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(zipFile);
            byte[] buffer = new byte[2048];
            int n = 0;
            while ((n = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                outputStream.write(buffer, 0, n);
            }
            outputStream.flush();
            outputStream.closeEntry();
        } catch (IOException e) {
            throw e;
        } finally {
            if (inputStream != null)
                inputStream.close();
        }
    }

}
