/*
 * Serializable set of boolean display flags, all false by default, plus a name that starts null.
 */
package app.login;

import java.io.Serializable;

public final class FilterState implements Serializable {
	public boolean enabled = false;
	public boolean visible = false;
	public boolean selected = false;
	public boolean locked = false;
	public boolean hidden = false;
    public boolean expanded = false;
    public String name;
}
