/*
 * Counts squats from accelerometer timing instead of the base class's spectrum path. Each sample's
 * magnitude minus gravity drives two static counters: stillTimeMs, the net time spent below
 * gravity, and risingSamples, credit for time spent above it. A squat is reported when a rise
 * builds more than 450 ms of credit after more than 225 ms below gravity.
 */
package app.login;

/* Squat detection class */
// Extends MotionDetector.java
public final class BetterSquatDetector extends MotionDetector {
    /**
     * Static, so every instance of this class shares these counters.
     */
    private static int risingSamples;
    private static long stillTimeMs;
    private static boolean armed;
    private static long lastSampleMs;
    public BetterSquatDetector() {
        this(MotionSensorModule.MotionType.BETTER_SQUAT);
    }
    private BetterSquatDetector(MotionSensorModule.MotionType type) {
        super(type, 0.0F, 0.0F, 1.0F, 4, 0.1F, 4);
        armed = true;
        stillTimeMs = 0L;
        lastSampleMs = 0L;
    }

    @Override
    public final void processAcceleration(float[] v) {
        long now = System.currentTimeMillis();
        // On the first sample lastSampleMs is 0, so dt is huge and the check below turns it into
        // 0.
        long dt = now - lastSampleMs;
        if (dt > 120L) {
            dt = 0L;
        }
        lastSampleMs = now;
        double horizontalForce = Math.sqrt(v[0] * v[0] + v[1] * v[1]);
        double accAmp = Math.sqrt(horizontalForce * horizontalForce + v[2] * v[2]);
        double acc = accAmp - 9.806650161743164;
        if (stillTimeMs != 0L) {
            if (acc >= -0.2) {
                if (stillTimeMs > 0L) {
                    stillTimeMs -= dt;
                }
            } else {
                stillTimeMs += dt;
                risingSamples = 0;
            }
        } else if (acc < -0.6) {
            stillTimeMs = dt;
            risingSamples = 0;
        }
        if (acc <= 0) {
            if (risingSamples > 0) {
                // Falling back after a rise takes twice dt from both counters and rearms:
                // risingSamples 100 with dt 20 leaves 60.
                stillTimeMs -= dt * 2;
                risingSamples -= (int) (dt * 2);
                armed = true;
            }
        } else {
            if (stillTimeMs <= 225L) {
                stillTimeMs = 0L;
                risingSamples = 0;
                armed = true;
                return;
            }
            risingSamples += dt;
            stillTimeMs += dt;
            if (acc > 3.0) {
                risingSamples += dt;
            }
            if (armed && risingSamples > 450) {
                armed = false;
                // Clearing stillTimeMs makes the next upward sample clear risingSamples, so a new
                // drop must be timed before the next squat.
                stillTimeMs = 0L;
                notifyMotionDetected();
            }
        }
    }
}
