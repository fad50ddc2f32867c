/*
 * Converts MobileEngageEvent requests to and from rows of the "request" table: toContentValues
 * flattens an event into columns, serializing headers and payload to blobs, and fromCursor
 * rebuilds an event from the cursor's current row through parseRequest.
 */
package app.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvoto.core.util.serialization.SerializationException;

import java.util.HashMap;
import java.util.Map;

public final class RequestTable extends BaseTable {

    private static final String TABLE_NAME = "request";

    @Override
    protected final ContentValues toContentValues(Object item) {
        // Callers must pass a MobileEngageEvent; any other type throws ClassCastException here.
        MobileEngageEvent request = (MobileEngageEvent) item;
        ContentValues contentValues = new ContentValues();
        contentValues.put("request_id", request.requestId);
        // Stores the enum constant name, which parseRequest turns back with HttpMethod.valueOf, so
        // renaming a constant breaks reading rows already stored.
        contentValues.put("method", request.method.name());
        contentValues.put("url", request.url.toString());
        contentValues.put("headers", SerializationUtils.serialize(request.headers));
        contentValues.put("payload", SerializationUtils.serialize(request.payload));
        contentValues.put("timestamp", request.timestamp);
        contentValues.put("ttl", request.ttl);
        return contentValues;
    }
    @Override
    protected final Object fromCursor(Cursor cursor) {
        return parseRequest(cursor);
    }

    public RequestTable(Context context) {
        super(TABLE_NAME, new DatabaseHelper(context));
    }

    @SuppressWarnings("unchecked")
    private static MobileEngageEvent parseRequest(Cursor cursor) {
        String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
        HttpMethod method = HttpMethod.valueOf(cursor.getString(cursor.getColumnIndex("method")));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        Map headers = new HashMap<>();
        // A blob that fails to deserialize or is not a Map is logged and replaced by an empty map,
        // so one bad column does not lose the whole row.
        try {
            headers = (Map) SerializationUtils.deserialize(cursor.getBlob(cursor.getColumnIndex("headers")));
        } catch (SerializationException | ClassCastException e) {
            Diagnostics.log(LogCategory.UTIL, "Exception: %s", e);
        }
        Map payload = new HashMap<>();
        try {
            payload = (Map) SerializationUtils.deserialize(cursor.getBlob(cursor.getColumnIndex("payload")));
        } catch (SerializationException | ClassCastException e) {
            Diagnostics.log(LogCategory.UTIL, "Exception: %s", e);
        }
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        long ttl = cursor.getLong(cursor.getColumnIndex("ttl"));
        // The constructor's argument order differs from the column order: url, method, payload,
        // headers, timestamp, ttl, requestId.
        return new MobileEngageEvent(url, method, payload, headers, timestamp, ttl, requestId);
    }
}
