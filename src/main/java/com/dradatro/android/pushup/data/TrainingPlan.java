/*
 * Holds one plan row's values, set only in the constructor; getKey is the one accessor.
 */
package com.dradatro.android.pushup.data;

/**
 * One training plan row: its key, the number of stages and whether it is the active plan.
 */
public class TrainingPlan {

    private int     planId;
    private String  key;
    private int     stages;
    private boolean active;

    public TrainingPlan(int planId, String key, int stages, boolean active) {
        this.planId = planId;
        this.key = key;
        this.stages = stages;
        this.active = active;
    }

    /**
     * Returns the key exactly as the constructor received it, null included.
     */
    public String getKey() {
        return key;
    }
}
