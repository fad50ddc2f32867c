package app.login;

/* Pull-up detection class */
// Extends MotionDetector.java
public final class BetterPullUpDetector extends MotionDetector {
    /**
     * These fields are static, so every instance shares one state; constructing a new detector
     * resets it for all.
     */
    private static long stillTimeMs;
    private static int risingSamples;
    private static boolean armed;
    private static long lastSampleMs;

    public BetterPullUpDetector() {
        this(MotionSensorModule.MotionType.BETTER_PULL_UP);
    }
    private BetterPullUpDetector(MotionSensorModule.MotionType type) {
        // Axis weights 0,0,1 select Z for the base spectrum path, which processAcceleration here
        // overrides.
        super(type, 0.0F, 0.0F, 1.0F, 4, 0.1F, 4);
        armed = true;
        stillTimeMs = 0L;
        lastSampleMs = 0L;
    }
    @Override
    public final void processAcceleration(float[] values) {
        long now = System.currentTimeMillis();
        // The first sample after construction has lastSampleMs 0, so dt is huge and the 120 ms cap
        // zeroes it.
        long dt = now - lastSampleMs;
        if (dt > 120L) {
            // Longer gaps between samples are not counted.
            dt = 0L;
        }
        lastSampleMs = now;
        double horizontalForce = Math.sqrt(values[0] * values[0] + values[1] * values[1]);
        double totalForce = Math.sqrt(horizontalForce * horizontalForce + values[2] * values[2]);
        double gravity = 9.80665017f;
        // Deviation of the total force magnitude from standard gravity; negative means lighter
        // than 1 g, as when dropping.
        double deviation = totalForce - gravity;
        // stillTimeMs counts milliseconds spent below gravity; it only starts once deviation falls
        // under -0.6, and -0.2 is the hysteresis band.
        if (stillTimeMs != 0L) {
            if (deviation >= -0.2) {
                if (stillTimeMs > 0L) {
                    stillTimeMs -= dt;
                }
            } else {
                // Still below gravity: keep counting.
                stillTimeMs += dt;
                risingSamples = 0;
            }
        } else if (deviation < -0.6) {
            // This starts the counter that determines the beginning of the pull-up step.
            stillTimeMs = dt;
            risingSamples = 0;
        }
        // risingSamples is compared in milliseconds, not sample counts, since it grows by dt.
        if (deviation <= 0) {
            // Time counted while rising is taken back again.
            if (risingSamples > 0) {
                stillTimeMs -= dt * 2;
                risingSamples -= (int) (dt * 2L);
                armed = true;
            }
        } else {
            // At least 226 ms below gravity must precede the rise; e.g. four 60 ms samples under
            // -0.6 give 240 ms.
            if (stillTimeMs <= 225L) {
                // Without enough time below gravity before, this is no pull-up.
                stillTimeMs = 0L;
                risingSamples = 0;
                armed = true;
                return;
            }
            // If the acceleration is positive then they may be doing a pull-up.
            risingSamples += dt;
            stillTimeMs += dt;
            if (deviation > 3.0) {
                // Extra credit for big acceleration.
                risingSamples += dt;
            }
            // Above 3.0 each sample counts twice, so 450 ms is reached after about 225 ms of
            // strong pull; armed blocks repeats until deviation falls again.
            if (armed && risingSamples > 450) {
                // If the acceleration remains high for a significant period of time
                // the user is probably completing a pull-up.
                armed = false;
                stillTimeMs = 0L;
                notifyMotionDetected();
            }
        }
    }
}
