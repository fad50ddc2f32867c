/*
 * Callback that receives the position of a selected item.
 */
package app.login;

public interface OnItemSelectedListener {
	void onSelected(int position);
}
