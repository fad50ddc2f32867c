/*
 * Serializable model of a single badge: title, descriptions for the fulfilled and unfulfilled
 * cases, progress percentage, fulfilment timestamp and one base image URL per display state. Image
 * URLs are built by appending a fixed Android suffix, for normal or small size, to the base URL
 * chosen for the requested state.
 */
package com.dradatro.android.gamification.data;

import java.io.Serializable;

public class Badge implements Serializable
{

    /**
     * Display states of a badge; only Visible and Awarded get their own cases in the URL builders,
     * so Current and Secret both use the current URL.
     */
    public static enum BadgeState
    {
        Current, Visible, Awarded, Secret
    }

    private String title;

    private String nonFulfilledDescription;

    private String fulfilledDescription;

    /**
     * Progress towards fulfilment, printed with a percent sign by toString; no range is enforced
     * here.
     */
    private int fulfilledPercentage;

    private long fulfilledTimestamp;

    private String currentBadgeUrl;

    private String visibleBadgeUrl;

    private String awardedBadgeUrl;

    /**
     * Returned as is by its getter; the suffix-building URL methods never read it.
     */
    private String secretBadgeUrl;

    /**
     * Suffixes appended to a base URL, e.g. base "b1" gives "b1_android.jpg" or
     * "b1_android_small.jpg".
     */
    private static final String URL_NORMAL = "_android.jpg";
    private static final String URL_SMALL = "_android_small.jpg";

    /**
     * tells if the badge is fulfilled or not
     */
    private boolean fulfilled;

    /**
     * serial version UID
     */
    private static final long serialVersionUID = -7831175679224295937L;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getFulfilledDescription()
    {
        return fulfilledDescription;
    }

    public void setFulfilledDescription(String fulfilledDescription)
    {
        this.fulfilledDescription = fulfilledDescription;
    }

    public String getNonFulfilledDescription()
    {
        return nonFulfilledDescription;
    }

    public void setNonFulfilledDescription(String nonFulfilledDescription)
    {
        this.nonFulfilledDescription = nonFulfilledDescription;
    }

    public boolean isFulfilled()
    {
        return fulfilled;
    }

    public void setFulfilled(boolean fulfilled)
    {
        this.fulfilled = fulfilled;
    }

    public int getFulfilledPercentage()
    {
        return fulfilledPercentage;
    }

    public void setFulfilledPercentage(int fulfilledPercentage)
    {
        this.fulfilledPercentage = fulfilledPercentage;
    }

    public long getFulfilledTimestamp()
    {
        return fulfilledTimestamp;
    }

    public void setFulfilledTimestamp(long fulfilledTimestamp)
    {
        this.fulfilledTimestamp = fulfilledTimestamp;
    }

    public String getCurrentBadgeUrl()
    {
        return currentBadgeUrl;
    }

    public void setCurrentBadgeUrl(String currentBadgeUrl)
    {
        this.currentBadgeUrl = currentBadgeUrl;
    }

    public String getVisibleBadgeUrl()
    {
        return visibleBadgeUrl;
    }

    public void setVisibleBadgeUrl(String visibleBadgeUrl)
    {
        this.visibleBadgeUrl = visibleBadgeUrl;
    }

    public String getAwardedBadgeUrl()
    {
        return awardedBadgeUrl;
    }

    public void setAwardedBadgeUrl(String awardedBadgeUrl)
    {
        this.awardedBadgeUrl = awardedBadgeUrl;
    }

    /**
     * Secret and Current fall to the default branch and use currentBadgeUrl. A null base URL
     * yields the text "null" followed by the suffix. A null state throws NullPointerException from
     * the enum switch.
     */
    public String getBadgeUrlForState(BadgeState badgeState)
    {
        switch (badgeState)
        {
            case Visible:
                return this.visibleBadgeUrl + URL_NORMAL;
            case Awarded:
                return this.awardedBadgeUrl + URL_NORMAL;
            default:
                return this.currentBadgeUrl + URL_NORMAL;
        }
    }

    /**
     * Same state-to-URL mapping as getBadgeUrlForState, but with the small-image suffix.
     */
    public String getSmallBadgeUrlForState(BadgeState badgeState)
    {
        switch (badgeState)
        {
            case Visible:
                return this.visibleBadgeUrl + URL_SMALL;
            case Awarded:
                return this.awardedBadgeUrl + URL_SMALL;
            default:
                return this.currentBadgeUrl + URL_SMALL;
        }
    }

    public String getSecretBadgeUrl()
    {
        return secretBadgeUrl;
    }

    public void setSecretBadgeUrl(String secretBadgeUrl)
    {
        this.secretBadgeUrl = secretBadgeUrl;
    }

    /**
     * Prints fulfilledDescription whether or not the badge is fulfilled.
     */
    @Override
    public String toString()
    {
        return title + ", " + fulfilledPercentage + "%, description: " + fulfilledDescription;
    }
}
