/*
 * Connects Android sensors to the motion detectors. startDetection registers this listener for the
 * sensors a MotionType needs and creates the matching detector. onSensorChanged routes each event
 * by sensor type to that detector, and stopDetection unregisters according to the running
 * detector's type. Without an orientation sensor, the sit-up types combine the latest
 * accelerometer and magnetometer readings into pitch and roll in degrees. Events are ignored until
 * a detector exists, and every counted repetition leaves through the detector's listeners.
 */
package app.login;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public final class MotionSensorModule implements SensorEventListener {
    /**
     * Replaced by each startDetection; onSensorChanged ignores events while it is null.
     */
    public MotionDetector detector;
    /**
     * True while orientation is computed from stored accelerometer and magnetometer readings;
     * accelerometer events are then only stored, not passed on.
     */
    private boolean fusionEnabled;
    private boolean detectorRunning;
    /**
     * Set in the constructor when the device has no orientation sensor; it decides between the
     * orientation sensor and fusion in startDetection and stopDetection.
     */
    private boolean noOrientationSensor;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private Sensor proximitySensor;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Rotation and inclination are 3x3 matrices for getRotationMatrix; orientation receives
     * azimuth, pitch and roll.
     */
    float[] rotationMatrix;
    float[] inclinationMatrix;
    float[] orientation;
    float[] magneticValues;
    /**
     * Latest copies of the readings, null until the first event of each kind.
     */
    float[] accelValues;
    /**
     * While true, every event only resets the detector.
     */
    private boolean paused;

    /**
     * Chooses the sensors and the detector in startDetection; each detector keeps its own value,
     * which stopDetection switches on.
     */
    public enum MotionType {
        SIT_UP,
        BETTER_SIT_UP,
        EVEN_BETTER_SIT_UP,
        PUSH_UP,
        PULL_UP,
        SQUAT,
        SIMPLE_SIT_UP,
        SIMPLE_PULL_UP,
        SIMPLE_SQUAT,
        BETTER_PULL_UP,
        BETTER_SQUAT
    }
    
    public MotionSensorModule(Context context) {
        this.rotationMatrix = new float[9];
        this.inclinationMatrix = new float[9];
        this.orientation = new float[3];
        // getDefaultSensor returns null when the device lacks that sensor; a missing orientation
        // sensor makes the sit-up types use fusion.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.proximitySensor = this.sensorManager.getDefaultSensor(8);
        this.orientationSensor = this.sensorManager.getDefaultSensor(3);
        this.magnetometer = this.sensorManager.getDefaultSensor(2);
        this.noOrientationSensor = this.orientationSensor == null;
        return;
    }

    public final void startDetection(MotionType motionType) {
        Log.w("dradatroFitnessApps", "PushUpModule::beginGeneratingMotionDetectionNotifications " + motionType);
        // Cleared first so that only the sit-up branch without an orientation sensor turns fusion
        // on; sensors are registered before the detector below is created.
        this.fusionEnabled = false;
        Sensor sensor;
        switch (motionType) {
            case BETTER_PULL_UP:
            case SIMPLE_SQUAT:
            case SIMPLE_PULL_UP:
            case SIMPLE_SIT_UP:
            case SQUAT:
            case PULL_UP:
            case SIT_UP:
            case BETTER_SQUAT:
                sensor = this.accelerometer;
                // SENSOR_DELAY_FASTEST delivers events as fast as the device allows; the Better
                // detectors time each gap themselves.
                this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                break;
            case EVEN_BETTER_SIT_UP:
            case BETTER_SIT_UP:
                if (!this.noOrientationSensor) {
                    sensor = this.orientationSensor;
                    this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                } else {
                    // Without an orientation sensor it is computed from accelerometer and magnetometer.
                    this.fusionEnabled = true;
                    // Both sensors are needed, as fusion runs only once each has delivered a
                    // reading.
                    sensor = this.accelerometer;
                    this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    sensor = this.magnetometer;
                    this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
                break;
            case PUSH_UP:
                sensor = this.proximitySensor;
                this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                break;
        }
        switch (motionType) {
            case BETTER_PULL_UP:
                this.detector = new BetterPullUpDetector();
                break;
            case SIMPLE_SQUAT:
                this.detector = new SimpleSquatDetector();
                break;
            case SIMPLE_PULL_UP:
                this.detector = new SimplePullUpDetector();
                break;
            case SIMPLE_SIT_UP:
                this.detector = new SimpleSitUpDetector();
                break;
            case EVEN_BETTER_SIT_UP:
                this.detector = new EvenBetterSitUpDetector();
                break;
            case SQUAT:
                this.detector = new SquatDetector();
                // High pass and setDefaultPeriod give these spectrum detectors the change between
                // samples and at least 500 ms between reports; SIT_UP keeps the raw signal.
                this.detector.setHighPass(true);
                this.detector.setDefaultPeriod();
                break;
            case PULL_UP:
                this.detector = new PullUpDetector();
                this.detector.setHighPass(true);
                this.detector.setDefaultPeriod();
                break;
            case SIT_UP:
                this.detector = new SitUpDetector();
                this.detector.setHighPass(false);
                this.detector.setDefaultPeriod();
                break;
            case BETTER_SQUAT:
                this.detector = new BetterSquatDetector();
                break;
            case PUSH_UP:
                // With no proximity sensor the range is 0, and onSensorChanged never counts a
                // push-up when minRange is 0.
                float maxRange = this.proximitySensor != null ? this.proximitySensor.getMaximumRange() : 0;
                this.detector = new PushUpDetector(maxRange);
                break;
            case BETTER_SIT_UP:
                // SitUpGraph takes the orientation angles; the high pass drops the resting angle.
                this.detector = new SitUpGraph();
                this.detector.setHighPass(true);
                this.detector.setDefaultPeriod();
                break;
            // Reached only by a MotionType not listed above; detectorRunning is then left
            // unchanged.
            default:
                Log.e("dradatroFitnessApps", "unsupported motion detector type: " + motionType);
                return;
        }
        this.detectorRunning = true;
        return;
    }
    /**
     * Unregisters according to the running detector's type, and motionType2 is only logged;
     * without a started detector nothing happens.
     */
    public final void stopDetection(MotionType motionType2) {
        Log.w("dradatroFitnessApps", "PushUpModule::endGeneratingMotionDetectionNotifications " + motionType2);
        if (this.detector == null) {
            return;
        }
        switch (this.detector.getType()) {
            case SQUAT:
            case PULL_UP:
            case SIMPLE_SIT_UP:
            case SIT_UP:
            case BETTER_SQUAT:
            case BETTER_PULL_UP:
            case SIMPLE_SQUAT:
            case SIMPLE_PULL_UP: {
                Sensor sensor = this.accelerometer;
                this.sensorManager.unregisterListener(this, sensor);
                break;
            }
            case PUSH_UP: {
                Sensor sensor = this.proximitySensor;
                this.sensorManager.unregisterListener(this, sensor);
                break;
            }
            case BETTER_SIT_UP:
            case EVEN_BETTER_SIT_UP: {
                if (!this.noOrientationSensor) {
                    Sensor sensor = this.orientationSensor;
                    this.sensorManager.unregisterListener(this, sensor);
                } else {
                    // Clearing fusionEnabled stops stored readings from being turned into
                    // orientation.
                    this.fusionEnabled = false;
                    Sensor sensor = this.accelerometer;
                    this.sensorManager.unregisterListener(this, sensor);
                    sensor = this.magnetometer;
                    this.sensorManager.unregisterListener(this, sensor);
                }
                break;
            }
            default: {
                Log.e("dradatroFitnessApps", "unsupported motion detector type: " + motionType2);
                return;
            }
        }
        this.detectorRunning = false;
        return;
    }
    @Override
    public final void onAccuracyChanged(Sensor sensor, int n) {
    }
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (this.detector != null) {
            if (event == null) {
                return;
            }
            if (paused) {
                // reset clears only the base class's buffer and filter state, so the static
                // counters of the Better detectors and the armed flag of the threshold detectors
                // are untouched.
                this.detector.reset();
            } else {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        if (this.fusionEnabled) {
                            // In fusion mode, accelerometer readings are copied and kept for the
                            // rotation below rather than sent to the detector.
                            this.accelValues = event.values.clone();
                        } else {
                            // The array goes to the detector as it is; the base
                            // processAcceleration divides it in place.
                            this.detector.processAcceleration(event.values);
                        }
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        // Copied in every mode, but read only during fusion.
                        this.magneticValues = event.values.clone();
                        break;
                    case Sensor.TYPE_ORIENTATION:
                        // Orientation events carry azimuth, pitch and roll in degrees; other
                        // detector types ignore them.
                        if (this.detector instanceof EvenBetterSitUpDetector) {
                            ((EvenBetterSitUpDetector) this.detector).processOrientation(
                                    event.values);
                        } else if (this.detector instanceof SitUpGraph) {
                            // Its Z weight picks the roll, the angle a sit-up swings.
                            this.detector.processAcceleration(event.values);
                        }
                        break;
                    case Sensor.TYPE_PROXIMITY:
                        // Proximity is registered only for PUSH_UP, which creates a
                        // PushUpDetector, so the cast matches.
                        PushUpDetector pushUpDetector = (PushUpDetector) this.detector;
                        float mr = event.values[0];
                        // values[0] is the measured distance; a minRange of 0 means no proximity
                        // sensor was found.
                        if ((pushUpDetector.minRange != 0.0f) && (mr < pushUpDetector.minRange)) {
                            // Something came closer than the sensor's maximum range: count a push-up.
                            pushUpDetector.notifyMotionDetected();
                        }
                        break;
                }
                if (this.fusionEnabled) {
                    // Runs after each event once both readings exist, so orientation is recomputed
                    // on accelerometer and magnetometer events alike.
                    if ((this.accelValues != null) && (this.magneticValues != null)
                            && ((this.detector instanceof EvenBetterSitUpDetector) || (this.detector instanceof SitUpGraph))) {
                        // getOrientation fills azimuth, pitch and roll in radians from the
                        // rotation built from the latest readings.
                        SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.accelValues, this.magneticValues);
                        SensorManager.getOrientation(this.rotationMatrix, this.orientation);
                        // Pitch and roll become whole degrees (0.5 rad becomes 29), and roll's
                        // sign is flipped before the values reach the detector.
                        this.orientation[1] = Math.round(Math.toDegrees(this.orientation[1]));
                        this.orientation[2] = Math.round(Math.toDegrees(this.orientation[2]));
                        this.orientation[2] = this.orientation[2] * -1;

                        // SitUpGraph takes the array through processAcceleration, and
                        // EvenBetterSitUpDetector takes it through processOrientation.
                        if (this.detector instanceof SitUpGraph) {
                            this.detector.processAcceleration(this.orientation);
                        } else {
                        ((EvenBetterSitUpDetector)this.detector).processOrientation(this.orientation);
                        }
                    }
                }
            }
        }
    }
}
