/*
 * Feeds generated sensor events into MotionSensorModule and counts the onMotionDetected callbacks
 * for each motion type. setUp adds proximity, accelerometer and orientation sensors to the shadow
 * SensorManager and then builds the module. start begins detection and attaches a listener that
 * increments reps. Every event goes through send, which first moves the system clock forward by 20
 * ms, so the timed detectors see a steady 50 Hz stream. Tests reset reps before starting the next
 * motion type on the same module.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Reps counted from the sensors for every motion type, one onMotionDetected per rep. */
@RunWith(RobolectricTestRunner.class)
// The timed detectors read System.currentTimeMillis(); instrumented, they read Robolectric's clock.
@Config(instrumentedPackages = "app.login")
public class MotionSensorModuleTest {
    /**
     * Standard gravity in m/s², the base from which the accelerometer samples are built.
     */
    private static final float G = 9.80665f;
    private ShadowSensorManager sensors;
    private MotionSensorModule module;
    private int reps;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 makes a reading of 5 the far value and 0 the near value in the
        // push-up test.
        shadowOf(proximity).setMaximumRange(5f);
        sensors.addSensor(proximity);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        module = new MotionSensorModule(context);
    }

    private void start(MotionSensorModule.MotionType type) {
        module.startDetection(type);
        // The listener is attached after startDetection and through module.detector, so it goes on
        // the detector chosen for this motion type.
        module.detector.addListener(new MotionListener() {
            @Override
            public void onMotionDetected() {
                reps++;
            }
        });
    }

    /** Sends one event of the sensor type; samples are 20 ms apart. */
    private void send(int sensorType, float x, float y, float z) {
        // Moving the clock forward before each event places samples 20 ms apart, both in the
        // System.nanoTime timestamp and for detectors that read the current time.
        pause(20);
        Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(sensorType);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setTimestamp(System.nanoTime()).setValues(new float[] {x, y, z}).build());
    }

    private void pause(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private void accel(int samples, float x, float y, float z) {
        for (int i = 0; i < samples; i++) {
            send(Sensor.TYPE_ACCELEROMETER, x, y, z);
        }
    }

    @Test
    public void pushUpCountsEachApproachOfTheProximitySensor() {
        start(MotionSensorModule.MotionType.PUSH_UP);
        for (int i = 0; i < 3; i++) {
            // Each near (0) then far (5) pair is one approach, so three pairs must give three
            // reps.
            send(Sensor.TYPE_PROXIMITY, 0f, 0f, 0f);
            send(Sensor.TYPE_PROXIMITY, 5f, 0f, 0f);
        }
        assertEquals(3, reps);
        module.stopDetection(MotionSensorModule.MotionType.PUSH_UP);
        // stopDetection must also unregister the module as a sensor listener.
        assertEquals(false, sensors.hasListener(module));
    }

    @Test
    public void thresholdDetectorsCountOneRepPerCrossing() {
        start(MotionSensorModule.MotionType.SIMPLE_SIT_UP);
        for (int i = 0; i < 3; i++) {
            accel(5, 0f, 3f, 4f);   // sat up: Z below 6
            accel(5, 0f, 0.5f, G);  // lying back: Z above 9
        }
        assertEquals(3, reps);

        reps = 0;
        start(MotionSensorModule.MotionType.SIMPLE_SQUAT);
        for (int i = 0; i < 3; i++) {
            accel(5, 14f, 0f, 0f);  // pushing up: |X| above 12.8 rearms
            accel(5, 4f, 0f, 0f);   // dropping: |X| below 6.8 counts
        }
        assertEquals(3, reps);

        reps = 0;
        start(MotionSensorModule.MotionType.SIMPLE_PULL_UP);
        for (int i = 0; i < 3; i++) {
            // Each of the three cycles moves Y from 4 to 14 and must count exactly one rep.
            accel(5, 0f, 4f, 0f);
            accel(5, 0f, 14f, 0f);
        }
        assertEquals(3, reps);
    }

    /** Below gravity for a while (the drop), then a strong pull: one rep per drop and pull. */
    private void dropAndPull(int reps) {
        for (int i = 0; i < reps; i++) {
            // Fifteen samples (300 ms) at 1 below gravity make the drop, fifteen at 3.5 above make
            // the pull, and five at rest separate one rep from the next.
            accel(15, 0f, 0f, G - 1f);
            accel(15, 0f, 0f, G + 3.5f);
            accel(5, 0f, 0f, G);
        }
    }

    @Test
    public void betterPullUpAndSquatNeedADropBeforeThePull() {
        start(MotionSensorModule.MotionType.BETTER_PULL_UP);
        dropAndPull(3);
        assertEquals(3, reps);
        // A pull with no drop before it is no rep.
        accel(20, 0f, 0f, G + 3.5f);
        assertEquals(3, reps);

        reps = 0;
        start(MotionSensorModule.MotionType.BETTER_SQUAT);
        assertEquals(MotionSensorModule.MotionType.BETTER_SQUAT, module.detector.getType());
        dropAndPull(2);
        assertEquals(2, reps);
    }

    private void orientation(float roll) {
        send(Sensor.TYPE_ORIENTATION, 0f, 0f, roll);
    }

    @Test
    public void evenBetterSitUpCountsEachUpAndDownOnceAndRejectsTooFastReps() {
        start(MotionSensorModule.MotionType.EVEN_BETTER_SIT_UP);
        for (int rep = 0; rep < 3; rep++) {
            // The 300 ms pause before each rep keeps it outside the window in which a rep too soon
            // after the previous one is rejected.
            pause(300);
            // The roll rises from 0 to 40 in steps of 5 (9 samples, 180 ms) and falls back the
            // same way, which makes one up and down per rep.
            for (int roll = 0; roll <= 40; roll += 5) {
                orientation(roll);
            }
            for (int roll = 40; roll >= 0; roll -= 5) {
                orientation(roll);
            }
        }
        assertEquals(3, reps);
        // Up and down again right away, within 300 ms of the last rep: not counted.
        for (int roll = 0; roll <= 40; roll += 10) {
            orientation(roll);
        }
        for (int roll = 40; roll >= 0; roll -= 10) {
            orientation(roll);
        }
        assertEquals(3, reps);
    }

    /** A slow sway at one rep per second, sampled at 50 Hz, on the detector's axis. */
    private void sway(int seconds, int axis, float amplitude) {
        // sin(2πi/50) completes one period every 50 samples, one second at 20 ms spacing, so 10
        // seconds give 10 swings. The amplitude scales G, so 0.5 gives a peak of about 4.9.
        for (int i = 0; i < seconds * 50; i++) {
            float[] v = new float[3];
            v[axis] = (float) (G * amplitude * Math.sin(2 * Math.PI * i / 50.0));
            send(Sensor.TYPE_ACCELEROMETER, v[0], v[1], v[2]);
        }
    }

    /**
     * Each swing of a one-per-second sway is one rep; the high-pass types (squat, pull-up) see the
     * sway's first difference and count its start as one more. The pull-up's low noise threshold
     * counted nothing while the inverse transform scrambled the samples.
     */
    @Test
    public void spectrumDetectorsCountASwayOfOneRepPerSecond() {
        start(MotionSensorModule.MotionType.SIT_UP);
        sway(10, 2, 0.5f);
        assertEquals(10, reps);

        reps = 0;
        start(MotionSensorModule.MotionType.SQUAT);
        sway(10, 0, 2f);
        assertEquals(11, reps);

        reps = 0;
        start(MotionSensorModule.MotionType.PULL_UP);
        sway(10, 1, 2f);
        assertEquals(11, reps);
    }

    /** BETTER_SIT_UP counts from the orientation sensor: each swing of the roll from 0 to 40 degrees and back. */
    @Test
    public void betterSitUpCountsEachSwingOfTheRoll() {
        start(MotionSensorModule.MotionType.BETTER_SIT_UP);
        for (int i = 0; i < 10 * 50; i++) {
            // The roll is 20 − 20cos(2πi/50): 0 at i = 0, 40 at i = 25 and 0 again at i = 50, one
            // full swing per second, 10 in all.
            orientation((float) (20 - 20 * Math.cos(2 * Math.PI * i / 50.0)));
        }
        assertEquals(10, reps);
    }
}
