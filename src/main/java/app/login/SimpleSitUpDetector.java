package app.login;

public final class SimpleSitUpDetector extends ThresholdMotionDetector {
    public SimpleSitUpDetector() {
        super(MotionSensorModule.MotionType.SIMPLE_SIT_UP);

    }

    @Override
    protected final float getHighThreshold() {
        // Normal mode: fires above 6 on Z and rearms below 9, so both hold at once between 6 and
        // 9.
        return 6.0F;
    }

    @Override
    protected final float getLowThreshold() {
        return 9.0F;
    }

    @Override
    protected final ThresholdMotionDetector.Axis getAxis() {
        return ThresholdMotionDetector.Axis.Z;
    }
}
