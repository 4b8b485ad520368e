/*
 * Static facade that forwards each file call to a single FileStore and returns its codes
 * unchanged. iniciaArquivos must run first; until then the store is null and any other call throws
 * NullPointerException.
 */
package br.com.talrezo.files.posplug;

import android.content.Context;

import br.com.talrezo.files.store.FileStore;

public class File {
    private static FileStore store;

    public static void iniciaArquivos(Context applicationContext) {
        store = new FileStore(applicationContext);
    }

    public static int HW_iFileDel(String fileName) {
        return store.deleteFile(fileName);
    }

    public static long HW_iFileSize(String fileName) {
        return store.fileSize(fileName);
    }

    public static int HW_iFileReadEx(String filename, long fileOffset, int maxSize, byte[] dataBuffer) {
        return store.readFile(filename, fileOffset, maxSize, dataBuffer);
    }

    public static int HW_iFileWriteEx(String filename, long offset, int size, byte[] buffer) {
        return store.writeFile(filename, offset, size, buffer);
    }

    /**
     * Asset reads go through a copy of the asset that FileStore makes in the cache directory.
     */
    public static int HW_iFileReadFromAssets(String fileName, long offset, int readSize, byte[] readBuffer) {
        return store.readAsset(fileName, offset, readSize, readBuffer);
    }

    public static int HW_iFileSizeFromAssets(String fileName) {

        return store.assetSize(fileName);
    }
}
