/*
 * Home-screen widget that shows the total and today's counts read from the training database and
 * opens the start activity on tap. Other code triggers a refresh with
 * sendDatabaseChangedBroadcast. onReceive turns that broadcast's action into an onUpdate over
 * every placed instance of this provider, and a second custom action does the same. The first
 * context any callback sees is kept in a field and used on the database-changed path.
 */
package com.dradatro.android.pushup.appWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.situp.lite.R;

import app.login.Logger;
import app.login.TrainingDatabase;

public class DradatroPushUpAppWidgetProvider extends AppWidgetProvider {
    /**
     * Set by whichever callback runs first on this instance and never replaced after that.
     */
    private Context context;

    /**
     * The intent is addressed explicitly to this provider, so its onReceive gets the custom
     * action.
     */
    public static void sendDatabaseChangedBroadcast(Context context2) {
        Intent intentBroadcast = new Intent(context2, DradatroPushUpAppWidgetProvider.class);
        intentBroadcast.setAction("com.dradatro.android.pushup.DATABASE_CHANGED");
        context2.sendBroadcast(intentBroadcast);
    }

    @Override
    public void onUpdate(Context context2, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context2, appWidgetManager, appWidgetIds);
        if (this.context == null) {
            this.context = context2;
        }
        Logger.getLogger("dradatroFitnessApps").debug("DradatroPushUpAppWidgetProvider::onUpdate");
        // Both counts are read once, before the loop, and shared by every widget instance.
        int totalWorkout = TrainingDatabase.getInstance(context2).getTotalPushups();
        int todayWorkout = TrainingDatabase.getInstance(context2).getTodayPushups();
        int length = appWidgetIds.length;
        for (int i = 0; i < length; i++) {
            // Each instance is updated inside its own try block, so a failure is logged and the
            // remaining instances are still updated.
            try {
                Logger.getLogger("dradatroFitnessApps").debug("Updating widget " + String.valueOf(appWidgetIds[i]));
                RemoteViews remoteViews = new RemoteViews(context2.getPackageName(), R.layout.widget_layout);
                remoteViews.setTextViewText(R.id.widget_txt_overall, String.valueOf(totalWorkout));
                remoteViews.setTextViewText(R.id.widget_txt_today, String.valueOf(todayWorkout));
                // The existing intent is updated instead of a stale one being reused.
                remoteViews.setOnClickPendingIntent(R.id.widget_ll_parent, PendingIntent.getActivity(context2, 0, StartActivity.createIntent(context2), PendingIntent.FLAG_UPDATE_CURRENT));
                appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
            } catch (Exception e) {
                Logger.getLogger("dradatroFitnessApps").error(e, "error updating widget");
            }
        }
    }

    @Override
    public void onEnabled(Context context2) {
        super.onEnabled(context2);
        if (this.context == null) {
            this.context = context2;
        }
    }

    @Override
    public void onReceive(Context context2, Intent intent) {
        // The base class dispatches the standard widget actions first; the checks below act only
        // on the two custom action strings.
        super.onReceive(context2, intent);
        if (this.context == null) {
            this.context = context2;
        }
        if (intent.getAction().equals("com.dradatro.android.pushup.DATABASE_CHANGED")) {
            Logger.getLogger("dradatroFitnessApps").debug("update called " + getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
            onUpdate(this.context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(this.context, getClass())));
        }
        if (intent.getAction().equals("UPDATE_DRADATRO_WIDGET")) {
            AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context2);
            onUpdate(context2, appWidgetManager2, appWidgetManager2.getAppWidgetIds(new ComponentName(context2, DradatroPushUpAppWidgetProvider.class)));
        }
    }
}
