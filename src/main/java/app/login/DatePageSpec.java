/*
 * Immutable, serializable description of one date page: a title, a private copy of the instant in
 * a German-locale calendar, and a unit code from 1 to 5. Each accessor returns its field only when
 * the unit matches and the instant is not zero, and returns null otherwise, so a caller can query
 * all four and use whichever are non-null.
 */
package app.login;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public final class DatePageSpec implements Serializable {

    /**
     * The unit codes are private, so callers pass the raw values 1 to 5.
     */
    private static final int VALUE_DAY = 1;
    private static final int VALUE_WEEK = 2;
    private static final int VALUE_MONTH = 3;
    private static final int VALUE_YEAR = 4;
    private static final int VALUE_NONE = 5;

    public final String title;
    public final Calendar calendar;
    public final int unit;

    public DatePageSpec(String title, Calendar calendar, int unit) {
        super();
        this.title = title;

        // The German locale gives weeks that start on Monday and a first week that needs at least
        // four days. WEEK_OF_YEAR and weekYear depend on these rules, and copying also keeps later
        // changes to the caller's calendar out of this page.
        Calendar germanyCalendar = Calendar.getInstance(Locale.GERMANY);
        germanyCalendar.setTimeInMillis(calendar.getTimeInMillis());
        this.calendar = germanyCalendar;

        // Unknown unit codes fall back to day; for example, 0 or 7 becomes 1.
        switch (unit) {
            case VALUE_DAY:
            case VALUE_WEEK:
            case VALUE_MONTH:
            case VALUE_YEAR:
            case VALUE_NONE:
                break;
            default:
                unit = VALUE_DAY;
        }

        this.unit = unit;
    }

    /**
     * With a four-day minimum for the first week, at most three January days can fall in the
     * previous year's last week, and at most the three days from the 29th to the 31st of December
     * can fall in week 1. The limits of 3 and 29 match this.
     */
    private static Integer weekYear(Calendar calendar) {
        if (calendar.get(Calendar.WEEK_OF_YEAR) >= 52
                && calendar.get(Calendar.DATE) <= 3) {
            // early January days in week 52/53 belong to the previous year
            return calendar.get(Calendar.YEAR) - 1;
        } else if (calendar.get(Calendar.WEEK_OF_YEAR) == 1
                && calendar.get(Calendar.DATE) >= 29) {
            // late December days in week 1 belong to the next year
            return calendar.get(Calendar.YEAR) + 1;
        } else {
            return calendar.get(Calendar.YEAR);
        }
    }

    public Integer dayOfYear() {
        // An instant of zero stands for "no date"; DatePagerAdapter builds such pages when a page
        // has no calendar.
        if (calendar == null || calendar.getTimeInMillis() == 0) {
            return null;
        }
        if (unit != VALUE_DAY) {
            return null;
        }
        if (year() == null) {
            return null;
        }
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public Integer weekOfYear() {
        if (calendar == null || calendar.getTimeInMillis() == 0) {
            return null;
        }
        if (unit != VALUE_WEEK) {
            return null;
        }
        if (year() == null) {
            return null;
        }
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public Integer month() {
        if (calendar == null || calendar.getTimeInMillis() == 0) {
            return null;
        }
        if (unit != VALUE_MONTH) {
            return null;
        }
        if (year() == null) {
            return null;
        }
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public Integer year() {
        if (calendar == null || calendar.getTimeInMillis() == 0) {
            return null;
        }
        // Pages with unit 5 carry no year. Day, week and month pages all pass through here, so
        // their accessors also return null whenever this does.
        if (unit == VALUE_NONE) {
            return null;
        }
        // Only a week belongs to its week-based year; days, months and years keep the calendar year.
        return unit == VALUE_WEEK ? weekYear(calendar) : calendar.get(Calendar.YEAR);
    }

}
