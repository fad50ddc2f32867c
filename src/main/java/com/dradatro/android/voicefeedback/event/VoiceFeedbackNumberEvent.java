/*
 * Event carrying a single number, which the service turns into spoken number commands through the
 * selected language's engine.
 */
package com.dradatro.android.voicefeedback.event;

import com.dradatro.android.common.util.events.Event;

public class VoiceFeedbackNumberEvent extends Event {
    private final int command;

    public VoiceFeedbackNumberEvent(int number) {
        super(1);
        command = number;
    }

    public int getCommand() {
        return command;
    }
}
