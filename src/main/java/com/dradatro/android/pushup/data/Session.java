/*
 * Holds one recorded training session as a plain mutable record: local and server ids, the stage
 * day it belongs to, pushup totals, session type, timing, calories and sharing flags. A session is
 * filled either through the full constructor or through setters after the no-argument constructor.
 * getDuration is the only value computed rather than stored, derived from the two timestamps.
 */
package com.dradatro.android.pushup.data;

import app.login.TrainingEnums;

public class Session {

    /**
     * Held apart from serverSessionId; nothing in this class ties the two ids together, and either
     * stays 0 until it is set.
     */
    private long                internalSessionId;
    private int                 stageDayId;
    private int                 pushupsSum;
    private int                 pushupsRecord;
    /**
     * Null after the no-argument constructor until setType is called, so toString then prints
     * type=null.
     */
    private TrainingEnums.SessionType type;
    private boolean             aborted;
    private int                 calories;
    private long                startTime;
    private long                endTime;
    private long                serverSessionId;
    private long                userId;
    private int                 sportType;
    private boolean             isOnline;
    /**
     * The sharing flags are independent booleans; setting one never changes another.
     */
    private boolean             isSharedOnFb;
    private boolean             isSharedOnTwitter;
    private boolean             isSharedOnGplus;

    /**
     * Leaves every numeric field 0, every flag false and type null, so callers must fill the
     * record through the setters.
     */
    public Session() {
    }

    /**
     * Assigns all sixteen fields from the matching arguments in one call.
     */
    public Session(long internalSessionId, int stageDayId, int pushupsSum, int pushupsRecord, int duration,
            TrainingEnums.SessionType type, boolean aborted, int calories, long startTime, long endTime,
            long serverSessionId, long userId, int sportType, boolean isOnline, boolean isSharedOnFb,
            boolean isSharedOnTwitter, boolean isSharedOnGplus) {
        super();
        this.internalSessionId = internalSessionId;
        this.stageDayId = stageDayId;
        this.pushupsSum = pushupsSum;
        this.pushupsRecord = pushupsRecord;
        this.type = type;
        this.aborted = aborted;
        this.calories = calories;
        this.startTime = startTime;
        this.endTime = endTime;
        this.serverSessionId = serverSessionId;
        this.userId = userId;
        this.sportType = sportType;
        this.isOnline = isOnline;
        this.isSharedOnFb = isSharedOnFb;
        this.isSharedOnTwitter = isSharedOnTwitter;
        this.isSharedOnGplus = isSharedOnGplus;
    }

    public long getInternalSessionId() {
        return internalSessionId;
    }

    public void setInternalSessionId(long internalSessionId) {
        this.internalSessionId = internalSessionId;
    }

    public int getStageDayId() {
        return stageDayId;
    }

    public void setStageDayId(int stageDayId) {
        this.stageDayId = stageDayId;
    }

    public int getPushupsSum() {
        return pushupsSum;
    }

    public void setPushupsSum(int pushupsSum) {
        this.pushupsSum = pushupsSum;
    }

    public int getPushupsRecord() {
        return pushupsRecord;
    }

    public void setPushupsRecord(int pushupsRecord) {
        this.pushupsRecord = pushupsRecord;
    }

    public TrainingEnums.SessionType getType() {
        return type;
    }

    public void setType(TrainingEnums.SessionType type) {
        this.type = type;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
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

    public long getServerSessionId() {
        return serverSessionId;
    }

    public void setServerSessionId(long serverSessionId) {
        this.serverSessionId = serverSessionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isSharedOnFb() {
        return isSharedOnFb;
    }

    public void setSharedOnFb(boolean isSharedOnFb) {
        this.isSharedOnFb = isSharedOnFb;
    }

    public boolean isSharedOnTwitter() {
        return isSharedOnTwitter;
    }

    public void setSharedOnTwitter(boolean isSharedOnTwitter) {
        this.isSharedOnTwitter = isSharedOnTwitter;
    }

    /**
     * Builds a bracketed name=value listing of the fields, useful for logging.
     */
    @Override
    public String toString() {
        return "Session [internalSessionId=" + internalSessionId + ", stageDayId=" + stageDayId + ", pushupsSum="
                + pushupsSum + ", pushupsRecord=" + pushupsRecord + ", type=" + type + ", aborted=" + aborted
                + ", calories=" + calories + ", startTime=" + startTime + ", endTime=" + endTime + ", serverSessionId="
                + serverSessionId + ", userId=" + userId + ", sportType=" + sportType + ", isOnline=" + isOnline
                + ", isSharedOnFb=" + isSharedOnFb + ", isSharedOnTwitter=" + isSharedOnTwitter + "]";
    }

    public void setSharedOnGplus(boolean isSharedOnGplus) {
        this.isSharedOnGplus = isSharedOnGplus;
    }

    public boolean isSharedOnGplus() {
        return isSharedOnGplus;
    }

    /**
     * Computed on each call as endTime minus startTime, then narrowed to int; for example,
     * startTime 1000 and endTime 4500 give 3500. The result is in whatever unit the two timestamps
     * share, and a difference outside the int range wraps when cast.
     */
    public int getDuration() {
        return (int) (endTime - startTime);
    }

}
