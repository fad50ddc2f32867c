/*
 * Spectrum-based pull-up detector that weighs only the Y axis, with noise threshold 0.06 and bands
 * of 4 samples.
 */
package app.login;

/* Pull-up detection class */
// Extends MotionDetector.java
public final class PullUpDetector extends MotionDetector {
    public PullUpDetector() {
        super(MotionSensorModule.MotionType.PULL_UP, 0.0F, 1.0F, 0.0F, 4, 0.06F, 4);
        return;
    }
}
