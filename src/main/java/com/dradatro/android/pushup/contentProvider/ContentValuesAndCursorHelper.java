/*
 * Converts gamification resources between their nested server objects and flat Android
 * ContentValues and Cursor rows. The write path flattens one resource, with its content, asset
 * URLs, translations, state and reached timestamps, into a single ContentValues whose keys are
 * column names. The read paths rebuild resources or Badge objects from rows that use those same
 * column names, so a key renamed on one side must be renamed on the other. Per-badge state values
 * are handled apart, as separate rows tagged with a badgeRowId. Null inputs give empty results
 * rather than exceptions.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentValues;
import android.database.Cursor;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateAssetBaseUrls;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateReached;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceTranslations;

import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.GamificationStateValues;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.login.UserSession;

/**
 * Holds only static helpers and no state; the cursor readers move the cursor they are given but
 * never close it, so the caller keeps ownership.
 */
public class ContentValuesAndCursorHelper {

	/**
	 * Builds the flat ContentValues by adding the top-level fields, then merging in the content
	 * and state maps with putAll. This is safe because no key is shared between the sections. A
	 * null resource yields an empty map, which the caller receives unchanged.
	 */
	public static ContentValues getContentValuesFromGamificationResponseResource(GamificationResponseResource resource) {
		ContentValues gamificationResponseResourceContentValues = new ContentValues();
		if(resource == null) {
			return gamificationResponseResourceContentValues;
		}

		gamificationResponseResourceContentValues.put("entityId", resource.getEntityId());
		gamificationResponseResourceContentValues.put("entityType", resource.getEntityType());
		gamificationResponseResourceContentValues.put("latestContentKey", resource.getLatestContentKey());
		gamificationResponseResourceContentValues.put("resourceId", resource.getResourceId());
		gamificationResponseResourceContentValues.put("resourceTimeStamp", resource.getResourceTimestamp());
		gamificationResponseResourceContentValues.put("resourceType", resource.getResourceType());
		gamificationResponseResourceContentValues.put("resourceVersion", resource.getResourceVersion());
		gamificationResponseResourceContentValues.put("resourceVersionCreated", resource.getResourceVersionCreated());
		// The userId does not come from the resource but from the session singleton, so a user
		// must be logged in; if the session's user is null this line throws NullPointerException.
		gamificationResponseResourceContentValues.put("userId", UserSession.getInstance().user.getUserId());

		ContentValues gamificationResponseResourceContentContentValues = getGamificationContentValues(resource.getContent());
		gamificationResponseResourceContentValues.putAll(gamificationResponseResourceContentContentValues);

		ContentValues gamificationResponseResourceStateContentValues = getGamificationResponseResourceState(resource.getState());
		gamificationResponseResourceContentValues.putAll(gamificationResponseResourceStateContentValues);

		// The resource type must be non-null here. A "badge" maps to 1 and a "record" to 2, and
		// any other type leaves the gamificationType key out of the map entirely.
		if (resource.getResourceType().equals("badge")) {
			gamificationResponseResourceContentValues.put("gamificationType", Integer.valueOf(1));
		}
		else if (resource.getResourceType().equals("record")) {
			gamificationResponseResourceContentValues.put("gamificationType", Integer.valueOf(2));
		}

		return gamificationResponseResourceContentValues;
	}

	/**
	 * Flattens the content together with its nested asset URLs and translations into one level, so
	 * those nested fields become ordinary columns next to contentName and sortOrder.
	 */
	private static ContentValues getGamificationContentValues(GamificationResponseResourceContent resourceContent) {
		ContentValues contentValues = new ContentValues();

		if(resourceContent == null) {
			return contentValues;
		}

		contentValues.put("appBranch", resourceContent.getAppBranch());
		contentValues.put("appFeatureSet", resourceContent.getAppFeatureSet());
		contentValues.put("appPlatform", resourceContent.getAppPlatform());
		contentValues.put("categoryName", resourceContent.getCategoryName());
		contentValues.put("contentKey", resourceContent.getContentKey());
		contentValues.put("contentName", resourceContent.getContentName());

		// A null group name is stored as "normal", so the column is never null and a later read
		// gives back "normal" where the server sent nothing.
		String groupName = resourceContent.getGroupName();
		if (groupName == null) {
			groupName = "normal";
		}
		contentValues.put("groupName", groupName);

		contentValues.put("groupPriority", resourceContent.getGroupPriority());

		// Defaults a null group type to "normal" in the same way as the group name.
		String groupType = resourceContent.getGroupType();
		if (groupType == null) {
			groupType = "normal";
		}
		contentValues.put("groupType", groupType);

		contentValues.put("sortOrder", resourceContent.getSortOrder());
		contentValues.put("subscriptionType", resourceContent.getSubscriptionType());

		// Only the awarded, secret and visible URLs are written; the hidden URL has no column, and
		// the read path fills it with an empty string.
		ContentValues assetBaseUrls = getGamificationStateAssetBaseUrlValues(resourceContent.getStateAssetBaseUrls());
		contentValues.putAll(assetBaseUrls);

		ContentValues translationValues = getGamificationTranslations(resourceContent.getTranslations());
		contentValues.putAll(translationValues);

		return contentValues;
	}

	private static ContentValues getGamificationStateAssetBaseUrlValues(GamificationResponseResourceStateAssetBaseUrls baseUrls) {
		ContentValues contentValues = new ContentValues();

		if(baseUrls == null) {
			return contentValues;
		}
		contentValues.put("awardedUrl", baseUrls.getAwarded());
		contentValues.put("secretUrl", baseUrls.getSecret());
		contentValues.put("visibleUrl", baseUrls.getVisible());

		return contentValues;
	}

	private static ContentValues getGamificationTranslations(GamificationResponseResourceTranslations translations) {
		ContentValues contentValues = new ContentValues();

		if(translations == null) {
			return contentValues;
		}
		contentValues.put("fulfilledDescription", translations.getFulfilledDescription());
		contentValues.put("nonFulfilledDescription", translations.getNonFulfilledDescription());
		contentValues.put("title", translations.getTitle());

		return contentValues;
	}

	/**
	 * Flattens the state and its reached timestamps; a null state adds no state columns at all,
	 * not even currentState.
	 */
	private static ContentValues getGamificationResponseResourceState(GamificationResponseResourceState state) {
		ContentValues contentValues = new ContentValues();

		if(state == null ) {
			return contentValues;
		}

		contentValues.put("currentState", state.getCurrentState());
		// The fulfilled flag is read back later by comparing the stored integer with 1.
		contentValues.put("fulfilled", state.getFulfilled());
		contentValues.put("fulfilledPercentage", state.getFulfilledPercentage());
		contentValues.put("relatedResourceId", state.getRelatedResourceId());
		contentValues.put("relatedResourceType", state.getRelatedResourceType());

		ContentValues stateReachedContentValues = getGamificationResponseStateReached(state.getStateReached());
		contentValues.putAll(stateReachedContentValues);

		return contentValues;
	}

	/**
	 * The "Reached" suffix keeps these timestamp keys apart from the awardedUrl, secretUrl and
	 * visibleUrl keys in the same flat map.
	 */
	private static ContentValues getGamificationResponseStateReached(GamificationResponseResourceStateReached stateReached) {
		ContentValues contentValues = new ContentValues();

		if(stateReached == null ) {
			return contentValues;
		}

		contentValues.put("awardedReached", stateReached.getAwarded());
		contentValues.put("hiddenReached", stateReached.getHidden());
		contentValues.put("secretReached", stateReached.getSecret());
		contentValues.put("visibleReached", stateReached.getVisible());

		return contentValues;
	}

	/**
	 * Returns one ContentValues per list element, each tagged with badgeId so that the state-value
	 * rows can be joined back to their badge row. A null or empty list gives a zero-length array.
	 */
	public static ContentValues[] getGamificationResponseResourceStateReached(List<GamificationResponseResourceStateValues> stateValuesList, String badgeId) {
		if(stateValuesList == null || stateValuesList.isEmpty()) {
			return new ContentValues[0];
		}

		// entries for null list elements stay null
		int size = stateValuesList.size();
		ContentValues[] contentValues = new ContentValues[size];
		for (int i = 0; i < size; i++) {
			GamificationResponseResourceStateValues stateValue = stateValuesList.get(i);
			if (stateValue != null) {
				// Resolves to the public overload that takes a state value and a badge id, not the
				// private one that takes reached timestamps.
				contentValues[i] = getGamificationResponseStateReached(stateValue, badgeId);
			}
		}

		return contentValues;
	}

	/**
	 * Produces the three columns stateType, stateValue and badgeRowId; a null state value gives an
	 * empty map rather than null.
	 */
	public static ContentValues getGamificationResponseStateReached(GamificationResponseResourceStateValues stateValue, String badgeId) {
		ContentValues contentValues = new ContentValues();

		if(stateValue == null ) {
			return contentValues;
		}

		contentValues.put("stateType", stateValue.getType());
		contentValues.put("stateValue", stateValue.getValue());
		contentValues.put("badgeRowId", badgeId);

		return contentValues;
	}

    /**
     * Rebuilds one resource per row, reading the same column names that the write path produces.
     * userId and gamificationType are not read back.
     */
    public static List<GamificationResponseResource> getGamficationResponseFromCursor(Cursor cursor) {
        List<GamificationResponseResource> gamificationResponseResourceList = new ArrayList<>();

        // Skipping an empty cursor avoids calling moveToFirst on it; the loop then runs until the
        // cursor is past the last row, where it is left.
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                try {
                    GamificationResponseResource resource = new GamificationResponseResource();
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // and the catch below drops the whole row. Because every row shares the same
                    // columns, one missing column drops every row and the method returns an empty
                    // list.
                    resource.setEntityId(cursor.getInt(cursor.getColumnIndexOrThrow("entityId")));
                    resource.setEntityType(cursor.getString(cursor.getColumnIndexOrThrow("entityType")));
                    resource.setLatestContentKey(cursor.getString(cursor.getColumnIndexOrThrow("latestContentKey")));
                    resource.setResourceId(cursor.getInt(cursor.getColumnIndexOrThrow("resourceId")));
                    resource.setResourceTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("resourceTimeStamp")));
                    resource.setResourceType(cursor.getString(cursor.getColumnIndexOrThrow("resourceType")));
                    resource.setResourceVersion(cursor.getInt(cursor.getColumnIndexOrThrow("resourceVersion")));
                    resource.setResourceVersionCreated(cursor.getLong(cursor.getColumnIndexOrThrow("resourceVersionCreated")));

                    //content
                    GamificationResponseResourceContent content = new GamificationResponseResourceContent();
                    content.setAppBranch(cursor.getString(cursor.getColumnIndexOrThrow("appBranch")));
                    content.setAppFeatureSet(cursor.getString(cursor.getColumnIndexOrThrow("appFeatureSet")));
                    content.setAppPlatform(cursor.getString(cursor.getColumnIndexOrThrow("appPlatform")));
                    content.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("categoryName")));
                    content.setContentKey(cursor.getString(cursor.getColumnIndexOrThrow("contentKey")));
                    content.setContentName(cursor.getString(cursor.getColumnIndexOrThrow("contentName")));
                    // Gives back "normal" wherever the write path replaced a null group name.
                    content.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("groupName")));
                    content.setGroupPriority(cursor.getInt(cursor.getColumnIndexOrThrow("groupPriority")));
                    content.setGroupType(cursor.getString(cursor.getColumnIndexOrThrow("groupType")));
                    content.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("sortOrder")));
                    content.setSubscriptionType(cursor.getString(cursor.getColumnIndexOrThrow("subscriptionType")));

                    //baseUrls
                    GamificationResponseResourceStateAssetBaseUrls baseUrls = new GamificationResponseResourceStateAssetBaseUrls();
                    baseUrls.setAwarded(cursor.getString(cursor.getColumnIndexOrThrow("awardedUrl")));
                    // No hidden URL column exists, so an empty string is used here.
                    baseUrls.setHidden("");
                    baseUrls.setSecret(cursor.getString(cursor.getColumnIndexOrThrow("secretUrl")));
                    baseUrls.setVisible(cursor.getString(cursor.getColumnIndexOrThrow("visibleUrl")));
                    content.setStateAssetBaseUrls(baseUrls);

                    //translations
                    GamificationResponseResourceTranslations translations = new GamificationResponseResourceTranslations();
                    translations.setFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("fulfilledDescription")));
                    translations.setNonFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("nonFulfilledDescription")));
                    translations.setTitle( cursor.getString( cursor.getColumnIndexOrThrow("title")));
                    content.setTranslations(translations);

                    resource.setContent(content);

                    //state
                    GamificationResponseResourceState state = new GamificationResponseResourceState();
                    state.setCurrentState(cursor.getString(cursor.getColumnIndexOrThrow("currentState")));
                    // Only a stored 1 counts as fulfilled; 0, or any other number, reads as false.
                    state.setFulfilled(cursor.getInt(cursor.getColumnIndexOrThrow("fulfilled")) == 1);
                    state.setFulfilledPercentage(cursor.getFloat(cursor.getColumnIndexOrThrow("fulfilledPercentage")));
                    state.setRelatedResourceId(cursor.getLong(cursor.getColumnIndexOrThrow("relatedResourceId")));
                    state.setRelatedResourceType(cursor.getString(cursor.getColumnIndexOrThrow("relatedResourceType")));


                    //stateReached
                    GamificationResponseResourceStateReached stateReached = new GamificationResponseResourceStateReached();
                    // These four reached timestamps come from the suffixed columns that the
                    // private stateReached writer produces.
                    stateReached.setAwarded(cursor.getLong(cursor.getColumnIndexOrThrow("awardedReached")));
                    stateReached.setHidden(cursor.getLong(cursor.getColumnIndexOrThrow("hiddenReached")));
                    stateReached.setSecret(cursor.getLong(cursor.getColumnIndexOrThrow("secretReached")));
                    stateReached.setVisible(cursor.getLong(cursor.getColumnIndexOrThrow("visibleReached")));

                    state.setStateReached(stateReached);


                    resource.setState(state);

                    gamificationResponseResourceList.add(resource);

                } catch (IllegalArgumentException ex) {
                    // rows with a missing column are skipped
                }
                // The cursor advances outside the try, so a row that fails still moves the cursor
                // forward; otherwise the loop would retry the same row forever.
                cursor.moveToNext();
            }
        }

        return gamificationResponseResourceList;
    }


	/**
	 * Reads the state-value rows written by the array builder above, one object per row, into a
	 * LinkedList. Unlike the other readers it has no catch, so a missing column throws
	 * IllegalArgumentException out of the method.
	 */
	public static List<GamificationStateValues> getGamificationResponseResourceStateValuesFromCursor(Cursor cursor) {
		List<GamificationStateValues> stateValuesList = new LinkedList<>();

		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			while(!cursor.isAfterLast()) {
				GamificationStateValues stateValues = new GamificationStateValues();
				stateValues.setType(cursor.getString(cursor.getColumnIndexOrThrow("stateType")));
				stateValues.setValue(cursor.getInt(cursor.getColumnIndexOrThrow("stateValue")));
				// The badge id comes back as a string from badgeRowId, the tag that the writer
				// attached to each row.
				stateValues.setBadgeid(cursor.getString(cursor.getColumnIndexOrThrow("badgeRowId")));

				stateValuesList.add(stateValues);
				cursor.moveToNext();
			}
		}

		return stateValuesList;
	}


	/**
	 * Builds display badges from a subset of the resource columns. Any exception while reading a
	 * row skips only that row, and the loop goes on.
	 */
	public static ArrayList<Badge> getBadgeListFromCursor(Cursor cursor) {
		ArrayList<Badge> badgeList = new ArrayList<>();

		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			while(!cursor.isAfterLast()) {
				try {
					Badge badge = new Badge();
					badge.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));

					badge.setAwardedBadgeUrl(cursor.getString(cursor.getColumnIndexOrThrow("awardedUrl")));
					badge.setSecretBadgeUrl(cursor.getString(cursor.getColumnIndexOrThrow("secretUrl")));
					badge.setVisibleBadgeUrl(cursor.getString(cursor.getColumnIndexOrThrow("visibleUrl")));

					// Picks the image URL to show from the state name: "awarded", "secret" and
					// "visible" use their matching URL, and "hidden" sets null. Any other value,
					// including a null state, leaves the current URL untouched.
					String currentState = cursor.getString(cursor.getColumnIndexOrThrow("currentState"));
					if("awarded".equals(currentState)) {
						badge.setCurrentBadgeUrl(badge.getAwardedBadgeUrl());
					} else if("hidden".equals(currentState)) {
						badge.setCurrentBadgeUrl(null);
					} else if("secret".equals(currentState)) {
						badge.setCurrentBadgeUrl(badge.getSecretBadgeUrl());
					} else if("visible".equals(currentState)) {
						badge.setCurrentBadgeUrl(badge.getVisibleBadgeUrl());
					}


					badge.setFulfilled(cursor.getInt(cursor.getColumnIndexOrThrow("fulfilled")) == 1);
					badge.setFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("fulfilledDescription")));
					// Turns the stored fraction into a whole percent by multiplying by 100 and
					// truncating; for example 0.456 becomes 45.6 and then 45.
					badge.setFulfilledPercentage((int) (cursor.getFloat(cursor.getColumnIndexOrThrow("fulfilledPercentage")) * 100));
					// The fulfilled timestamp is the awardedReached time, not a separate column.
					badge.setFulfilledTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("awardedReached")));
					badge.setNonFulfilledDescription(cursor.getString(cursor.getColumnIndexOrThrow("nonFulfilledDescription")));

					badgeList.add(badge);
				} catch (Exception ex) {
					// unreadable rows are skipped
				}
				cursor.moveToNext();
			}
		}
		return badgeList;
	}

}
