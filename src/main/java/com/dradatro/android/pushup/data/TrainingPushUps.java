/*
 * Records one logged batch of pushups with its count, start and end times, and the id of the
 * training session it belongs to. The class is a plain mutable record with no computed values, so
 * any duration must be derived by callers from the two timestamps. Its ids are ints, unlike
 * Session's long ids.
 */
package com.dradatro.android.pushup.data;

public class TrainingPushUps {

    private int id;

    private int pushups;

    private long startTime;

    private long endTime;

    private int trainingSessionsId;

    /**
     * Assigns each field as given; nothing checks the order of the times or the sign of the count.
     */
    public TrainingPushUps(int id, int pushups, long startTime, long endTime, int trainingSessionsId) {
        this.id = id;
        this.pushups = pushups;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trainingSessionsId = trainingSessionsId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPushups() {
        return pushups;
    }

    public void setPushups(int pushups) {
        this.pushups = pushups;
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

    public int getTrainingSessionsId() {
        return trainingSessionsId;
    }

    public void setTrainingSessionsId(int trainingSessionsId) {
        this.trainingSessionsId = trainingSessionsId;
    }

    @Override
    public String toString() {
        return "TrainingPushUps [id=" + id + ", pushups=" + pushups + ", startTime=" + startTime + ", endTime="
                + endTime + ", trainingSessionsId=" + trainingSessionsId + "]";
    }

}
