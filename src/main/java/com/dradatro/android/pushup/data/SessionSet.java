/*
 * Holds one timed step of a recorded session: its position setNr, whether it was a set or a pause,
 * its value, and its start and end times. sessionIdFk carries the owning session's id as a long,
 * while the step's own id is an int. duration is stored exactly as passed in rather than derived
 * from the two times.
 */
package com.dradatro.android.pushup.data;

import app.login.TrainingEnums.PlanState;

public class SessionSet {

    private int      sessionSetId;
    private long      sessionIdFk;
    private int      setNr;
    private PlanState setType;
    private int      setValue;
    private long   startTime;
    private long   endTime;
    /**
     * Has no setter, so it can only be fixed through the constructor, and it is never recomputed
     * when startTime or endTime change.
     */
    private long duration;

    /**
     * Every field, duration included, is taken as given; nothing checks that endTime is at or
     * after startTime.
     */
    public SessionSet(int sessionSetId, long sessionIdFk, int setNr, PlanState setType, int setValue, long startTime,
            long endTime, long duration) {
        super();
        this.sessionSetId = sessionSetId;
        this.sessionIdFk = sessionIdFk;
        this.setNr = setNr;
        this.setType = setType;
        this.setValue = setValue;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public int getSessionSetId() {
        return sessionSetId;
    }

    public void setSessionSetId(int sessionSetId) {
        this.sessionSetId = sessionSetId;
    }

    public long getSessionIdFk() {
        return sessionIdFk;
    }

    public void setSessionIdFk(long sessionIdFk) {
        this.sessionIdFk = sessionIdFk;
    }

    public int getSetNr() {
        return setNr;
    }

    public void setSetNr(int setNr) {
        this.setNr = setNr;
    }

    public PlanState getSetType() {
        return setType;
    }

    public void setSetType(PlanState setType) {
        this.setType = setType;
    }

    public int getSetValue() {
        return setValue;
    }

    public void setSetValue(int setValue) {
        this.setValue = setValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "SessionSet [sessionSetId=" + sessionSetId + ", sessionIdFk=" + sessionIdFk + ", setNr=" + setNr
                + ", setType=" + setType + ", setValue=" + setValue + ", startTime=" + startTime + ", endTime="
                + endTime + "]";
    }

}
