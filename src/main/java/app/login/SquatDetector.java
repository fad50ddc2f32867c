package app.login;

/* Squat detection class */
// Extends MotionDetector.java
public final class SquatDetector extends MotionDetector {
    public SquatDetector() {
        // Only the X axis is weighted for the spectrum path.
        super(MotionSensorModule.MotionType.SQUAT, 1.0F, 0.0F, 0.0F, 4, 0.1F, 4);
        return;
    }
}
