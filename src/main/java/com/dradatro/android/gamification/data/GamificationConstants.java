/*
 * Shared keys for the gamification data: app branch names, resource kinds with integer type codes,
 * badge group types, badge display states and the record type.
 */
package com.dradatro.android.gamification.data;

public interface GamificationConstants
{
    String APP_BRANCH_DRADATRO = "dradatro";
    String APP_BRANCH_PEDOMETER = "pedometer";
    String APP_BRANCH_PUSHUPS = "pushups";
    String APP_BRANCH_SQUATS = "squats";
    String APP_BRANCH_SITUPS = "situps";
    String APP_BRANCH_PULLUPS = "pullups";

    /**
     * Integer counterparts, by name, of the badge and record resource types declared as strings
     * below.
     */
    int RESOURCE_TYPE_BADGE_DB_TYPE = 1;
    int RESOURCE_TYPE_RECORD_DB_TYPE = 2;

    String RESOURCE_TYPE_BADGE = "badge";

    String GROUP_TYPE_STACK = "stack";
    String GROUP_TYPE_MILESTONE = "milestone";
    String GROUP_TYPE_NORMAL = "normal";

    String CURRENT_STATE_VISIBLE = "visible";
    String CURRENT_STATE_SECRET = "secret";
    String CURRENT_STATE_HIDDEN = "hidden";
    String CURRENT_STATE_AWARDED = "awarded";


    String RESOURCE_TYPE_RECORD = "record";
    String RECORD_TYPE_REPETITIONS = "repetitions";
}
