/*
 * Carries a crack number. The voice feedback service speaks a phrase for values 1 to 5 and ignores
 * any other value.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

public class CrackSpeakEvent {
    private int crackNr;

    public CrackSpeakEvent(int crackNr) {
        this.crackNr = crackNr;
    }

    public int getCrackNr() {
        return this.crackNr;
    }

    public void setCrackNr(int crackNr) {
        this.crackNr = crackNr;
    }
}
