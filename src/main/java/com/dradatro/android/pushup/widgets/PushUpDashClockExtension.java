/*
 * Supplies a DashClock extension that shows the user's best record and the next training date. On
 * each update it takes the larger of two records: the one kept in the local training database and
 * the one the content provider holds for the configured gamification branch. It formats the next
 * training date from the same database, picks an icon by branch name and publishes everything as
 * one ExtensionData whose click opens StartActivity.
 */
package com.dradatro.android.pushup.widgets;

import android.content.Context;
import android.content.Intent;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.situp.lite.R;

import java.util.Calendar;

import app.login.DateFormatUtils;
import app.login.PushUpHelper;
import app.login.TrainingDatabase;

public class PushUpDashClockExtension extends DashClockExtension {

	@Override
	protected void onInitialize(boolean isReconnect) {
		super.onInitialize(isReconnect);

		// Asks DashClock to call onUpdateData again whenever the screen turns on, not only on its
		// own schedule.
		setUpdateWhenScreenOn(true);

	}

	@Override
	protected void onUpdateData(int reason) {
		TrainingDatabase trainingDatabase = TrainingDatabase.getInstance(getApplicationContext());
		Context context = getApplicationContext();
		FacConfiguration configuration = (FacConfiguration) ProjectConfiguration.getInstance();
		String appBranchName = configuration.getGamificationAppBranch();
		
		int maxDatabaseRecord = trainingDatabase.getMaxPushupsRecord();
		int maxApiRecord = ContentProviderManager.getInstance(context).getGamificationRecord(appBranchName);
		// Whichever source is ahead wins, e.g. 35 in the database and 42 from the provider shows
		// 42.
		int maxPushupsRecord = Math.max(maxDatabaseRecord, maxApiRecord);

		
		final Calendar date = PushUpHelper.getNextTrainingCalendar(trainingDatabase);
		final String dateFormatted = DateFormatUtils.formatDate(getApplicationContext(),date.getTime());
		
		int front = R.drawable.ic_me_pushup;
		appBranchName = ((FacConfiguration)ProjectConfiguration.getInstance()).getGamificationAppBranch();

		// Branch names outside these four keep the push-up icon set above.
		if (appBranchName.equals("pullups")) {
			front = R.drawable.ic_me_pullup;
		} else if (appBranchName.equals("pushups")) {
			front = R.drawable.ic_me_pushup;
		} else if (appBranchName.equals("situps")) {
			front = R.drawable.ic_me_situp;
		} else if (appBranchName.equals("squats")) {
			front = R.drawable.ic_me_squats;
		}
		
		String reps =  getString(PushUpHelper.getGamificationTitleStringId());
		
		// The collapsed status puts the reps title on its own line, while the expanded title keeps
		// record and title on one line.
		publishUpdate(new ExtensionData()
			.visible(true)
			.icon(front)
				.status(getString(R.string.record) + ": " + maxPushupsRecord + "\n" + reps)
				.expandedTitle(getString(R.string.record) + ": " + maxPushupsRecord + " " + reps)
				.expandedBody(getString(R.string.next_training) + ": " + dateFormatted)
				.clickIntent(new Intent(this, StartActivity.class)));
		
	}

}
