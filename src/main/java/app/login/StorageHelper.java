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
        return directory.isDirectory() || directory.mkdirs();
    }
}
