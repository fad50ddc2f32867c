/*
 * Describes one day of a training stage as an ordered list of TrainingSet entries, where sets and
 * pauses alternate. The first constructor starts an empty list for fluent building with set and
 * pause. The counting, summing and string methods all walk that same list. getPartialSetsString
 * masks later set values with "?" past a limit read from the shared FacConfiguration instance.
 */
package com.dradatro.android.pushup.data;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.login.TrainingEnums.PlanState;

public class StageDay {

    private int              id;
    private int              stageId;
    private int              dayNr;
    /**
     * Order matters: the string methods print set values in list order.
     */
    private List<TrainingSet>sets;
    private int         nexttraining;

    /**
     * The only constructor that creates the list; chain calls such as new StageDay(1,
     * 2).set(10).pause(60).set(12).
     */
    public StageDay(int dayNr, int nexttraining) {
        this.sets = new ArrayList<TrainingSet>();
        this.dayNr = dayNr;
        this.nexttraining = nexttraining;
    }

    /**
     * Leaves sets null, so set, pause, addSet and every counting or string method throw
     * NullPointerException until setSets supplies a list.
     */
    public StageDay(int id, int stageId, int dayNr,int nexttraining) {
        super();
        this.id = id;
        this.stageId = stageId;
        this.dayNr = dayNr;
        this.nexttraining=nexttraining;
    }

    /**
     * Appends rather than replaces and returns this, so repeated calls build the day in order.
     */
    public StageDay set(int value) {
        sets.add(new TrainingSet(PlanState.SET, value));
        return this;
    }

    public StageDay pause(int value) {
        sets.add(new TrainingSet(PlanState.PAUSE, value));
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getDayNr() {
        return dayNr;
    }

    public void setDayNr(int dayNr) {
        this.dayNr = dayNr;
    }

    /**
     * Returns the live list, so changes made through it show up in every total and string.
     */
    public List<TrainingSet> getSets() {
        return sets;
    }

    public void addSet(TrainingSet set) {
        this.sets.add(set);
    }

    public void setSets(List<TrainingSet> sets) {
        this.sets = sets;
    }

    public int getNexttraining() {
        return nexttraining;
    }

    public void setNexttraining(int nexttraining) {
        this.nexttraining = nexttraining;
    }
    /**
     * Sums the values of entries whose type matches; an empty list gives 0. For SET 10, PAUSE 60,
     * SET 12, the SET total is 22 and the PAUSE total is 60.
     */
    private int getTotalAmount(PlanState setType) {
        int amount = 0;
        for (TrainingSet setItem : sets) {
            if(setItem.getSetType() == setType) {
                amount += setItem.getSetValue();
            }
        }
        return amount;
    }

    /**
     * Counts SET entries only, so the example list gives 2 while holding three entries.
     */
    public int getSetCount() {
        int amount = 0;
        for (TrainingSet setItem : sets) {
            if(setItem.getSetType() == PlanState.SET) {
                amount++;
            }
        }
        return amount;
    }

    public int getTotalSetAmount() {
        return getTotalAmount(PlanState.SET);
    }

    public int getTotalPauseAmount() {
        return getTotalAmount(PlanState.PAUSE);
    }

    /**
     * Pauses are skipped, and the separator test uses the index in the full list; SET 10, PAUSE
     * 60, SET 12 gives "10 - 12".
     */
    public String getSetsString() {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sets.size(); i++) {
            TrainingSet item = sets.get(i);
            if(item.getSetType() == PlanState.SET) {
                if(i > 0) {
                    sb.append(" - ");
                }
                sb.append(item.getSetValue());
            }
        }
        return sb.toString();
    }

    /**
     * The limit is read again from the configuration on each call, not cached.
     */
    public String getPartialSetsString() {
        FacConfiguration facConfiguration = (FacConfiguration) FacConfiguration.getInstance();
        int numberOfSetsVisibleInLite = facConfiguration.getNumberOfSetsVisibleInLite();
        StringBuilder sb = new StringBuilder();
        int setCount = 0;
        for (int i = 0; i < sets.size(); i++) {
            TrainingSet item = sets.get(i);
            if(item.getSetType() == PlanState.SET) {
                if(i > 0) {
                    sb.append( " - ");
                }

                // setCount counts only SET entries, so pauses do not use up the limit; with a
                // limit of 2 and sets 10, 12, 8, the result is "10 - 12 - ?".
                if( setCount < numberOfSetsVisibleInLite ){
                    sb.append(item.getSetValue());
                }else{
                    sb.append("?");
                }

                setCount++;
            }
        }
        return sb.toString();
    }
    @Override
    public String toString() {
        return "StageDay [id=" + id + ", stageId=" + stageId + ", dayNr=" + dayNr + ", sets=" + sets + ", nexttraining="
                + nexttraining + "]";
    }


}
