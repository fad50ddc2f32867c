/*
 * Relays each FileZipper progress percentage to ZipTask.postProgress for the task it was built
 * with.
 */
package app.login;

final class ProgressForwarder implements FileZipper.ProgressListener {
	private final ZipTask target;

	ProgressForwarder(ZipTask target) {
		this.target = target;
	}

	@Override
	public final void onProgress(int value) {
		ZipTask.postProgress(target, value);
	}

}
