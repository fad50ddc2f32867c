/*
 * Carries one int, fixed in the constructor, for the cue at a set's start; getValue is its only
 * accessor.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Voice cue at the start of a set: how many reps the set asks for.
 */
public class PushUpsToGoSpeakEvent {

    private final int value;

    public PushUpsToGoSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
