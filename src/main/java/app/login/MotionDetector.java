/*
 * Base detector whose default path projects each accelerometer sample onto a weighted axis and
 * stores it in a 128-slot ring buffer. Every updateInterval samples it rebuilds a denoised copy of
 * the window with a repeated pairwise average and difference transform, averaged over shifted
 * copies of the window. It then averages that copy into bands and reports a repetition at a rising
 * zero crossing far enough after the last one. Subclasses set axis weights and thresholds through
 * the constructor and may override processAcceleration with their own logic that calls
 * notifyMotionDetected directly. Each report reaches every listener added with addListener.
 */
package app.login;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MotionDetector {
    /**
     * High-pass state: lastInput is the previous raw sample, and filteredValue is the last stored
     * output.
     */
    protected float filteredValue;
    protected float lastInput;
    /**
     * Band index of the last reported crossing; detectPeak searches only the bands after it.
     */
    protected int peakIndex;
    protected int minPeriod;
    /**
     * Next ring slot to write, which also holds the oldest sample once the buffer has wrapped.
     */
    protected int writeIndex;
    protected boolean highPass;
    protected MotionSensorModule.MotionType type;
    protected int bufferSize;
    protected float axisX;
    protected float axisY;
    protected float axisZ;
    protected int updateInterval;
    protected float spectrumThreshold;
    protected float noiseThreshold;
    /**
     * Samples per band, and also the shift between the windows in updateSpectrum; bufferSize must
     * be a multiple of it.
     */
    protected int binSize;
    protected long minIntervalMs;
    protected float[] buffer;
    protected float[] fftBuffer;
    protected float[] spectrum;
    protected float[] rotatedBuffer;
    protected float[] bandValues;
    protected List<MotionListener> listeners;
    protected FourierTransform transform;
    /**
     * bufferSize is fixed at 128 and must stay a power of two for the halving in updateSpectrum. A
     * bandSize of 4 gives 32 bands, and a bandSize of 0 would throw on the division. The noise
     * argument sets both thresholds.
     */
    public MotionDetector(MotionSensorModule.MotionType motionType, float axisXx, float axisYy, float axisZz, int updateInterval, float noise, int bandSize) {
        this.type = motionType;
        bufferSize = 128;
        this.axisX = axisXx;
        this.axisY = axisYy;
        this.axisZ = axisZz;
        this.updateInterval = updateInterval;
        spectrumThreshold = noise;
        this.noiseThreshold = noise;
        this.binSize = bandSize;
        minIntervalMs = 500L;
        buffer = new float[bufferSize];
        fftBuffer = new float[bufferSize];
        spectrum = new float[bufferSize];
        rotatedBuffer = new float[bufferSize];
        bandValues = new float[bufferSize / bandSize];
        listeners = new ArrayList<>();
        this.transform = new ButterflyTransform();
    }
    public final MotionSensorModule.MotionType getType() {
        return this.type;
    }
    public final void setHighPass(boolean highPassHz) {
        this.highPass = highPassHz;
    }
    /**
     * Until this runs, minPeriod is 0 and detectPeak reports every crossing without a minimum gap.
     */
    public final void setDefaultPeriod() {
        this.minPeriod = 50;
        return;
    }
    public final void addSample(float axisZ) {
        // NaN samples are dropped without advancing writeIndex.
        if (Float.isNaN(axisZ)) {
            return;
        }
        if (highPass) {
            float inputDelta = axisZ - lastInput;
            // The previous slot holds the last filteredValue, so while high pass stays on, the
            // stored value is the change from the last input: inputs 1.0 then 1.3 store 0.3.
            filteredValue += inputDelta - buffer[(writeIndex - 1 + bufferSize) % bufferSize];
            buffer[writeIndex] = filteredValue;
            lastInput = axisZ;
        } else {
            buffer[writeIndex] = axisZ;
        }
        writeIndex = (writeIndex + 1) % bufferSize;
        // With updateInterval 4, the spectrum is rebuilt after every fourth sample.
        if (writeIndex % updateInterval == 0) {
            updateSpectrum();
        }
    }

    public void processAcceleration(float[] values) {
        float gravity = 9.80665f;
        // Divides the caller's array in place. The sample is the weighted mean of the axes:
        // weights 1, 0, 0 and x = 4.9 give about 0.5.
        values[0] /= gravity;
        values[1] /= gravity;
        values[2] /= gravity;
        double dot = values[0] * axisX + values[1] * axisY + values[2] * axisZ;
        float axes = axisX + axisY + axisZ;
        // All-zero weights, as PushUpDetector uses, store nothing.
        if (axes == 0) {
            return;
        }
        addSample((float) dot / axes);
        String s = "x ,y ,z: " + values[0] + " " + values[1] + " " + values[2];
        Logger.forTag("dradatroFitnessApps").log(s);
    }
    /**
     * Clears only the ring buffer and filter state; bands, spectrum and listeners stay.
     */
    public final void reset() {
        lastInput = 0.0f;
        filteredValue = 0.0f;
        peakIndex = 0;
        writeIndex = 0;
        int i = 0;
        while (i < buffer.length) {
            buffer[i] = 0.0f;
            i++;
        }
    }

    /**
     * Writes src[k] to dest[(k + start) % length], and offset must be at least -length. With
     * length 128 and offset 124, src[0..3] land at dest[124..127] and src[4..] at dest[0..].
     */
    protected static void rotateBuffer(float[] src, int offset, float[] dest, int length) {
        int start = (offset + length) % length;
        int remainder = (length - start) % length;
        System.arraycopy(src, 0, dest, start, remainder);
        System.arraycopy(src, remainder, dest, 0, length - remainder);
    }
    protected void updateSpectrum() {
        Logger.forTag("dradatroFitnessApps").trace("MotionDetector::update");
        int i = 0;
        while (i < spectrum.length) {
            spectrum[i] = 0.0f;
            i++;
        }
        // Shifting by bufferSize - writeIndex puts the oldest sample first; each window then
        // shifts by a further binSize samples.
        int startOffset = bufferSize - writeIndex;
        int windowCount = bufferSize / binSize;
        int step = bufferSize / windowCount;
        for (int window = 0; window < windowCount; window++) {
            int offset = window * step;
            rotateBuffer(buffer, startOffset + offset, fftBuffer, bufferSize);
            // Each level splits the first length entries into even and odd samples and replaces
            // each pair by its average and difference, so index 0 ends as the mean of all 128.
            for (int length = bufferSize; length > 1; length /= 2) {
                FourierTransform.bitReverse(fftBuffer, length);
                transform.forwardPass(fftBuffer, length, true);
                transform.inversePass(fftBuffer, length, true);
            }
            for (int k = 0; k < bufferSize; k++) {
                float value = fftBuffer[k];
                float absVal = value < 0.0f ? 0.0f - value : value;
                // Coefficients smaller than noiseThreshold, averages included, are zeroed; this is
                // the denoising step.
                if (absVal < noiseThreshold) {
                    fftBuffer[k] = 0.0f;
                }
            }
            // Undoes the levels from the smallest stride up (inverse pass, forward pass, then
            // interleave), rebuilding the window from the kept coefficients.
            for (int stride = 2; stride <= bufferSize; stride *= 2) {
                transform.inversePass(fftBuffer, stride, false);
                transform.forwardPass(fftBuffer, stride, false);
                // bitReverse is not its own inverse; interleave undoes it.
                FourierTransform.interleave(fftBuffer, stride);
            }
            // Shifting back by offset lines every window up oldest-first so the windows can be
            // summed slot by slot.
            rotateBuffer(fftBuffer, -offset, rotatedBuffer, bufferSize);
            for (int k = 0; k < bufferSize; k++) {
                spectrum[k] += rotatedBuffer[k];
            }
        }
        // Turns the sum into the mean of the windowCount shifted reconstructions.
        for (int k = 0; k < bufferSize; k++) {
            spectrum[k] /= (float) windowCount;
        }
        computeBands(spectrum);
        detectPeak();
    }

    /**
     * Takes the mean of each run of binSize spectrum values and zeroes magnitudes under 0.01:
     * 0.02, -0.01, 0.0 and -0.02 average -0.0025 and become 0.
     */
    protected final void computeBands(float[] input) {
        int index = 0;
        int i = 0;
        while (i < bufferSize) {
            float sum = 0.0f;
            for (int j = 0; j < binSize; j++) {
                sum += input[i + j];
            }
            bandValues[index] = sum / (float) binSize;
            float absBand = bandValues[index];
            if (absBand < 0.0f) {
                absBand = -absBand;
            }
            if (absBand < 0.01f) {
                bandValues[index] = 0.0f;
            }
            index++;
            i += binSize;
        }
    }

    // Reports a motion at the first rising zero crossing of the band values after the last peak.
    protected void detectPeak() {
        // Each update adds updateInterval new samples; with updateInterval equal to binSize, every
        // band moves down one index, so the last peak is followed and clamped at 0.
        peakIndex--;
        peakIndex = Math.max(peakIndex, 0);
        int prevIndex = peakIndex;
        float prevVal = bandValues[prevIndex];
        int total = bufferSize / binSize;
        // Stops before the last band so that next still reads bandValues[i + 1].
        for (int i = peakIndex + 1; i < total - 1; i++) {
            float curr = bandValues[i];
            int nextIndex = Math.min(i + 1, bufferSize - 1);
            float next = bandValues[nextIndex];
            // Counts a negative band followed by a positive one within the next two bands, or a
            // zero band followed by a positive band and then a negative one.
            if ((prevVal < 0 && (curr > 0 || next > 0)) || (prevVal == 0 && curr > 0 && next < 0)) {
                // Samples since the last peak at minPeriod samples per second, in ms: with binSize 4,
                // minPeriod 50 and a gap of 10 bands, 40 samples give 800 ms.
                long elapsedMs = minPeriod > 0 ? binSize * (i - peakIndex) * 1000L / minPeriod : 0;
                // With minPeriod 50, a gap of 6 bands gives 480 ms and is skipped, while 7 bands
                // give 560 ms and report.
                if (minPeriod == 0 || elapsedMs > minIntervalMs) {
                    peakIndex = i;
                    notifyMotionDetected();
                    return;
                }
            }
            prevVal = curr;
        }
    }

    public final void addListener(MotionListener motionDetectorBridge) {
        // The same listener may be added twice and is then notified twice.
        this.listeners.add(motionDetectorBridge);
    }
    public final void removeListener(MotionListener motionDetectorBridge) {
        // Removes only the first matching entry.
        this.listeners.remove(motionDetectorBridge);
    }
    public final void notifyMotionDetected() {
        Logger.forTag("dradatroFitnessApps").event("MotionDetector::motionDetected");
        // Listeners must not be added or removed from inside onMotionDetected, as the ArrayList
        // iterator would throw ConcurrentModificationException.
        Iterator<MotionListener> listeners = this.listeners.iterator();
        while (listeners.hasNext()) {
            listeners.next().onMotionDetected();
        }
    }
}
