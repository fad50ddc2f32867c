/*
 * Holds the state of a history view: the loaded PushUpStats, a filter, month, year, stage id,
 * record and an initialized flag, and derives calories and average push-ups per day from the
 * stats. reset puts every field back to its empty marker, -1 for the numbers, null for the objects
 * and false for the flag, and the constructor calls it so each new instance starts in that state.
 * Nothing in this class sets initialized to true; callers do that through setInitialized after
 * filling the fields.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.PushUpStats;
import com.dradatro.android.pushup.util.PushUpUtils;

public class HistoryViewModel
{
    private PushUpStats stats;

    private MainActivity.HistoryFilter filter;
    private int month;
    private int year;
    private int stageId;
    private int record;
    private boolean initialized;

    public HistoryViewModel()
    {
        reset();
    }

    public void reset()
    {
        this.stats = null;
        this.filter = null;
        this.month = -1;
        this.year = -1;
        this.stageId = -1;
        this.record = -1;
        this.initialized = false;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public int getRecord()
    {
        return record;
    }

    public void setRecord(int record)
    {
        this.record = record;
    }

    public PushUpStats getStats()
    {
        return stats;
    }

    public void setStats(PushUpStats stats)
    {
        this.stats = stats;
    }

    public MainActivity.HistoryFilter getFilter()
    {
        return filter;
    }

    public void setFilter(MainActivity.HistoryFilter filter)
    {
        this.filter = filter;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getStageId()
    {
        return stageId;
    }

    public void setStageId(int stageId)
    {
        this.stageId = stageId;
    }

    public void setInitialized(boolean initialized)
    {
        this.initialized = initialized;
    }

    public int getCalories()
    {
        // Returns -1 when no stats are loaded; otherwise the push-up total is passed to
        // PushUpUtils.calculateCalories.
        return stats == null ? -1 : PushUpUtils.calculateCalories(stats.pushUps);
    }

    public int getPushUpsPerDay()
    {
        // Integer division truncates, e.g. 25 push-ups over 4 days gives 6; zero days gives 0
        // instead of dividing by zero, and missing stats give -1.
        return stats == null ? -1 : (stats.days > 0 ? stats.pushUps / (stats.days) : 0);
    }
}
