/*
 * Counts a repetition each time one chosen axis swings past two levels. Subclasses supply the
 * axis, both thresholds and whether the direction is inverted, and processAcceleration keeps the
 * armed flag between samples. Normally it reports when |value| exceeds the high threshold and
 * rearms below the low one; when inverted, it reports below the low threshold and rearms above the
 * high one.
 */
package app.login;

public abstract class ThresholdMotionDetector extends MotionDetector {
    /**
     * Starts false, so the first report comes only after a rearming reading.
     */
    private boolean armed;
    public enum Axis {
        X,
        Y,
        Z
    }

    public ThresholdMotionDetector(MotionSensorModule.MotionType motionType) {
        super(motionType, 0.0f, 0.0f, 1.0f, 4, 0.1f, 4);
    }

    @Override
    public final void processAcceleration(float[] vector) {
        float axisValue;
        float power;
        switch (getAxis()) {
            case X:
                axisValue = vector[0];
                break;
            case Y:
                axisValue = vector[1];
                break;
            default:
                axisValue = vector[2];
                break;
        }
        power = Math.abs(axisValue);
        boolean fit = isInverted() ? power < getLowThreshold() ? true : false : power > getHighThreshold() ? true : false;
        // For SimplePullUpDetector, readings 5, 13, 8 and 13 rearm, report, do nothing, and do
        // nothing.
        if (this.armed && fit) {
            notifyMotionDetected();
            this.armed = false;
        }
        boolean reset = isInverted() ? power > getHighThreshold() ? true : false : power < getLowThreshold() ? true : false;
        if (reset) {
            this.armed = true;
        }
    }

    protected boolean isInverted() {
        return false;
    }
    protected abstract float getLowThreshold();
    protected abstract Axis getAxis();
    protected abstract float getHighThreshold();
}
