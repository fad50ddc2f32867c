/*
 * Passes MotionDetector the SIT_UP type, the triple 0, 0, 1 and the other numbers unchanged; all
 * behaviour lives in MotionDetector.
 */
package app.login;

/**
 * Sit-up detector of the spectrum path: the Z axis (towards the screen), which swings with the
 * upper body on each sit-up.
 */
public final class SitUpDetector extends MotionDetector {
    public SitUpDetector() {
        super(MotionSensorModule.MotionType.SIT_UP, 0.0F, 0.0F, 1.0F, 4, 0.1F, 4);
    }
}
