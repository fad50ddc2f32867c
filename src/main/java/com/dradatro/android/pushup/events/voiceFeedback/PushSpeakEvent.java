/*
 * Immutable event with one int payload fixed at construction; getValue reads it back for the
 * speaker.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Voice cue of one counted rep: the count the counter now shows.
 */
public class PushSpeakEvent {

    private final int value;

    public PushSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
