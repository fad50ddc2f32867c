/*
 * Receives one onMotionDetected call from MotionDetector.notifyMotionDetected for each counted
 * repetition.
 */
package app.login;

public interface MotionListener {
    void onMotionDetected();
}
