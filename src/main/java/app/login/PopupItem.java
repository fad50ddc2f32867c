/*
 * One popup menu entry, with a title, an optional icon, a tag, and checked and enabled flags.
 */
package app.login;

public final class PopupItem {
	public boolean checked;
	public boolean enabled;
	public int iconRes;
	public final String title;
	public Object tag;

	/**
	 * Calls toString on title, so a null title throws a NullPointerException.
	 */
	private PopupItem(CharSequence title, Object tag, byte marker) {
		this.checked = false;
		this.enabled = true;
		this.title = title.toString();
		this.tag = tag;
		this.checked = false;
	}

	public PopupItem(CharSequence title, Object tag) {
		this(title, tag, (byte) 0);
	}

	@Override
	public final String toString() {
		return this.title;
	}
}
