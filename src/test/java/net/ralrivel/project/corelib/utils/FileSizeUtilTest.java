package net.ralrivel.project.corelib.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

public class FileSizeUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesAreFormattedByUnit() {
        assertEquals("512B", FileSizeUtil.FormetFileSize(512));
        assertEquals("1.50KB", FileSizeUtil.FormetFileSize(1536));
        assertEquals("2.00MB", FileSizeUtil.FormetFileSize(2L * 1024 * 1024));
    }

    @Test
    public void saveFileCopiesIntoNewFoldersAndReportsFailure() throws Exception {
        File from = tmp.newFile("a.txt");
        FileOutputStream out = new FileOutputStream(from);
        out.write(new byte[100]);
        out.close();
        String to = tmp.getRoot() + "/x/y/b.txt";
        assertEquals(0, FileSizeUtil.saveFile(from.getPath(), to));
        assertEquals(100, FileSizeUtil.getFileSize(to));
        assertEquals(200, FileSizeUtil.getFileSize(tmp.getRoot().getPath()));
        assertEquals(-1, FileSizeUtil.saveFile(tmp.getRoot() + "/missing", to));
    }
}
