/*
 * Per-app-branch container of badge groups with a progress value. Collections sort alphabetically
 * by branch name, and they can total badge counts across their groups.
 */
package com.dradatro.android.gamification.data;

import java.util.List;

public class AppBadgeCollection implements Comparable<AppBadgeCollection>
{

    private String appBranch;

    private List<BadgeGroup> badgeGroups;

    private int progress;

    public String getAppBranch()
    {
        return appBranch;
    }

    public void setAppBranch(String appBranch)
    {
        this.appBranch = appBranch;
    }

    public List<BadgeGroup> getBadgeGroups()
    {
        return badgeGroups;
    }

    public void setBadgeGroups(List<BadgeGroup> badgeGroups)
    {
        this.badgeGroups = badgeGroups;
    }

    public int getProgress()
    {
        return progress;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    @Override
    public String toString()
    {
        return appBranch + ", progress: " + progress + ", groupsCount: " + (badgeGroups == null ? 0 : badgeGroups.size());
    }

    /**
     * Plain String comparison of appBranch, so this object's appBranch must be non-null and the
     * other's must be too, or String.compareTo throws.
     */
    @Override
    public int compareTo(AppBadgeCollection badgeCollection)
    {
        return appBranch.compareTo(badgeCollection.appBranch);
    }

    /**
     * Sums each group's own count, e.g. groups holding 3 and 2 fulfilled badges give 5 when
     * onlyFulfilled is true. badgeGroups must be set before calling.
     */
    public int getBadgeCount(boolean onlyFulfilled)
    {
        int count = 0;
        for (BadgeGroup badgeGroup : badgeGroups)
        {
            count += badgeGroup.getBadgeCount(onlyFulfilled);
        }
        return count;
    }
}
