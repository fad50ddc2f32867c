/*
 * Writes files and directory trees into a ZipOutputStream recursively, using relative paths as
 * entry names and reporting progress as a percentage. The caller sets filter and fills total with
 * countFiles before calling addToZip, because each progress value divides processed by total.
 * processed is never reset, so one instance serves one zipping run.
 */
package app.login;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileZipper {
	public interface ProgressListener {
		/**
		 * Called to notify client of progress during zipping
		 * 
		 * @param progress
		 *            (0..100)
		 */
		public void onProgress(int progress);
	}

	/**
	 * Passed to every listFiles call; when it is null, listFiles returns all children.
	 */
	FileFilter filter;
	private final ProgressListener listener;
	private int processed = 0;
	int total = 0;

	public FileZipper(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * Counts regular files below the given entries through the same filter; a null array, such as
	 * the listing of an unreadable directory, counts as zero.
	 */
	final int countFiles(File[] files) {
		int result = 0;
		if (files == null) {
			return result;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				result += countFiles(file.listFiles(filter));
			} else {
				result++;
			}
		}
		return result;
	}

	final void addToZip(ZipOutputStream out, File file, String path)
			throws Exception {
		if (file.isDirectory()) {
			// Directories with no file anywhere below them get no entry, so empty folders are left
			// out of the archive.
			if (isEmptyDirectory(file)) {
				return;
			}
			final String childPath;
			if (path == null) {
				childPath = file.getName();
			} else {
				childPath = path + File.separator + file.getName();
			}
			final File[] children = file.listFiles(filter);
			if (children != null) {
				for (final File child : children) {
					addToZip(out, child, childPath);
				}
			}
		} else {
			// A null path marks a top-level call, so the entry is just the file name; nested files
			// get parentName/childName.
			out.putNextEntry(path == null ? new ZipEntry(file.getName())
					: new ZipEntry(path + File.separator + file.getName()));
			final byte[] data = new byte[10240];
			final BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			int count;
			while ((count = in.read(data)) != -1) {
				out.write(data, 0, count);
			}
			in.close();
			out.closeEntry();
			if (listener != null) {
				processed++;
				// Example: after 3 of 12 files, (3 / 12f) * 100 = 25.
				final int value = (int) ((processed / (float) total) * 100);
				listener.onProgress(value);
			}
		}
	}

	/**
	 * Returns true only for a directory whose filtered subtree holds no regular file; a path that
	 * is not a directory returns false.
	 */
	final boolean isEmptyDirectory(File folder) {
		if (folder.isDirectory()) {
			final File[] children = folder.listFiles(filter);
			if (children != null) {
				for (File child : children) {
					if (child.isFile()) {
						return false;
					}
					if (child.isDirectory() && !isEmptyDirectory(child)) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

}
