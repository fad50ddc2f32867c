/*
 * Reads and writes the current user's gamification data, badges and records, through the app's
 * content provider. Every user-specific query filters by the user id held in UserSession; type 1
 * rows are badges and type 2 rows are records. addGamificationResponse merges a server response
 * inside one provider-side transaction. It snapshots existing rows, then inserts or updates each
 * resource and upserts its state values. The public methods are synchronized on the single
 * instance, so only one caller at a time works with the provider through it.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;

import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.GamificationStateValues;
import com.dradatro.android.situp.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.login.GamificationCollectionBuilder;
import app.login.UserSession;

public class ContentProviderManager {

    private static final String TAG = ContentProviderManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for as long as the class stays loaded.
     */
    private static ContentProviderManager instance = null;
    private static final int APP_BRANCHES_BADGES = 1;
    private final Context context;
    private static final int APP_BRANCHES_RECORDS = 2;

    /**
     * Null-tolerant close used after queries, since a resolver query can return null.
     */
    private static void closeCursor(final Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * Transactions are driven by query calls on the transaction URI, with the command passed as
     * the only selection argument. begin, rollback and commit all share this form.
     */
    private void begin() {
        context.getContentResolver().query(FitnessAppContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] {"beginTransaction"}, null);
    }

    private void rollback() {
        context.getContentResolver().query(FitnessAppContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] {"rollbackTransaction"}, null);
    }

    private void commit() {
        context.getContentResolver().query(FitnessAppContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] {"commit"}, null);
    }

    /**
     * Stores the application context rather than the caller's, so the long-lived instance does not
     * keep an activity alive.
     */
    public static ContentProviderManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ContentProviderManager(context.getApplicationContext());
        }
        return instance;
    }

    private ContentProviderManager(final Context context) {
        this.context = context;
        // Brings the provider up now (it may otherwise be created on first use only), so that its
        // URIs and those of its facades are set before they are read.
        final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(context.getString(R.string.flavor_contentprovider_sqlite));
        if (client != null) {
            client.release();
        }
    }

    /**
     * Returns the repetitions value of the branch's first awarded record row. It returns 0 when
     * there is no such row, no matching state value, or any exception. It reads the row's badgeId,
     * then looks that id up as badgeRowId in the values table with stateType repetitions.
     */
    public synchronized int getGamificationRecord(String appBranch) {
        int result = 0;
    	String userId = String.valueOf(UserSession.getInstance().user.getUserId());
        try {
            Cursor queryRecordsCursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, new String[] {"badgeId"}, "appBranch=? AND gamificationType = ? AND userId =? AND resourceType=? AND "
                    + "currentState= ?", new String[] { appBranch, "2", userId, "record", "awarded"}, null);
            // Only the first matching row is read.
            if (queryRecordsCursor != null && queryRecordsCursor.moveToNext()) {
                String recordId = queryRecordsCursor.getString(queryRecordsCursor.getColumnIndex("badgeId"));
                if(recordId != null){
                    Cursor c = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, new String[] {
                            "stateValue"
                    }, "badgeRowId= ? AND stateType = ?", new String[] {recordId, "repetitions"}, null);
                    if (c != null && c.moveToNext()) {
                        result = c.getInt(c.getColumnIndex("stateValue"));
                    }
                    closeCursor(c);
                }
            }
            closeCursor(queryRecordsCursor);
        } catch (Exception exc) {
            Log.e(TAG, "Failed to retrieve gamification record", exc);
        }
        return result;
    }

    /**
     * A null response is ignored. Badges and records are handled alike: each existing id is mapped
     * to its fulfilled flag. Each resource is then inserted when its key is absent, or updated
     * otherwise, and the old flag tells whether it was already fulfilled. Any exception rolls back
     * the whole transaction and is not rethrown.
     */
    public synchronized void addGamificationResponse(GamificationResponse response, boolean shown) {
    	if (response == null) return; 
        begin();
        try {
            if (response.getBadges() != null) {
                // Snapshots the existing badgeIds with their fulfilled flag, for the current user,
                // so each resource can be routed to insert or update.
                Cursor badges = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, new String[] {"badgeId", "fulfilled"}, "gamificationType=1 and userId=?", new String[] {String.valueOf(UserSession.getInstance().user.getUserId())}, null);
                
                Map<String, Integer> alreadyAwardedBadges = new HashMap<>();
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop reads nothing and the map stays empty.
                if (badges != null && badges.getCount() >= 0) {
                    badges.moveToFirst();
                    while (!badges.isAfterLast()) {
                        alreadyAwardedBadges.put(badges.getString(badges.getColumnIndexOrThrow("badgeId")), badges.getInt(badges.getColumnIndexOrThrow("fulfilled")));
                        badges.moveToNext();
                    }
                }
                closeCursor(badges);
                
                for (GamificationResponseResource resource : response.getBadges()) {
                    if (resource != null) {
                        String resourceKey = GamificationCollectionBuilder.resourceKey(resource);
						// Example: a key stored with fulfilled 1 gives insert=false and
						// isFulfilled=true; a key missing from the map gives insert=true and
						// isFulfilled=false.
						Integer oldState = alreadyAwardedBadges.get(resourceKey);
						addGamificationResource(resource, shown, resourceKey, oldState == null, oldState != null && oldState == 1);
                    }
                }
            }

            if (response.getRecords() != null) {
                Cursor badges = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, new String[] {"badgeId", "fulfilled"}, "gamificationType=2 and userId=?", new String[] {String.valueOf(UserSession.getInstance().user.getUserId())}, null);
                
                Map<String, Integer> alreadyAwardedRecords = new HashMap<>();
                if (badges != null && badges.getCount() >= 0) {
                    badges.moveToFirst();
                    while (!badges.isAfterLast()) {
                    	alreadyAwardedRecords.put(badges.getString(badges.getColumnIndexOrThrow("badgeId")), badges.getInt(badges.getColumnIndexOrThrow("fulfilled")));
                        badges.moveToNext();
                    }
                }
                closeCursor(badges);
                
                for (GamificationResponseResource resource : response.getRecords()) {
                    if (resource != null) {
                    	String resourceKey = GamificationCollectionBuilder.resourceKey(resource);
						Integer oldState = alreadyAwardedRecords.get(resourceKey);
						addGamificationResource(resource, shown, resourceKey, oldState == null, oldState != null && oldState == 1);
                    }
                }
            }
            // Commit runs only after both sections finished without an exception.
            commit();
        } catch (Exception exc) {
            rollback();
        }
    }

	/**
	 * Writes one resource under resourceKey for the current user, then writes each non-null state
	 * value. isNew comes from shown: 0 if the caller already showed the resource, 1 otherwise.
	 */
	private void addGamificationResource(GamificationResponseResource resource, boolean shown, String resourceKey, boolean insert, boolean isFulfilled) {
		if (resource == null)
			return;

		
		
		ContentValues gamificationResponseResourceValues = ContentValuesAndCursorHelper.getContentValuesFromGamificationResponseResource(resource);
		gamificationResponseResourceValues.put("badgeId", resourceKey);
		String selection = "badgeId=" + DatabaseUtils.sqlEscapeString(String.valueOf(resourceKey)) + 
				" and userId=" + UserSession.getInstance().user.getUserId();
		
		ContentValues badgeShownContentValues = new ContentValues();
		badgeShownContentValues.put("isNew", shown ? 0 : 1);
		// New rows always carry isNew; existing rows keep their stored flag unless the condition
		// below holds.
		if (insert) {
			gamificationResponseResourceValues.putAll(badgeShownContentValues);
			context.getContentResolver().insert(GamificationFacade.CONTENT_URI_GAMIFICATION, gamificationResponseResourceValues);
		} else {
			// only set isNew if the resource was not fulfilled before and is fulfilled now
			if (!isFulfilled && resource.getState() != null && resource.getState().getFulfilled() != null && resource.getState().getFulfilled()) {
				// Example: a stored fulfilled of 0, a response with fulfilled true and shown false
				// set isNew to 1 here.
				gamificationResponseResourceValues.putAll(badgeShownContentValues);
			}
			// The update matches by escaped key and user id. The key is also part of the written
			// values, so it stays unchanged.
			context.getContentResolver().update(GamificationFacade.CONTENT_URI_GAMIFICATION, gamificationResponseResourceValues, selection, null);
		}
		if (resource.getState() != null && resource.getState().getValues() != null) {
			for (GamificationResponseResourceStateValues v : resource.getState().getValues()) {
				if (v != null) {
					ContentValues reachedValues = ContentValuesAndCursorHelper.getGamificationResponseStateReached(v, resourceKey);
					// Upsert per state type: update the row for this key and type, and insert only
					// when no row changed, so repeated responses update existing rows instead of
					// adding more.
					int updateRows = context.getContentResolver().update(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, reachedValues, "badgeRowId=" + DatabaseUtils.sqlEscapeString(String.valueOf(resourceKey)) + " and stateType=" + DatabaseUtils.sqlEscapeString(String.valueOf(v.getType())), null);
					if(updateRows <=0){
						context.getContentResolver().insert(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, reachedValues);
					}
				}
			}
		}
	}

    /**
     * Maps the private branch constants to gamification types, badges to 1 and records to 2; any
     * other value returns an empty list without a query. Otherwise it lists the distinct branch
     * names of the user's rows of that type, in cursor order.
     */
    private List<String> getAppBranches(final int appBranchType) {
		List<String> appBranches = new LinkedList<>();
		int gamificationType = -1;

		switch (appBranchType) {
			case ContentProviderManager.APP_BRANCHES_BADGES:
				gamificationType = 1;
				break;
			case ContentProviderManager.APP_BRANCHES_RECORDS:
				gamificationType = 2;
				break;
			default:
				break;
		}

		if (gamificationType== -1) {
			return appBranches;
		}

		String selection = "gamificationType=" + gamificationType + " and userId=" + UserSession.getInstance().user.getUserId();
		// The distinct keyword is passed inside the column name, and the resulting column is still
		// read by the name appBranch.
		String[] columns = {"distinct appBranch"};

		Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, columns, selection, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			closeCursor(cursor);
			return appBranches;
		}

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// A row whose column cannot be read is skipped and the loop goes on.
			try {
				appBranches.add(cursor.getString(cursor.getColumnIndexOrThrow("appBranch")));
			} catch (Exception exc) {
			}
			cursor.moveToNext();
		}

		closeCursor(cursor);

		return appBranches;
	}

    public synchronized List<String> getRecordAppBranches() {
		return getAppBranches(APP_BRANCHES_RECORDS);
	}

    public synchronized List<String> getBadgeAppBranches() {
		return getAppBranches(APP_BRANCHES_BADGES);
	}

    @Deprecated
    public synchronized AppBadgeCollection getAppBadgeCollection(final String appBranch) {
        Log.i(TAG, "getting appBadgeCollection for branch: " + appBranch);
        final String selection = "gamificationType=1 and appBranch=" + DatabaseUtils.sqlEscapeString(String.valueOf(appBranch)) + " and userId=" + String.valueOf(UserSession.getInstance().user.getUserId());
        // Rows here are sorted by groupName, groupType and groupPriority, unlike the sortOrder
        // ordering used by the loader.
        final Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null, selection, null, "groupName, groupType, groupPriority");
        final AppBadgeCollection collection = GamificationCollectionBuilder.buildBadgeCollection(cursor, context, appBranch);
        closeCursor(cursor);
        return collection;
    }
    /**
     * Returns the state values stored under this badge key, as converted by the helper.
     */
    public synchronized List<GamificationStateValues> getGamificationResponseResourceStates(String badgeId) {
        final Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, null, "badgeRowId=" + DatabaseUtils.sqlEscapeString(String.valueOf(badgeId)), null, null);
        List<GamificationStateValues> result = ContentValuesAndCursorHelper.getGamificationResponseResourceStateValuesFromCursor(cursor);
        closeCursor(cursor);
        return result;
    }
    
    /**
     * Fetches the state values of many keys in one query. Null and empty ids are skipped; the
     * others are escaped and joined by commas, so ids a, null, b give badgeRowId in('a','b').
     */
    public synchronized List<GamificationStateValues> getAllGamificationResponseResourceStates(List<String> ids) {
    	if (ids == null || ids.isEmpty()) {
    		return new LinkedList<>();
    	}
    	String idsQuoted = "";
        boolean first = true;
    	for (String id : ids) {
    		if (id != null && id.length() > 0) {
                if (first) {
                	idsQuoted += DatabaseUtils.sqlEscapeString(id);
                	first = false;
                } else {
                	idsQuoted += "," + DatabaseUtils.sqlEscapeString(id);
                }
    		}
    	}
        final Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION_VALUES, null, "badgeRowId in(" + idsQuoted+")", null, null);
        List<GamificationStateValues> result = ContentValuesAndCursorHelper.getGamificationResponseResourceStateValuesFromCursor(cursor);
        closeCursor(cursor);
        return result;
    }

    @Deprecated
    public synchronized AppRecordCollection getAppRecordCollection(final String appBranch) {
        final String selection = "gamificationType=2 and appBranch=" + DatabaseUtils.sqlEscapeString(String.valueOf(appBranch)) + " and userId=" + String.valueOf(UserSession.getInstance().user.getUserId());
        // No sort order is given, so rows come in the provider's order.
        final Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null, selection, null, null);
        final AppRecordCollection collection = GamificationCollectionBuilder.buildRecordCollection(cursor, context, appBranch);
        closeCursor(cursor);
        return collection;
    }

    /**
     * Returns badges still flagged new whose awardedReached is set and positive. setBadgeShown
     * clears that flag afterwards.
     */
    public synchronized List<Badge> getNotShownBadges() {
        final String selection = "resourceType='badge' and isNew= 1 and awardedReached > 0 and awardedReached is not null and userId=" + String.valueOf(UserSession.getInstance().user.getUserId());
        final Cursor cursor = context.getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null, selection, null, null);
        final ArrayList<Badge> badges = ContentValuesAndCursorHelper.getBadgeListFromCursor(cursor);
        closeCursor(cursor);
        return badges;
    }

    /**
     * Clears isNew on every flagged row of the user, records included, since the selection does
     * not filter by resource type.
     */
    public synchronized void setBadgeShown() {
        final String selection = "isNew= 1 and userId=" + String.valueOf(UserSession.getInstance().user.getUserId());
        final ContentValues value = new ContentValues();
        value.put("isNew", 0);
        context.getContentResolver().update(GamificationFacade.CONTENT_URI_GAMIFICATION, value, selection, null);
    }
}
