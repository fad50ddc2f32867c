/*
 * Counts sit-ups from orientation angles in degrees instead of acceleration. processOrientation
 * maps pitch and roll to one angle and acts only on changes above 2 degrees. A falling angle adds
 * to downAccumulator and a rising one to upAccumulator, and the accumulators restart when the
 * direction turns (downAccumulator only before the bottom is reached). A repetition is reported on
 * the next change once a rising run reaches 18 degrees. After the first repetition, 18 degrees of
 * fall are also needed, and at least 300 ms must have passed since the last report.
 */
package app.login;

public final class EvenBetterSitUpDetector extends MotionDetector {
    private boolean goingUp = false;
    private boolean counted = false;
    /**
     * Holds the sum of negative changes, so it is compared by absolute value.
     */
    private double downAccumulator = 0.0;
    private double upAccumulator = 0.0;
    private double lastAngle = 0.0;
    private long lastRepetitionMs = 0;
    private boolean firstRepetition = true;
    private boolean bottomReached = false;
    private EvenBetterSitUpDetector(MotionSensorModule.MotionType motionType) {
        super(motionType, 0.0F, 0.0F, 1.0F, 4, 0.1F, 4);
    }
    public EvenBetterSitUpDetector() {
        this(MotionSensorModule.MotionType.EVEN_BETTER_SIT_UP);
    }
    public final void processOrientation(float[] orientation) {
        double oldAngle;
        double pitch = (double) orientation[1];
        double roll = (double) orientation[2];

        // Samples with |pitch| strictly between 20 and 160 are ignored; otherwise, for example,
        // pitch 10 and roll 30 give 270 - 30 = 240.
        if (!(Math.abs(pitch) < 160.0 && Math.abs(pitch) > 20.0)) {
            if (Math.abs(pitch) > 160.0) {
                oldAngle = roll + 90.0;
            } else {
                if (Math.abs(pitch) < 20.0) {
                    oldAngle = 270.0 - roll;
                } else {
                    oldAngle = roll;
                }
            }
            double changeInAngle = oldAngle - lastAngle;
            if (Math.abs(changeInAngle) > 2.0) {
                // The first sample, compared against lastAngle 0, often lands here and only sets
                // the baseline; an angle of 240 is a jump of 240.
                if ((changeInAngle > 30.0) || (changeInAngle < -30.0)) { // jumps this large are not counted
                    lastAngle = oldAngle;
                    return;
                }
                if ((!goingUp) && (!counted) && (Math.abs(upAccumulator) >= 18.0)
                        && (firstRepetition || Math.abs(downAccumulator) >= 18.0)) {
                    firstRepetition = false;
                    long diff = System.currentTimeMillis() - lastRepetitionMs;
                    // firstRepetition is already cleared even when the 300 ms gap blocks this
                    // report.
                    if ((lastRepetitionMs == 0) || (diff >= 300)) {
                        lastRepetitionMs = System.currentTimeMillis();
                        notifyMotionDetected();
                        counted = true;
                        bottomReached = false;
                    }
                }
                if ((changeInAngle > 0.0) && (goingUp)) {
                    counted = false;
                    upAccumulator = 0.0;
                } else if ((changeInAngle < 0.0) && (!goingUp) && (!bottomReached)) {
                    counted = false;
                    downAccumulator = 0.0;
                }
                goingUp = changeInAngle < 0.0;
                if (goingUp) {
                    downAccumulator += changeInAngle;
                    if (Math.abs(downAccumulator) > 18.0) {
                        bottomReached = true;
                    }
                } else {
                    upAccumulator += changeInAngle;
                }
                lastAngle = oldAngle;
            }
        }
    }
}
