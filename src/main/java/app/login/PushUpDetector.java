/*
 * Keeps the proximity sensor's maximum range; its all-zero axis weights make the base
 * processAcceleration store nothing.
 */
package app.login;

public final class PushUpDetector extends MotionDetector {
    float minRange;
    public PushUpDetector(float minRange) {
        super(MotionSensorModule.MotionType.PUSH_UP, 0.0F, 0.0F, 0.0F, 1, 0.0F, 1);
        this.minRange = minRange;
    }
}
