/*
 * Callback interface with two argument-free notifications, onStart and onStop.
 */
package app.login;

public interface StatusListener {
    void onStart();

    void onStop();
}
