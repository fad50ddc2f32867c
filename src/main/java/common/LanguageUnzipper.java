/*
 * Extracts every entry of a zip into a sibling folder on a new thread and reports back through a
 * Handler on the main looper. The static running field names the one thread whose work still
 * counts. Starting a new unzip or calling clear replaces it; the old thread then stops before its
 * next entry, and any callback it already posted is dropped on arrival. The zip file is deleted
 * whether extraction finishes, fails or is stopped.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded voice pack on a background thread into a folder next to the zip, then
 * deletes the zip. The callback is called on the main thread: progress in percent, then the
 * folder's path as result or an error. One unpacking at a time; clear() stops it.
 */
public final class LanguageUnzipper {
    /**
     * volatile, so the worker sees a change made on another thread at its next check.
     */
    private static volatile Thread running;

    private LanguageUnzipper() {
    }

    /**
     * @param path   the zip file
     * @param target the folder name (next to the zip) the files are unpacked into
     */
    public static void unzip(final String path, final String target, final ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured so the posted callbacks can compare it with running after this thread
                // has ended.
                final Thread self = Thread.currentThread();
                File zip = new File(path);
                File folder = new File(zip.getParentFile(), target);
                try (ZipFile zipFile = new ZipFile(zip)) {
                    // An empty zip skips the loop, so the division by total below never sees zero,
                    // and the folder path is still reported as the result.
                    int total = zipFile.size();
                    int done = 0;
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        if (running != Thread.currentThread()) {
                            return;
                        }
                        ZipEntry entry = entries.nextElement();
                        File file = new File(folder, entry.getName());
                        // Entries may not climb out of the target folder.
                        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                            // For example, an entry named "../x" resolves outside the folder and
                            // aborts the whole extraction with an error; the added separator also
                            // rejects a sibling such as "folder2".
                            throw new IOException("bad entry " + entry.getName());
                        }
                        if (entry.isDirectory()) {
                            file.mkdirs();
                        } else {
                            // Parents are created for entries whose directory has no entry of its
                            // own in the archive.
                            file.getParentFile().mkdirs();
                            try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                                byte[] buffer = new byte[8192];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                            }
                        }
                        done++;
                        // For example, the third of eight entries gives 3 * 100 / 8 = 37, by
                        // integer division.
                        final int progress = done * 100 / total;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (running == self) {
                                    callback.onProgress(progress);
                                }
                            }
                        });
                    }
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running == self) {
                                callback.onError(-1, e, e.getMessage());
                            }
                        }
                    });
                    return;
                } finally {
                    // Runs on success, failure and stop alike.
                    zip.delete();
                }
                final String result = folder.getPath();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (running == self) {
                            callback.onResult(0, result);
                        }
                    }
                });
            }
        }, "LanguageUnzipper");
        // Set before start, so the new thread's first check already sees itself as current.
        running = thread;
        thread.start();
    }

    /**
     * Stops the unpacking in progress; its callback is not called any more.
     */
    public static void clear() {
        // The worker notices at its next entry; callbacks already posted see null and are dropped.
        running = null;
    }
}
