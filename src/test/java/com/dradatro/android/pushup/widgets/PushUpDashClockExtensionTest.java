/*
 * Runs the push-up DashClock extension under Robolectric through a subclass that captures the
 * ExtensionData it would publish. The test stores one finished record session in the training
 * database, triggers an update, and checks the status text, the expanded body and the click
 * target.
 */
package com.dradatro.android.pushup.widgets;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.data.Session;
import com.google.android.apps.dashclock.api.ExtensionData;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.DateFormatUtils;
import app.login.TrainingDatabase;
import app.login.TrainingEnums;
import app.login.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PushUpDashClockExtensionTest {

    /** Keeps what the extension hands to the DashClock host. */
    public static final class HostedExtension extends PushUpDashClockExtension {
        ExtensionData published;

        @Override
        protected void publishUpdate(ExtensionData data) {
            // Storing the data here instead of sending it to the host lets the test read the last
            // update from the field; each new update overwrites it.
            this.published = data;
        }
    }

    @Test
    public void showsRecordAndNextTrainingAndAClickOpensTheApp() {
        HostedExtension extension = Robolectric.buildService(HostedExtension.class).create().get();
        long now = System.currentTimeMillis();
        Session record = new Session();
        record.setType(TrainingEnums.SessionType.RECORD);
        record.setPushupsSum(30);
        record.setPushupsRecord(30);
        // The session ends now after one minute and carries the current account's user id; its sum
        // and record of 30 are what the status line is expected to show.
        record.setStartTime(now - 60000);
        record.setEndTime(now);
        record.setUserId(UserSession.getInstance().account.getUserId());
        TrainingDatabase.getInstance(extension).addSession(record);

        extension.onUpdateData(0);

        assertEquals("Record: 30\npush-ups", extension.published.status());
        // The expected date is today's, formatted with DateFormatUtils.formatDate using the
        // extension as context.
        assertEquals("Next training: " + DateFormatUtils.formatDate(extension, Calendar.getInstance().getTime()), extension.published.expandedBody());
        assertEquals(StartActivity.class.getName(), extension.published.clickIntent().getComponent().getClassName());
    }
}
