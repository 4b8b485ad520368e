/*
 * Reads and writes files in the app's private files directory and reads bundled assets, reporting
 * results as integers. It returns 0 on success, -8 for a negative offset, -212 for a missing or
 * empty file or an asset failure, -205 for an I/O error, and a byte count from reads. Assets are
 * first copied into the cache directory so they can be opened for random access.
 */
package br.com.talrezo.files.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

@SuppressLint("DefaultLocale")
public final class FileStore {
    private static String logTag = "Files";

    private Context context;

    public FileStore(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * getFileStreamPath rejects a name containing a path separator with IllegalArgumentException;
     * in fileSize that becomes -212.
     */
    private File getFile(String fileName) {
        return context.getFileStreamPath(fileName);
    }

    private RandomAccessFile openFile(String fileName, String mode, long offset) throws IOException {
        RandomAccessFile rAF = new RandomAccessFile(getFile(fileName), mode);
        rAF.seek(offset);
        return rAF;
    }

    public final long fileSize(String fileName) {
        try {
            File file = getFile(fileName);
            if (file == null) {
                return 0;
            }
            // A file that does not exist has length 0, so fileSize reports 0 for missing and empty
            // files alike, and readFile turns both into -212.
            return file.getAbsoluteFile().length();
        } catch (Throwable e) {
            return -212;
        }
    }

    public final int deleteFile(String fileName) {
        try {
            // The boolean from Context.deleteFile is ignored, so deleting a missing file still
            // returns 0.
            context.deleteFile(fileName);
            return 0;
        } catch (Exception e) {
            return -212;
        }
    }

    public final int readFile(String fileName, long offset, int bytesToRead, byte[] destinationBuffer) {
        if (offset < 0) {
            return -8;
        } else if (fileSize(fileName) <= 0 || offset >= fileSize(fileName)) {
            return -212;
        } else {
            try (RandomAccessFile raf = openFile(fileName, "r", offset)) {
                // Returns the count actually read, which near the end can be less than requested:
                // a 100-byte file read at offset 90 for 20 bytes returns 10.
                return raf.read(destinationBuffer, 0, bytesToRead);
            } catch (IOException e) {
                e.printStackTrace();
                return -205;
            }
        }
    }

    public final int writeFile(String fileName, long offset, int bytesToWrite, byte[] dataBuffer) {
        if (offset < 0) {
            return -8;
        }
        try {
            RandomAccessFile raf = openFile(fileName, "rw", offset);
            // The nested try keeps the write exception primary. If close also fails after a failed
            // write, that error is attached as suppressed; if only close fails, the result is
            // -205.
            Throwable writeError = null;
            try {
                try {
                    raf.write(dataBuffer, 0, bytesToWrite);
                } catch (Throwable e) {
                    writeError = e;
                    throw e;
                }
            } finally {
                if (writeError != null) {
                    try {
                        raf.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                } else {
                    raf.close();
                }
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -205;
        }
    }

    public final int assetSize(String assetName) {
        try (InputStream inputStream = context.getAssets().open(assetName)) {
            // available() is taken as the size, though InputStream only promises the count
            // readable without blocking.
            return inputStream.available();
        } catch (IOException e) {
            Log.d(logTag, "Error on fileSizeFromAssets", e);
            return -212;
        }
    }

    private File copyAssetToCache(String assetName) {
        File cacheDir = context.getCacheDir();
        // Only the last path segment names the cache file, so "fonts/a.bin" is cached as a.bin.
        // Assets with the same base name in different folders therefore share one cache file.
        String fileName = assetName.substring(assetName.lastIndexOf('/') + 1);
        File destinationFile = new File(cacheDir, fileName);
        // An existing cache file is reused only if it was written after the app was last
        // installed or updated.
        if (destinationFile.exists() && !destinationFile.isDirectory() && isCacheCurrent(destinationFile)) {
            Log.d(logTag, "File Exists -> " + fileName);
        } else {
            Log.d(logTag, "Copy File to Cache-> " + fileName);
            // The copy is written to a .tmp file and renamed into place only when complete, so a
            // failed copy does not leave a partial file under the final name.
            File tempFile = new File(cacheDir, fileName + ".tmp");
            try (InputStream inputStream = context.getAssets().open(assetName);
                 OutputStream outputStream = new FileOutputStream(tempFile)) {
                // Reads until end of stream, writing only the bytes each call returns.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            } catch (IOException e) {
                Log.d(logTag, "Error on file copy -> " + e.getMessage());
                tempFile.delete();
                return null;
            }
            if (!tempFile.renameTo(destinationFile)) {
                tempFile.delete();
                return null;
            }
        }
        return destinationFile;
    }

    private boolean isCacheCurrent(File cacheFile) {
        try {
            long updated = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            return cacheFile.lastModified() >= updated;
        } catch (Exception e) {
            // If the package info cannot be looked up, the cache counts as stale and the asset is
            // copied again.
            return false;
        }
    }

    public final int readAsset(String assetName, long offset, int bytesToRead, byte[] destinationBuffer) {
        File cacheFile = copyAssetToCache(assetName);
        if (cacheFile == null) {
            return -212;
        }
        try (RandomAccessFile raf = new RandomAccessFile(cacheFile, "r")) {
            // offset is not checked here. A negative value makes seek throw an IOException,
            // returned as -205, and an offset at or past the end makes read return -1.
            raf.seek(offset);
            return raf.read(destinationBuffer, 0, bytesToRead);
        } catch (IOException e) {
            e.printStackTrace();
            return -205;
        }
    }
}
