package com.dradatro.android.gamification.data;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;

/**
 * result object: values of a "state resource"
 */
public class GamificationStateValues extends GamificationResponseResourceStateValues
{
    /**
     * the badge id of the current state
     */
    private String badgeid;

    /**
     * Adds a badge id to the inherited state values.
     */
    public String getBadgeid()
    {
        return badgeid;
    }

    public void setBadgeid(String badgeid)
    {
        this.badgeid = badgeid;
    }

}
