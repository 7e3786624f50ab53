/*
 * Zips one file whose name is made of CJK characters into a temporary folder, then lists the
 * archive back through ZipUtils.listEntryNames and expects that exact name as the only entry, so
 * any change to the entry-name encoding shows here.
 */
package com.ralsadex.mhs.android.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Files are packed into a zip under their own names, and listed back the same. */
public class ZipUtilsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so neither the report
     * nor the zip outlives the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aChineseFileNameKeepsItsCharacters() throws Exception {
        File report = new File(folder.getRoot(), "检查报告.txt");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write("ok".getBytes("UTF-8"));
        }
        File zip = new File(folder.getRoot(), "out.zip");

        ZipUtils.zipFiles(Collections.singletonList(report), zip);

        // Listing the names back depends on the reader using the same name encoding that zipFiles
        // wrote.
        assertEquals(Collections.singletonList("检查报告.txt"), ZipUtils.listEntryNames(zip));
    }
}
