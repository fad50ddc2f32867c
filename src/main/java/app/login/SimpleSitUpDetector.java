package app.login;

public final class SimpleSitUpDetector extends ThresholdMotionDetector {
    public SimpleSitUpDetector() {
        super(MotionSensorModule.MotionType.SIMPLE_SIT_UP);

    }

    @Override
    protected final float getHighThreshold() {
        // Fires when |Z| rises above 9 (lying back flat) and rearms below 6 (sat up).
        return 9.0F;
    }

    @Override
    protected final float getLowThreshold() {
        return 6.0F;
    }

    @Override
    protected final ThresholdMotionDetector.Axis getAxis() {
        return ThresholdMotionDetector.Axis.Z;
    }
}
