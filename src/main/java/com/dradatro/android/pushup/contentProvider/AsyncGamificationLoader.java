/*
 * Loads the current user's record and badge collections for a list of app branches on a background
 * thread. It caches the last result so a restarted loader can hand it back without querying again.
 * loadInBackground queries the gamification content URI twice per branch and adds one record
 * collection and one badge collection to the result, so entry i of each list belongs to branch i.
 * The lifecycle callbacks follow the AsyncTaskLoader pattern: start delivers the cache and loads
 * when needed, stop cancels, and reset clears the cache.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.content.AsyncTaskLoader;

import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;

import java.util.ArrayList;
import java.util.List;

import app.login.GamificationCollectionBuilder;
import app.login.UserSession;

public class AsyncGamificationLoader extends AsyncTaskLoader<AsyncGamificationLoader.AsyncGamificationResult> {

	/**
	 * Branches to load, in the order their collections appear in the result lists; the list
	 * reference is stored as passed in.
	 */
	private final List<String> appBranches;
	/**
	 * Last delivered result; it is null until the first delivery and again after a reset, and null
	 * makes onStartLoading force a fresh load.
	 */
	private AsyncGamificationResult result;

	public AsyncGamificationLoader(final Context context, final List<String> appBranches) {
		super(context);
		this.appBranches = appBranches;
	}

	@Override
	public AsyncGamificationResult loadInBackground() {
		Context context = getContext();
		AsyncGamificationResult asyncResult = new AsyncGamificationResult();

		for (String appBranch : appBranches) {
			// get records
			Cursor cursor = getCursorForAppBranchAndType(appBranch, 2);
			asyncResult.getRecordsCollection().add(GamificationCollectionBuilder.buildRecordCollection(cursor, context, appBranch));
			cursor.close();

			// get badges
			cursor = getCursorForAppBranchAndType(appBranch, 1);
			asyncResult.getBadgesCollection().add(GamificationCollectionBuilder.buildBadgeCollection(cursor, context, appBranch));
			cursor.close();
		}

		return asyncResult;
	}

	/**
	 * The selection filters by type, branch and logged-in user. Only the branch is quoted through
	 * sqlEscapeString; type and user id are appended unquoted. Rows come back ordered by
	 * sortOrder, then groupPriority.
	 */
	private Cursor getCursorForAppBranchAndType(String appBranch, int gamificationType) {
		String selection = "gamificationType=" + gamificationType
				+ " and appBranch=" + DatabaseUtils.sqlEscapeString(String.valueOf(appBranch))
				+ " and userId=" + UserSession.getInstance().user.getUserId();

		return getContext().getContentResolver().query(GamificationFacade.CONTENT_URI_GAMIFICATION, null, selection, null, "sortOrder, groupPriority");
	}

	@Override
	public void deliverResult(AsyncGamificationResult result) {
		if (isReset()) {
			// A result arrived after the loader was reset
			if (result != null) {
				onReleaseResources(result);
			}
		}

		// The result is cached before delivery so that onStartLoading can redeliver it later.
		this.result = result;

		// While stopped, the result is only cached and reaches the client on the next start.
		if (isStarted()) {
			super.deliverResult(result);
		}

		if (result != null) {
			onReleaseResources(result);
		}
	}

	/**
	 * Delivers a cached result right away and starts a new load if the content changed or nothing is cached yet.
	 */
	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		}

		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	@Override
	public void onCanceled(AsyncGamificationResult result) {
		super.onCanceled(result);

		onReleaseResources(result);
	}

	@Override
	protected void onReset() {
		// Stopping first cancels any running load before the cache is dropped. Clearing result
		// makes the next start run loadInBackground again.
		super.onReset();

		// Ensure the loader is stopped
		onStopLoading();

		// Release the resources associated with the cached result
		if (result != null) {
			onReleaseResources(result);
			result = null;
		}
	}

	protected void onReleaseResources(AsyncGamificationResult result) {

	}

	public class AsyncGamificationResult {
		private ArrayList<AppBadgeCollection> badgesCollection = new ArrayList<>();
		private ArrayList<AppRecordCollection> recordsCollection = new ArrayList<>();

		public ArrayList<AppBadgeCollection> getBadgesCollection() {
			return badgesCollection;
		}

		public void setBadgesCollection(ArrayList<AppBadgeCollection> badgesCollection) {
			this.badgesCollection = badgesCollection;
		}

		public ArrayList<AppRecordCollection> getRecordsCollection() {
			return recordsCollection;
		}

		public void setRecordsCollection(ArrayList<AppRecordCollection> recordCollections) {
			this.recordsCollection = recordCollections;
		}
	}
}
