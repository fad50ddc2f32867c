/*
 * Write-only request with three optional period fields, each left null unless its setter is
 * called.
 */
package at.dradatro.server.comm.resources.data.statistics;

/**
 * Request of one leaderboard: for a date page, the calendar period it ranks (its year, and its
 * week or month); no year ranks the last days of the timeframe.
 */
public class LeaderboardStatisticsRequest {
    private Integer year;
    /**
     * Month and week are independent; nothing here stops both from being set at once.
     */
    private Integer month;
    private Integer week;

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }
}
