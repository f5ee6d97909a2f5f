/*
 * Checks FileWrapper over plain files. A wrapper for a path that does not exist yet can be
 * appended to, measured and asked for its parent. Directory listings come back in a fixed order,
 * can be narrowed by a name filter, and are empty for a missing or null directory. Opening a
 * missing file for reading throws FileNotFoundException.
 */
package com.fenvolia.taskerm.filewrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Wrappers over plain files, and directory listings made of them.
 */
@RunWith(RobolectricTestRunner.class)
public class FileWrapperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> names(List<FileWrapper> list) {
        List<String> names = new ArrayList<>();
        for (FileWrapper w : list)
            names.add(w.getName());
        return names;
    }

    @Test
    public void wrapsPlainFileAndListsDirectory() throws Exception {
        File dir = tmp.newFolder("dir");
        // The file does not exist yet, but the wrapper can still create it by opening it for
        // output.
        FileWrapper log = FileWrapperFactoryKt.fromPath(app, new File(dir, "log.txt").getPath(), false);
        assertFalse(log.exists());
        for (String line : new String[]{"a", "b"}) {
            // Each open appends, so the two one-byte writes give a length of 2.
            try (OutputStream out = log.openOutputStream("text/plain", true)) {
                out.write(line.getBytes());
            }
        }
        assertEquals(2, log.getLength());
        assertTrue(log.isFile());
        assertEquals(dir.getPath(), log.getParent().getPath());
        // mkDirsAll creates both z and its child y in a single call.
        assertTrue(FileWrapperFactoryKt.fromFileDefault(app, new File(dir, "z/y")).mkDirsAll(app));
        new File(dir, "c.txt").createNewFile();

        // The directory z comes ahead of the files, and the files are in name order.
        assertEquals(Arrays.asList("z", "c.txt", "log.txt"), names(FileWrapperFactoryKt.listFiles(app, dir, false, true, null, false)));
        assertEquals(Arrays.asList("c.txt", "log.txt"), names(FileWrapperFactoryKt.listFiles(app, dir, false, true, (d, n) -> n.endsWith(".txt"), false)));
        // With these flags only the directory z is listed.
        assertEquals(Arrays.asList("z"), names(FileWrapperFactoryKt.listFilesSimple(app, dir, true, true)));
        assertTrue(FileWrapperFactoryKt.listFilesSimple(app, new File(dir, "none"), false, true).isEmpty());
        // A null directory gives an empty list rather than an exception.
        assertTrue(FileWrapperFactoryKt.listFilesSimple(app, null, false, true).isEmpty());
    }

    @Test
    public void missingFileCannotBeRead() {
        try {
            FileWrapperFactoryKt.fromFileDefault(app, new File(tmp.getRoot(), "missing")).openInputStreamSafe();
            // fail throws an AssertionError, which the Exception catch does not catch, so a read
            // that succeeds still fails the test.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof FileNotFoundException);
        }
    }
}
