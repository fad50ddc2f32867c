/*
 * Adds training-plan preferences to the shared AppSettings: whether a stage was chosen, whether
 * the old plan is in use, whether a stage was upgraded or the plan completed, a training-day
 * override and whether the app was started from MFP. Each is a SettingObservable tied to its
 * string key, with a default of false, or -1 for the override day id. The is methods unbox the
 * current boolean values for plain callers.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.preferences.SettingObservable;
import com.dradatro.android.common.viewmodel.AppSettings;

public class PushUpAppSettings extends AppSettings
{
    /**
     * Preference keys; renaming one detaches its field from values already stored under the old
     * key.
     */
    public final static String KEY_STAGE_CHOSEN = "stageChosen";
    public final static String KEY_OLD_TRAINING_PLAN = "oldTrainingPlan";
    public final static String KEY_STAGE_UPGRADED = "stageUpgraded";
    public final static String KEY_TRAINING_PLAN_COMPLETED = "trainingPlanCompleted";
    public final static String KEY_USER_TRAINING_DAY_OVERRIDE_DAY_ID = "trainingDayOverrideDayId";
    public final static String KEY_STARTED_FROM_MFP = "StartedFromMFP";

    public SettingObservable<Boolean> stageChosen = new SettingObservable<Boolean>(Boolean.class, KEY_STAGE_CHOSEN, Boolean.FALSE);
    public SettingObservable<Boolean> oldTrainingPlan = new SettingObservable<Boolean>(Boolean.class, KEY_OLD_TRAINING_PLAN, Boolean.FALSE);
    public final SettingObservable<Boolean> stageUpgraded = new SettingObservable<Boolean>(Boolean.class, KEY_STAGE_UPGRADED, Boolean.FALSE);
    public final SettingObservable<Boolean> trainingPlanCompleted = new SettingObservable<Boolean>(Boolean.class, KEY_TRAINING_PLAN_COMPLETED, Boolean.FALSE);
    /**
     * Holds -1 when nothing has been stored under its key.
     */
    public final SettingObservable<Integer> trainingDayOverrideDayId = new SettingObservable<Integer>(Integer.class, KEY_USER_TRAINING_DAY_OVERRIDE_DAY_ID, -1);
    public SettingObservable<Boolean> startedFromMFP = new SettingObservable<Boolean>(Boolean.class, KEY_STARTED_FROM_MFP, Boolean.FALSE);

    /**
     * Auto-unboxing would throw a NullPointerException if get() ever returned null; the same holds
     * for the three methods below.
     */
    public boolean isStageChosen() {
        return stageChosen.get();
    }

    public boolean isOldTrainingPlan() {
        return oldTrainingPlan.get();
    }

    public boolean isStageUpgraded() {
        return stageUpgraded.get();
    }

    public boolean isTrainingPlanCompleted() {
        return trainingPlanCompleted.get();
    }
}
