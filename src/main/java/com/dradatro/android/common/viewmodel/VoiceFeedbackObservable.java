/*
 * Keeps the current voice feedback playback state in a single process-wide instance, starting as
 * STOP.
 */
package com.dradatro.android.common.viewmodel;

/**
 * The voice feedback playback state (stopped, speaking, power song), one instance per process.
 */
public final class VoiceFeedbackObservable {
    private static final VoiceFeedbackObservable INSTANCE = new VoiceFeedbackObservable();

    public enum PlaybackState {
        STOP, PLAY, POWERSONG
    }

    /**
     * volatile, so a state written from a playback thread is seen by other threads without extra
     * locking.
     */
    private volatile PlaybackState playbackState = PlaybackState.STOP;

    private VoiceFeedbackObservable() {
    }

    public static VoiceFeedbackObservable getInstance() {
        return INSTANCE;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }
}
