/*
 * Immutable index; the service speaks "motivation" plus the index and ignores negative values.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

public class MotivationEvent {

    private final int motivation;

    public MotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
