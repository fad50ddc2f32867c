/*
 * Carries a voice feedback request in one of two forms: session data to announce, or a single
 * command string that may be marked as a full path. Events built from data are not forced unless
 * the two-argument constructor sets force. Events built from a command are always forced. A caller
 * may attach a VoiceFeedbackListener, and onVoiceFeedbackPlayed forwards to it, doing nothing when
 * none is set. The demo flag is set separately after construction.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.pushup.data.SessionData;

public class SessionDataEvent {
    private static final int PRIORITY = 4;
    private SessionData data;
    private String command;
    private boolean force;
    private boolean isCommandWithFullPath = false;
    private VoiceFeedbackListener listener;
    private boolean isDemo = false;

    /**
     * Creates a new SessionDataEvent for the given SessionData.
     *
     * @param data the session data
     */
    public SessionDataEvent(SessionData data) {
        this.data = data;
        command = null;
        this.isCommandWithFullPath = false;
        force = false;
    }

    /**
     * command is left null by its field default, as in the one-argument data constructor.
     */
    public SessionDataEvent(SessionData data, boolean force) {
        this.data = data;
        this.force = force;
        this.isCommandWithFullPath = false;
    }

    public SessionDataEvent(String command) {
        data = null;
        this.command = command;
        this.isCommandWithFullPath = false;
        force = true;
    }

    public SessionDataEvent(String command, boolean isCommandWithFullPath) {
        data = null;
        this.command = command;
        this.isCommandWithFullPath = isCommandWithFullPath;
        force = true;
    }

    public SessionData getData() {
        return data;
    }

    public String getCommand() {
        return command;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isCommandWithFullPath() {
        return isCommandWithFullPath;
    }

    public void onVoiceFeedbackPlayed() {
        if (listener != null) listener.onVoiceFeedbackPlayed();
    }

    public void setVoiceFeedbackListener(VoiceFeedbackListener listener) {
        this.listener = listener;
    }

    public void setIsDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    public boolean isDemo() {
        return isDemo;
    }

    @Override
    public String toString() {
        // Reports the listener only as present or absent; the demo flag and isCommandWithFullPath
        // are not printed.
        return "sessionData: " + (data == null ? "null" : data.toString()) +
                ", command: " + command + ", isForce: " + force + ", listener available: " + (listener != null);
    }

    public interface VoiceFeedbackListener {

        void onVoiceFeedbackPlayed();

    }

}
