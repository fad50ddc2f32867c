/*
 * Contract with two callbacks, one for showing and one for hiding.
 */
package app.login;

public interface Listener {
    void onShow();
    void onHide();
}
