/*
 * Event carrying a voice feedback command string plus the playback options the service reads: a
 * guard period defaulting to 500, an interrupt flag that sends the command ahead of the queue, and
 * a demo flag passed along when it is queued.
 */
package com.dradatro.android.voicefeedback.event;

import com.dradatro.android.common.util.events.Event;

public class VoiceFeedbackEvent extends Event {
    private final String command;
    /**
     * Only the (cmd, period) constructor or the setter replaces this default.
     */
    private int guardPeriod = 500;
    private boolean interrupt = false;
    private boolean isDemo = false;

    public VoiceFeedbackEvent(String cmd) {
        super(1);
        command = cmd;
    }

    public VoiceFeedbackEvent(String cmd, int period) {
        super(1);
        command = cmd;
        guardPeriod = period;
    }

    public VoiceFeedbackEvent(String cmd, boolean interrupt) {
        super(1);
        command = cmd;
        this.interrupt = interrupt;
    }

    public String getCommand() {
        return command;
    }

    public int getGuardPeriod() {
        return guardPeriod;
    }

    public void setGuardPeriod(int guardPeriod) {
        this.guardPeriod = guardPeriod;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }
}
