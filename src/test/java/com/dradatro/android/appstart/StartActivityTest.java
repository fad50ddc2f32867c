/*
 * Walks a new user through three starts of StartActivity within one test, so state carries from
 * step to step. The first start is answered with LoginScreenTest.remindMeLater and leads to the
 * stage chooser. Picking the first of its three stages opens MainActivity, which is built before
 * the second start, and that start then goes straight to MainActivity. The third start cancels the
 * login screen and must finish without starting anything.
 */
package com.dradatro.android.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginScreenTest;
import app.login.StageChooseActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void newUserChoosesStageAndNextStartOpensMainScreen() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent chooserIntent = LoginScreenTest.remindMeLater(start);
        assertEquals(StageChooseActivity.class.getName(), chooserIntent.getComponent().getClassName());
        assertTrue(start.isFinishing());

        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        // The chooser lists exactly three stages, and row 0 is labelled Level 1.
        assertEquals(3, stages.getAdapter().getCount());
        View firstRow = stages.getAdapter().getView(0, null, stages);
        assertEquals("Level 1", ((TextView) firstRow.findViewById(R.id.list_item_stage_name)).getText().toString());

        // Clicks the row built above at position 0 with id 0, standing for a tap on Level 1.
        stages.performItemClick(firstRow, 0, 0);
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Creating MainActivity lets it run its start-up before the next StartActivity is built.
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();

        // Nothing resets between steps, so this start sees the stage chosen above.
        Activity secondStart = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), LoginScreenTest.remindMeLater(secondStart).getComponent().getClassName());

        // Backing out of the login screen leaves the app.
        Activity thirdStart = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent login = shadowOf(thirdStart).getNextStartedActivity();
        // Delivers the cancel as the login screen's result to the waiting StartActivity.
        shadowOf(thirdStart).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(thirdStart.isFinishing());
        // null shows that no further activity was started after the cancel.
        assertEquals(null, shadowOf(thirdStart).getNextStartedActivity());
    }
}
