/*
 * Threshold detector on the Y axis that reports when |Y| exceeds 12.80665 and rearms once |Y|
 * falls below 6.80665.
 */
package app.login;

public final class SimplePullUpDetector extends ThresholdMotionDetector {
    @Override
    protected final float getLowThreshold() {
        return 6.80665F;
    }
    public SimplePullUpDetector() {
        super(MotionSensorModule.MotionType.SIMPLE_PULL_UP);
    }
    @Override
    protected final float getHighThreshold() {
        return 12.80665F;
    }
    @Override
    protected final ThresholdMotionDetector.Axis getAxis() {
        return ThresholdMotionDetector.Axis.Y;
    }
}
