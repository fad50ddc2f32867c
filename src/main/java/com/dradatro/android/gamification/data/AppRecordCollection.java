/*
 * Holds a list of records under an app branch name. Collections sort by branch name and print
 * their record count, with a null list shown as zero.
 */
package com.dradatro.android.gamification.data;

import java.util.List;

public class AppRecordCollection implements Comparable<AppRecordCollection>
{
    private String appBranch;
    private List<Record> records;

    public String getAppBranch()
    {
        return appBranch;
    }

    public void setAppBranch(String appBranch)
    {
        this.appBranch = appBranch;
    }

    public List<Record> getRecords()
    {
        return records;
    }

    public void setRecords(List<Record> records)
    {
        this.records = records;
    }

    /**
     * Case-sensitive lexicographic String order, so "pushups" sorts before "situps"; both branch
     * names must be non-null.
     */
    @Override
    public int compareTo(AppRecordCollection otherAppRecordCollection)
    {
        return appBranch.compareTo(otherAppRecordCollection.appBranch);
    }

    @Override
    public String toString()
    {
        return appBranch + ": count: " + (records == null ? 0 : records.size());
    }
}
