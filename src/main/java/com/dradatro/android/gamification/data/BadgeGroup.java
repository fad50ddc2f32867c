package com.dradatro.android.gamification.data;

import java.util.ArrayList;

public class BadgeGroup
{

    public enum BadgeGroupType
    {
        Normal, Stack, Milestone
    }

    private BadgeGroupType type;

    private String groupName;

    private ArrayList<Badge> badges;

    public BadgeGroupType getType()
    {
        return type;
    }

    public void setType(BadgeGroupType type)
    {
        this.type = type;
    }

    public ArrayList<Badge> getBadges()
    {
        return badges;
    }

    public void setBadges(ArrayList<Badge> badges)
    {
        this.badges = badges;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * searches for last fulfilled Badge
     *
     * @return the last fulfilled badge, null if none could be found
     */
    public Badge getLastFulfilledBadge()
    {
        int index = this.getLastFulfilledBadgeIndex();
        if (index >= 0)
        {
            return badges.get(index);
        }
        return null;
    }

    /**
     * searches for first non fulfilled badge
     *
     * @return the first non fulfilled badge, null if none could be found
     */
    public Badge getFirstNonFulfilledBadge()
    {
        int index = this.getFirstNonFulfilledBadgeIndex();
        if (index >= 0)
        {
            return badges.get(index);
        }
        return null;
    }

    /**
     * extracts the last fulfilled badge
     *
     * @return index of last fulfilled badge, -1 if none could be found
     */
    public int getLastFulfilledBadgeIndex()
    {
        // Keeps overwriting, so the highest fulfilled index wins even if unfulfilled badges come
        // after it.
        int result = -1;
        for (int i = 0; i < badges.size(); i++)
        {
            if (badges.get(i).isFulfilled())
            {
                result = i;
            }
        }
        return result;
    }

    /**
     * extracts first non fulfilled badge
     *
     * @return the index of the first non fulfilled badge, -1 if none could be found
     */
    public int getFirstNonFulfilledBadgeIndex()
    {
        int result = -1;
        for (int i = 0; i < badges.size(); i++)
        {
            // Only the first unfulfilled index is recorded; the loop still runs to the end.
            if (result == -1 && !(badges.get(i).isFulfilled()))
            {
                result = i;
            }
        }
        return result;
    }

    /**
     * With onlyFulfilled false every badge counts; throws NullPointerException if badges is null.
     */
    public int getBadgeCount(boolean onlyFulfilled)
    {
        int size = 0;
        for (Badge badge : badges)
        {
            if (onlyFulfilled && badge.isFulfilled())
            {
                size++;
            }
            else if (!onlyFulfilled)
            {
                size++;
            }
        }
        return size;
    }

    @Override
    public String toString()
    {
        // Throws NullPointerException if type is null; a null badges list prints 0 without the
        // index.
        return type.name() + ", " + groupName + ", badges: " + (badges == null ? 0 : (badges.size() + ", last fulfilled index: " + this.getLastFulfilledBadgeIndex()));
    }
}
