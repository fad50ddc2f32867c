/*
 * Read-only, Serializable leaderboard row; every field is boxed and null until filled.
 */
package at.dradatro.server.comm.resources.data.statistics;

import java.io.Serializable;

/**
 * One leaderboard row: the user, their score, rank and place in the list.
 */
public class LeaderboardStatisticsData implements Serializable {
    private Long userId;
    private String name;
    private String avatarUrl;
    private Float score;
    /**
     * Rank and entryNumber are separate values; neither is computed from the other in this class.
     */
    private Integer rank;
    private Integer entryNumber;
    /**
     * Read through getIsFriend, which returns a boxed Boolean that may be null.
     */
    private Boolean isFriend;

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Float getScore() {
        return score;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getEntryNumber() {
        return entryNumber;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }
}
