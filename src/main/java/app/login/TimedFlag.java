package app.login;

/**
 * Flag with a timestamp
 */
public final class TimedFlag {
	/**
	 * New flags start enabled; both fields are boxed, so callers may set them to null.
	 */
	public Boolean enabled = true;
	public Long timestamp;
	
	public TimedFlag(long timestamp) {
		this.timestamp = timestamp;
	}
}
