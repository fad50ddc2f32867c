/*
 * Turns cached gamification resources from a cursor into the app's badge and record collections.
 * For badges, the resources are parsed once and their composite keys drive a single bulk query of
 * state values. Each resource then gets its matching values attached, and the resulting badges are
 * grouped by group name into BadgeGroup objects, in first-seen order, with an overall progress
 * percentage. For records, state values are queried per resource and only repetitions entries are
 * kept. resourceKey is the link between resources and stored state values.
 */
package app.login;

import android.content.Context;
import android.database.Cursor;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;

import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.BadgeGroup;
import com.dradatro.android.gamification.data.GamificationStateValues;
import com.dradatro.android.gamification.data.Record;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.contentProvider.ContentValuesAndCursorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class GamificationCollectionBuilder extends GamificationUtil {

    public static AppBadgeCollection buildBadgeCollection(Cursor cursor, Context context, String branch) {
        // A null or empty cursor, or one that yields no resources, gives null rather than an empty
        // collection.
        if (cursor == null || cursor.getCount() <= 0)
            return null;

        final List<GamificationResponseResource> resources = ContentValuesAndCursorHelper.getGamficationResponseFromCursor(cursor);
        if (resources == null || resources.isEmpty()) return null;

        AppBadgeCollection badgeCollection = new AppBadgeCollection();
        badgeCollection.setAppBranch(branch);

        // Keys are collected for every non-null resource so that all state values can be fetched
        // in one query instead of one per resource.
        List<String> stateResourceIds = new LinkedList<>();
        // The three timestamps only feed the debug log line at the end.
        long timeForCreatingIds = System.currentTimeMillis();
        for (GamificationResponseResource resource : resources) {
            if (resource == null) continue;
            stateResourceIds.add(resourceKey(resource));
        }

        long begin = System.currentTimeMillis();
        List<GamificationStateValues> allValues = ContentProviderManager.getInstance(context).getAllGamificationResponseResourceStates(stateResourceIds);
        long end = System.currentTimeMillis();
        Map<String, ArrayList<Badge>> groupedBadges = new HashMap<>();
        for (GamificationResponseResource resource : resources) {
            if (resource == null) continue;
            // Values are matched back to each resource by key and written into its state before
            // toBadge reads that state.
            List<GamificationResponseResourceStateValues> stateValues = filterStateValues(allValues, resourceKey(resource));
            resource.getState().setValues(stateValues);
            String group = resource.getContent().getGroupName();
            ArrayList<Badge> badgeList = groupedBadges.get(group);
            if (badgeList == null) {
                badgeList = new ArrayList<>();
                groupedBadges.put(group, badgeList);
            }
            badgeList.add(toBadge(resource));
        }

        List<BadgeGroup> badgeGroups = new LinkedList<>();
        float progress = 0F;
        for (GamificationResponseResource resource : resources) {
            if (resource == null) continue;
            GamificationResponseResourceState state = resource.getState();
            GamificationResponseResourceContent content = resource.getContent();
            // The raw fulfilled percentage is summed unscaled; the final progress multiplies the
            // average by 100, just as toBadge scales each badge's value.
            progress += state.getFulfilledPercentage();
            boolean newGroup = true;
            // The linear search keeps groups in the order in which their first resource appears,
            // and the group type comes from that first resource.
            for (BadgeGroup badgeGroup : badgeGroups) {
                if (badgeGroup.getGroupName().equals(content.getGroupName())) {
                    newGroup = false;
                    break;
                }
            }
            if (newGroup) {
                BadgeGroup badgeGroup = new BadgeGroup();
                badgeGroup.setType(toGroupType(content.getGroupType()));
                badgeGroup.setGroupName(content.getGroupName());
                badgeGroups.add(badgeGroup);
            }
        }

        for (BadgeGroup badgeGroup : badgeGroups) {
            // Every group name is also a key in groupedBadges, because both loops skip the same
            // null resources.
            badgeGroup.setBadges(groupedBadges.get(badgeGroup.getGroupName()));
        }

        // The average is taken over resources.size(), which also counts the null entries skipped
        // above. For example, values 0.5 and 1.0 sum to 1.5, divided by 2 that is 0.75, and the
        // int cast gives a progress of 75.
        badgeCollection.setProgress((int) (100F * (progress / (float) resources.size())));
        badgeCollection.setBadgeGroups(badgeGroups);
        String debugInfo = "getBadgeCollectionFromCursor: time inList: " + (begin - timeForCreatingIds) + ", query time: " + (end - begin) + ", overall db: " + (end - timeForCreatingIds) + ", overall time (+matching ids):" + (System.currentTimeMillis() - timeForCreatingIds);
        Logger.tag("pushupGamificationUtil").debug(debugInfo);
        return badgeCollection;
    }

    private static List<GamificationResponseResourceStateValues> filterStateValues(List<GamificationStateValues> values, String resourceKey) {
        // Missing values or an empty key give an empty list, so the resource's state values are
        // replaced with nothing rather than with null.
        if (values == null || values.isEmpty() || resourceKey == null || resourceKey.length() <= 0) {
            return new LinkedList<>();
        }
        List<GamificationResponseResourceStateValues> results = new LinkedList<>();
        // Each call scans all values, so building badges costs resources times values comparisons.
        for (GamificationStateValues value : values) {
            if (value.getBadgeid().equals(resourceKey)) {
                results.add(value);
            }
        }
        return results;
    }

    private static Badge toBadge(GamificationResponseResource resource) {
        Badge badge = new Badge();
        GamificationResponseResourceState state = resource.getState();
        GamificationResponseResourceContent content = resource.getContent();
        badge.setFulfilled(state.getFulfilled());
        badge.setFulfilledDescription(content.getTranslations().getFulfilledDescription());
        // Scaled and truncated, e.g. 0.456 becomes 45.
        badge.setFulfilledPercentage((int) (100F * state.getFulfilledPercentage()));
        badge.setFulfilledTimestamp(state.getStateReached().getAwarded());
        badge.setNonFulfilledDescription(content.getTranslations().getNonFulfilledDescription());
        badge.setTitle(content.getTranslations().getTitle());
        String currentUrl = null;
        // The current image follows the state name, and any other state leaves the current URL
        // null. The visible and awarded URLs are always set.
        if ("awarded".equals(state.getCurrentState())) {
            currentUrl = content.getStateAssetBaseUrls().getAwarded();
        } else if ("visible".equals(state.getCurrentState())) {
            currentUrl = content.getStateAssetBaseUrls().getVisible();
        } else if ("secret".equals(state.getCurrentState())) {
            currentUrl = content.getStateAssetBaseUrls().getSecret();
        } else if ("hidden".equals(state.getCurrentState())) {
            currentUrl = content.getStateAssetBaseUrls().getHidden();
        }
        badge.setCurrentBadgeUrl(currentUrl);
        badge.setVisibleBadgeUrl(content.getStateAssetBaseUrls().getVisible());
        badge.setAwardedBadgeUrl(content.getStateAssetBaseUrls().getAwarded());
        return badge;
    }

    public static String resourceKey(GamificationResponseResource gamificationResource) {
        // Joins four identifiers with underscores: entity type A, entity id 1, resource type B and
        // resource id 2 give A_1_B_2. State values are found only if their badge id equals this
        // string.
        return gamificationResource.getEntityType() + "_" + gamificationResource.getEntityId() + "_" + gamificationResource.getResourceType() + "_" + gamificationResource.getResourceId();
    }

    public static AppRecordCollection buildRecordCollection(Cursor cursor, Context ctx, String appBranch) {
        // A null or empty cursor gives null; otherwise a collection is returned even if it holds
        // no records.
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }

        AppRecordCollection collection = new AppRecordCollection();
        collection.setAppBranch(appBranch);
        List<Record> records = new LinkedList();
        for (GamificationResponseResource resource : ContentValuesAndCursorHelper.getGamficationResponseFromCursor(cursor)) {
            if (resource == null) {
                continue;
            }
            // Unlike buildBadgeCollection, this issues one state query per resource.
            for (GamificationResponseResourceStateValues stateValue : ContentProviderManager.getInstance(ctx).getGamificationResponseResourceStates(resourceKey(resource))) {
                Record.RecordType recordType = null;
                Record record = new Record();
                // Only repetitions values become records; values of other types are dropped.
                if ("repetitions".equals(stateValue.getType())) {
                    recordType = Record.RecordType.Repetitions;
                }
                if (recordType != null) {
                    record.setType(recordType);
                    record.setValue(stateValue.getValue());
                    records.add(record);
                }
            }
        }
        collection.setRecords(records);
        return collection;
    }
}
