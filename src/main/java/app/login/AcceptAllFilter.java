/*
 * Stateless singleton FileFilter whose accept returns true for every path, so nothing gets
 * excluded.
 */
package app.login;

import java.io.File;
import java.io.FileFilter;

final class AcceptAllFilter implements FileFilter {
	static final FileFilter ACCEPT_ALL = new AcceptAllFilter();

	private AcceptAllFilter() {
	}

	@Override
	public final boolean accept(File pathname) {
		return true;
	}
}
