/*
 * Immutable event carrying one int, set at construction and read through getValue by whatever
 * handles the cue.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Voice cue during a record attempt: how many reps are left to beat the record.
 */
public class BeatRecordSpeakEvent {

    private final int value;

    public BeatRecordSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
