/*
 * Lifecycle hook contract plus adding and removing a RewardedVideoAdapter listener.
 */
package app.login;

public interface Callbacks {
    void onCancel();
    void onDestroy();
    void onPause();
    void onResume();
    void onStart();
    void onStop();

    void setListener(RewardedVideoAdapter listener);
    void removeListener(RewardedVideoAdapter listener);
}
