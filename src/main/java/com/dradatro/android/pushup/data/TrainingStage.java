/*
 * Describes one stage of a training plan: its id, the owning plan's id in planIdFk, its order
 * stageNr, a display name, a day count and an active flag. It is a plain mutable record with no
 * logic, so any rule about which stage is active, or how days match StageDay entries, is kept by
 * the code that reads and writes it.
 */
package com.dradatro.android.pushup.data;

public class TrainingStage {

    private int     stageId;
    private int     planIdFk;
    private int     stageNr;
    private String  stageName;
    private int     days;
    /**
     * A plain flag; nothing here stops several stages from being marked active.
     */
    private boolean active;

    public TrainingStage(int stageId, int planIdFk, int stageNr, String stageName, int days, boolean active) {
        super();
        this.stageId = stageId;
        this.planIdFk = planIdFk;
        this.stageNr = stageNr;
        this.stageName = stageName;
        this.days = days;
        this.active = active;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getPlanIdFk() {
        return planIdFk;
    }

    public void setPlanIdFk(int planIdFk) {
        this.planIdFk = planIdFk;
    }

    public int getStageNr() {
        return stageNr;
    }

    public void setStageNr(int stageNr) {
        this.stageNr = stageNr;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return "TrainingStage [stageId=" + stageId + ", planIdFk=" + planIdFk + ", stageNr=" + stageNr
                + ", stageName=" + stageName + ", days=" + days + ", active=" + active + "]";
    }
}
