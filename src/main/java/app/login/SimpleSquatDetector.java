/*
 * Inverted threshold detector on the X axis that reports when |X| drops below 6.80665 and rearms
 * once |X| rises above 12.80665, so each report needs a swing through both levels.
 */
package app.login;

public final class SimpleSquatDetector extends ThresholdMotionDetector {
    @Override
    protected final float getLowThreshold() {
        return 6.80665F;
    }
    public SimpleSquatDetector() {
        super(MotionSensorModule.MotionType.SIMPLE_SQUAT);
    }
    @Override
    protected final float getHighThreshold() {
        return 12.80665F;
    }
    @Override
    protected final ThresholdMotionDetector.Axis getAxis() {
        return ThresholdMotionDetector.Axis.X;
    }
    @Override
    protected final boolean isInverted() {
        return true;
    }
}
