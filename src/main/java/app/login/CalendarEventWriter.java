/*
 * Writes one event into the system calendar provider. Callers must call init first, may then call
 * setDescription, and finish with insertEvent. The event values live between these calls and are
 * cleared after a successful insert, so each init produces at most one event.
 */
package app.login;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.PermissionChecker;

import com.dradatro.android.situp.lite.R;

import java.util.TimeZone;

public final class CalendarEventWriter {

    public static final Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
    ContentValues eventValues;
    private Context context;
    private ContentResolver resolver;
    private ContentValues reminderValues;

    public static final Uri REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");

    public CalendarEventWriter(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public final void init(long begin, long end, TimeZone timezone) {
        eventValues = new ContentValues();
        // The event always targets calendar id 1. Start and end are epoch milliseconds, and the
        // time zone is stored as its id text.
        eventValues.put("calendar_id", 1);
        eventValues.put("dtstart", Long.valueOf(begin));
        eventValues.put("dtend", Long.valueOf(end));
        eventValues.put("eventTimezone", timezone.getID());
    }

    public final void setDescription() {
        String description = this.context.getString(R.string.notification_text);
        if (this.eventValues != null) {
            this.eventValues.put("description", description);
        } else {
            DebugLog.error(this, "init() has not been called before!");
        }
    }

    public final long insertEvent() {
        // Without WRITE_CALENDAR permission nothing is written and 0 is returned, unlike the -1
        // used for the other failures.
        if (PermissionChecker.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) != PermissionChecker.PERMISSION_GRANTED) return 0;
        long eventId = 0;
        Uri eventUri;
        if (this.eventValues != null) {
            try {
                eventUri = resolver.insert(EVENTS_URI, eventValues);
                if (eventUri != null) {
                    // The provider returns the new row URI, whose last segment is the event id: a
                    // URI ending in /events/42 gives 42. A non-numeric segment throws
                    // NumberFormatException, a subclass of IllegalArgumentException, and so ends
                    // in -1.
                    eventId = Long.parseLong(eventUri.getLastPathSegment());

                    if (reminderValues != null) {
                        reminderValues.put("event_id", eventId);
                        resolver.insert(REMINDERS_URI, reminderValues);
                    }
                    eventValues = null;
                    reminderValues = null;
                    return eventId;
                } else {
                    return -1L;
                }
            } catch (IllegalArgumentException e) {
                return -1L;
            }
        } else {
            DebugLog.error(this, "init() has not been called before!");
            return -1L;
        }
    }
}
