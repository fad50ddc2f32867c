/*
 * One step of a StageDay plan: setType marks it as a set or a pause, and setValue is its amount.
 * StageDay sums and prints setValue separately for each type, so the meaning of the value depends
 * on setType.
 */
package com.dradatro.android.pushup.data;

import app.login.TrainingEnums.PlanState;

public class TrainingSet {
    private PlanState setType;
    private int setValue;

    public TrainingSet(PlanState setType, int setValue){
        super();
        this.setType = setType;
        this.setValue = setValue;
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

    @Override
    public String toString() {
        return "TrainingSet [setType=" + setType + ", setValue=" + setValue + "]";
    }

}
