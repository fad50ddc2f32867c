/*
 * Converts between a Calendar and its epoch milliseconds for storage.
 */
package app.login;

import java.util.Calendar;

/**
 * Converts a Calendar to the epoch millis a PreferenceValue stores, and back.
 */
public final class CalendarConverter {

    public final Long toStored(Calendar calendar) {
        // Time-zone information is lost: only the instant is kept.
        return calendar.getTimeInMillis();
    }

    public final Calendar fromStored(Long millis) {
        Calendar calendar = Calendar.getInstance();
        // A null Long throws on unboxing. The calendar uses the default zone and locale.
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
