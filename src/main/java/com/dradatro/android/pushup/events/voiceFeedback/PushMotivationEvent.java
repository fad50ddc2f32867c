/*
 * Immutable index; the service speaks "push" plus the index and skips negative values.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

public class PushMotivationEvent {

    private final int motivation;

    public PushMotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
