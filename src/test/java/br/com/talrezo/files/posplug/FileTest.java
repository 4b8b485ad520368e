/*
 * Exercises File's HW_ functions on files in the app's private storage. Covers writes at an
 * offset, reads that return a byte count, size and delete, and the negative codes returned for a
 * negative offset, a missing or too-short file, a missing asset, and a directory in place of a
 * file.
 */
package br.com.talrezo.files.posplug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileTest {

    @Test
    public void writesReadsSizesAndDeletes() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each test calls this first with the application context; the directory case below shows
        // the files live under that context's file stream path.
        File.iniciaArquivos(ctx);
        byte[] data = "ABCDEF".getBytes(StandardCharsets.ISO_8859_1);

        assertEquals(0, File.HW_iFileWriteEx("tab.dat", 0, 6, data));
        // Writing 2 bytes at offset 8 of a 6-byte file leaves a gap at 6 to 7, and the size
        // becomes 10.
        assertEquals(0, File.HW_iFileWriteEx("tab.dat", 8, 2, data));
        assertEquals(10, File.HW_iFileSize("tab.dat"));

        byte[] buf = new byte[4];
        assertEquals(4, File.HW_iFileReadEx("tab.dat", 2, 4, buf));
        assertArrayEquals("CDEF".getBytes(StandardCharsets.ISO_8859_1), buf);
        // Only 2 bytes lie past offset 8 of the 10-byte file, so a short read returns the count,
        // not an error.
        assertEquals(2, File.HW_iFileReadEx("tab.dat", 8, 4, buf));

        assertEquals(0, File.HW_iFileDel("tab.dat"));
        // A deleted file reports size 0 rather than an error code.
        assertEquals(0, File.HW_iFileSize("tab.dat"));
    }

    @Test
    public void reportsOffsetMissingFileAndIoErrors() {
        Context ctx = RuntimeEnvironment.getApplication();
        File.iniciaArquivos(ctx);
        byte[] buf = new byte[4];

        // A negative offset gives -8 for both read and write, whatever the file.
        assertEquals(-8, File.HW_iFileReadEx("any.dat", -1, 4, buf));
        assertEquals(-8, File.HW_iFileWriteEx("any.dat", -1, 4, buf));
        assertEquals(-212, File.HW_iFileReadEx("missing.dat", 0, 4, buf));
        assertEquals(0, File.HW_iFileWriteEx("short.dat", 0, 2, buf));
        // Offset 2 of a 2-byte file has no bytes left, which gives -212 like a missing file,
        // unlike the partial read above.
        assertEquals(-212, File.HW_iFileReadEx("short.dat", 2, 4, buf));
        assertEquals(-212, File.HW_iFileSizeFromAssets("missing.dat"));
        assertEquals(-212, File.HW_iFileReadFromAssets("missing.dat", 0, 4, buf));

        // a directory under the name cannot be opened as a file
        assertTrue(ctx.getFileStreamPath("dir.dat").mkdirs());
        // A directory under the file's name gives -205 for both write and read.
        assertEquals(-205, File.HW_iFileWriteEx("dir.dat", 0, 4, buf));
        assertEquals(-205, File.HW_iFileReadEx("dir.dat", 0, 4, buf));
    }
}
