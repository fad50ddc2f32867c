/*
 * Pins how DatePageSpec reports year, day of year, month and week number around New Year. A week
 * page reports its week-based year, while day and month pages keep the calendar year. Two dates
 * are used, one on each side of the year's turn.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Date pages across a year's turn: only week pages count in the week-based year.
 */
public class DatePageSpecTest {
    /**
     * The third constructor argument selects the page kind; these are the values the tests pass.
     */
    private static final int DAY = 1;
    private static final int WEEK = 2;
    private static final int MONTH = 3;

    @Test
    public void pagesAtTheTurnOfTheYearKeepTheirCalendarYearExceptWeeks() {
        // 2016-01-01 lies in ISO week 53 of 2015.
        Calendar newYear = new GregorianCalendar(2016, Calendar.JANUARY, 1, 12, 0);
        assertEquals(Integer.valueOf(2016), new DatePageSpec("day", newYear, DAY).year());
        // Day of year counts from 1, so New Year's Day is 1.
        assertEquals(Integer.valueOf(1), new DatePageSpec("day", newYear, DAY).dayOfYear());
        // Months come out 1-based: January is 1, not the 0 of Calendar.JANUARY.
        assertEquals(Integer.valueOf(1), new DatePageSpec("month", newYear, MONTH).month());
        assertEquals(Integer.valueOf(2016), new DatePageSpec("month", newYear, MONTH).year());
        // The same date as a week page reports the year of its week 53, which is 2015.
        assertEquals(Integer.valueOf(2015), new DatePageSpec("week", newYear, WEEK).year());
        assertEquals(Integer.valueOf(53), new DatePageSpec("week", newYear, WEEK).weekOfYear());

        // 2019-12-30 lies in ISO week 1 of 2020.
        Calendar yearEnd = new GregorianCalendar(2019, Calendar.DECEMBER, 30, 12, 0);
        assertEquals(Integer.valueOf(2019), new DatePageSpec("day", yearEnd, DAY).year());
        // 2019 is not a leap year, so 334 days before December plus 30 gives 364.
        assertEquals(Integer.valueOf(364), new DatePageSpec("day", yearEnd, DAY).dayOfYear());
        // The week starting Monday 30 December holds 2020's first Thursday, so it counts toward
        // 2020.
        assertEquals(Integer.valueOf(2020), new DatePageSpec("week", yearEnd, WEEK).year());
        assertEquals(Integer.valueOf(1), new DatePageSpec("week", yearEnd, WEEK).weekOfYear());
        // A day page gives no week number.
        assertNull(new DatePageSpec("day", yearEnd, DAY).weekOfYear());
    }
}
