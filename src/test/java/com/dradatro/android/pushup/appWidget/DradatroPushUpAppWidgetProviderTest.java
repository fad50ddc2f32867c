/*
 * Places the push-up widget on Robolectric's AppWidgetManager and stores one 25-rep training
 * session for the current user. It then sends the database-changed broadcast and checks that the
 * overall and today totals both update. Finally it checks that tapping the widget opens
 * StartActivity.
 */
package com.dradatro.android.pushup.appWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.situp.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.login.TrainingDatabase;
import app.login.TrainingEnums;
import app.login.UserSession;

@RunWith(RobolectricTestRunner.class)
public class DradatroPushUpAppWidgetProviderTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTotalsRefreshesOnDatabaseChangeAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update for a new widget with this layout; with no
        // sessions stored, the overall total reads 0.
        int widgetId = widgets.createWidget(DradatroPushUpAppWidgetProvider.class, R.layout.widget_layout);
        assertEquals("0", text(widgets.getViewFor(widgetId), R.id.widget_txt_overall));

        long now = System.currentTimeMillis();
        Session session = new Session();
        session.setType(TrainingEnums.SessionType.TRAINING);
        session.setPushupsSum(25);
        // The session starts and ends within the last minute, so it counts toward today as well as
        // overall.
        session.setStartTime(now - 60000);
        session.setEndTime(now);
        // Stored under the current account's user id, the user whose totals the widget shows.
        session.setUserId(UserSession.getInstance().account.getUserId());
        TrainingDatabase.getInstance(app).addSession(session);
        DradatroPushUpAppWidgetProvider.sendDatabaseChangedBroadcast(app);
        // The broadcast is only handled once the main looper runs here.
        shadowOf(Looper.getMainLooper()).idle();

        // Fetched again because the update replaced the widget's views.
        View widget = widgets.getViewFor(widgetId);
        assertEquals("25", text(widget, R.id.widget_txt_overall));
        assertEquals("25", text(widget, R.id.widget_txt_today));

        // The click on the root layout starts an activity, which is recorded on the application.
        widget.findViewById(R.id.widget_ll_parent).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
    }
}
