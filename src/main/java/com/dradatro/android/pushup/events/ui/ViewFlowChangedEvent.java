/*
 * Holds one flag telling receivers whether a training plan is running. The setter lets a sender
 * change the flag on an existing instance.
 */
package com.dradatro.android.pushup.events.ui;

public class ViewFlowChangedEvent {

    private boolean trainingPlanRunning;

    public ViewFlowChangedEvent(boolean trainingPlanRunning){
        this.trainingPlanRunning = trainingPlanRunning;
    }

    public boolean isTrainingPlanRunning() {
        return trainingPlanRunning;
    }

    public void setTrainingPlanRunning(boolean trainingPlanRunning) {
        this.trainingPlanRunning = trainingPlanRunning;
    }
}
