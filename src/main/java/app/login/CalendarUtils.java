/*
 * Static helpers for comparing calendar dates.
 */
package app.login;

import java.util.Calendar;

/**
 * Calendar helpers for the date pager.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * True when both calendars fall on the same calendar day (year and day of year); false when
     * either is null.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        if (first == null || second == null) {
            return false;
        }
        // Both fields are read in each calendar's own time zone. 31 December 2024 (year 2024, day
        // 366) and 1 January 2025 (year 2025, day 1) are different days.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
