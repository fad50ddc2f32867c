/*
 * Static helpers over Environment for the external storage. The state checks compare
 * getExternalStorageState with the mounted constants, and the path helpers return absolute paths
 * as strings. Writability and availability are the same test, while readability also accepts the
 * read-only mounted state.
 */
package app.login;

import android.os.Environment;

import java.io.File;

/**
 * Paths and state of the shared (external) storage.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * True when the shared storage is mounted for reading and writing.
     */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The root directory of the shared storage.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The directory app folders are created in: the root of the shared storage.
     */
    public static String getFileBasePath() {
        return getRootPath();
    }

    /**
     * Creates the directory and any missing parents; true if it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File directory = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists; a plain file at the path makes both checks false.
        return directory.isDirectory() || directory.mkdirs();
    }

    /**
     * True when the sd card (the shared storage) can be read.
     */
    public static boolean isSdCardAccessible() {
        String state = Environment.getExternalStorageState();
        // Read-only media counts as accessible here, unlike in isStorageAvailable, which needs
        // MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * True when the shared storage can be written to.
     */
    public static boolean isWritable() {
        return isStorageAvailable();
    }

    /**
     * Deletes the files directly in directory whose names match the regular expression.
     */
    public static void deleteFiles(File directory, String nameRegex) {
        File[] files = directory.listFiles();
        // listFiles returns null when directory is not a directory or cannot be read; in that case
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // matches needs the whole name to match, e.g. .*[.]tmp matches cache.tmp but not
            // cache.tmp.bak; subdirectories are skipped, so nothing is deleted recursively.
            if (file.isFile() && file.getName().matches(nameRegex)) {
                file.delete();
            }
        }
    }
}
