/*
 * Robolectric tests of the statistics section in the main screen's drawer. Each test goes from the
 * start screen through "remind me later" and the first stage on the chooser to the main screen. It
 * stores sessions straight into TrainingDatabase, opens statistics from the drawer row, and reads
 * the reps, per-day, calories and duration texts. Views are switched with setDisplayMode and paged
 * with the before arrow. WorkoutState is expected to mirror the chosen mode and month, and the
 * helpers are package-visible for other tests.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.situp.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The statistics section of the main screen's drawer, with sessions stored through the app's
 * training database.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /**
     * Runs before every test because the tests read and set app-wide singletons such as
     * WorkoutState.
     */
    @Before
    public void startAsNewProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void statisticsShowTotalsForLevelMonthAndPreviousMonth() {
        MainActivity main = startOnMainScreen();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        // Indexes 0, 1 and 2 of the active stage's days are used as distinct training days.
        List<com.dradatro.android.pushup.data.StageDay> days = db.getStageDays(db.getActiveStageId());
        Calendar thisMonth = midMonth(0);
        Calendar lastMonth = midMonth(-1);
        store(db, days.get(1).getId(), 30, thisMonth, 10);
        store(db, days.get(0).getId(), 20, lastMonth, 5);

        StatisticsFragment stats = openStatistics(main);
        View root = stats.getView();
        // A lite user opens on the level view: both sessions, two training days, factor 0.5.
        assertEquals("LEVEL", text(root, R.id.stats_txt_filter));
        // Level view: 50 = 30 + 20 reps, 25 per day over the two days, 25 calories = 50 × 0.5, and
        // 15 minutes = 10 + 5.
        assertTexts(root, "50", "25", "25", "00:15:00");
        assertEquals("PUSH-UPS", text(root, R.id.stats_txt_push_ups_desc));

        // The view chooser lives outside this fragment; the month view is set as it would set it.
        stats.setDisplayMode(MainActivity.DisplayMode.MONTH);
        assertEquals("MONTH", text(root, R.id.stats_txt_filter));
        // The month view holds only this month's session: 30 reps on one day, 15 = 30 × 0.5
        // calories and 10 minutes.
        assertTexts(root, "30", "30", "15", "00:10:00");
        assertEquals(View.VISIBLE, root.findViewById(R.id.stats_img_graph_time_frame_before).getVisibility());

        root.findViewById(R.id.stats_img_graph_time_frame_before).performClick();
        // One page back shows last month's session alone: 20 reps, 10 calories and 5 minutes.
        assertTexts(root, "20", "20", "10", "00:05:00");
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(lastMonth.getTime()),
                text(root, R.id.fragment_stats_overall_graph_caption));
        // Calendar.MONTH is zero-based, so WorkoutState's month is expected to be one-based.
        assertEquals(lastMonth.get(Calendar.MONTH) + 1, WorkoutState.getInstance().month);
        assertEquals(MainActivity.DisplayMode.MONTH, WorkoutState.getInstance().mainState);
    }

    @Test
    public void tappingABarOfTheStatisticsGraphShowsItsTotal() {
        MainActivity main = startOnMainScreen();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        List<com.dradatro.android.pushup.data.StageDay> days = db.getStageDays(db.getActiveStageId());
        store(db, days.get(0).getId(), 30, midMonth(-1), 10);
        store(db, days.get(2).getId(), 20, midMonth(0), 5);
        StatisticsFragment stats = openStatistics(main);
        // Idles so the graph is laid out and drawn before its bars are read.
        shadowOf(Looper.getMainLooper()).idle();

        GraphView graph = stats.getView().findViewById(R.id.stats_graph);
        // The level graph has a bar per training day; days 1 and 3 hold reps.
        android.graphics.RectF dayThree = GraphViewTest.drawnBars(graph).get(1);
        // Tapping that bar's centre must show 20, the reps stored on days.get(2).
        assertEquals("20", GraphViewTest.tooltipAfterTap(graph, dayThree.centerX()));
    }

    @Test
    public void yearAndOverallViewsCountSessionsOnEitherSideOfTheYearTurn() {
        MainActivity main = startOnMainScreen();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        int dayId = db.getStageDays(db.getActiveStageId()).get(0).getId();
        Calendar thisMonth = midMonth(0);
        // The 15th of December of last year at noon, so it falls in the previous year whatever the
        // current month is.
        Calendar lastDecember = midMonth(0);
        lastDecember.add(Calendar.YEAR, -1);
        lastDecember.set(Calendar.MONTH, Calendar.DECEMBER);
        store(db, dayId, 30, thisMonth, 10);
        store(db, dayId, 41, lastDecember, 20);
        StatisticsFragment stats = openStatistics(main);
        View root = stats.getView();

        stats.setDisplayMode(MainActivity.DisplayMode.YEAR);
        assertTexts(root, "30", "30", "15", "00:10:00");
        root.findViewById(R.id.stats_img_graph_time_frame_before).performClick();
        // 41 x 0.5 = 20.5 rounds to 21.
        assertTexts(root, "41", "41", "21", "00:20:00");
        assertEquals(String.valueOf(lastDecember.get(Calendar.YEAR)), text(root, R.id.fragment_stats_overall_graph_caption));
        assertEquals(View.VISIBLE, root.findViewById(R.id.stats_img_graph_time_frame_after).getVisibility());
        // After one step back, the after arrow is visible and the before arrow is INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.stats_img_graph_time_frame_before).getVisibility());

        // Overall: both sessions on two days; no paging.
        stats.setDisplayMode(MainActivity.DisplayMode.OVERALL);
        // 71 = 30 + 41 reps; per day 71 / 2 = 35.5 shows as 35, calories 35.5 round to 36, and the
        // duration is 10 + 20 = 30 minutes.
        assertTexts(root, "71", "35", "36", "00:30:00");
        // In the overall view both arrows are GONE rather than INVISIBLE.
        assertEquals(View.GONE, root.findViewById(R.id.stats_img_graph_time_frame_before).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.stats_img_graph_time_frame_after).getVisibility());
        // The overall graph has a bar for each session's month, whichever year the year view shows.
        assertEquals(2, GraphViewTest.drawnBars((GraphView) root.findViewById(R.id.stats_graph)).size());
    }

    @Test
    public void monthlyMaximumKeepsTheSameMonthOfTwoYearsApart() {
        MainActivity main = startOnMainScreen();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        int dayId = db.getStageDays(db.getActiveStageId()).get(0).getId();
        store(db, dayId, 30, midMonth(0), 10);
        store(db, dayId, 41, midMonth(-12), 20);

        // Grouping by month number alone would merge the two sessions into 71; the expected 41 is
        // the larger single month.
        assertEquals(41, db.getMaxMonthlyPushups());
    }

    @Test
    public void overallDurationKeepsHoursPastADay() {
        MainActivity main = startOnMainScreen();
        TrainingDatabase db = TrainingDatabase.getInstance(main);
        int dayId = db.getStageDays(db.getActiveStageId()).get(0).getId();
        // 25 monthly sessions of an hour each: 25 hours in all.
        for (int i = 0; i < 25; i++) {
            // midMonth(-i) for i = 0 to 24 gives 25 different months, one session of 60 minutes in
            // each.
            store(db, dayId, 10, midMonth(-i), 60);
        }
        StatisticsFragment stats = openStatistics(main);

        stats.setDisplayMode(MainActivity.DisplayMode.OVERALL);
        // 25 hours shows as 25, so the hour field is not wrapped at 24.
        assertEquals("25:00:00", text(stats.getView(), R.id.stats_txt_duration));
    }

    @Test
    public void chosenViewIsKeptWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = startControllerOnMainScreen();
        StatisticsFragment stats = openStatistics(controller.get());
        stats.setDisplayMode(MainActivity.DisplayMode.YEAR);

        // The activity is recreated, and after idling the restored fragment is found again through
        // the drawer's fragment container.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment);
        assertEquals("YEAR", text(restored.getView(), R.id.stats_txt_filter));
        assertEquals(MainActivity.DisplayMode.YEAR, WorkoutState.getInstance().mainState);
    }

    static MainActivity startOnMainScreen() {
        return startControllerOnMainScreen().get();
    }

    static ActivityController<MainActivity> startControllerOnMainScreen() {
        // remindMeLater's returned intent is used to start the stage chooser.
        Intent chooserIntent = LoginScreenTest.remindMeLater(Robolectric.buildActivity(StartActivity.class).setup().get());
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class, chooserIntent).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        stages.performItemClick(stages.getAdapter().getView(0, null, stages), 0, 0);
        // Clicking the first stage starts the main screen, and that started intent is replayed to
        // build it.
        Intent mainIntent = shadowOf(chooser).getNextStartedActivity();
        // Returns the controller rather than the activity so callers can recreate it.
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
    }

    /** Taps the drawer row of the statistics section. */
    static StatisticsFragment openStatistics(MainActivity main) {
        ListView drawer = main.findViewById(R.id.activity_material_drawer_list);
        // Every drawer row with the statistics icon is clicked. If none matches, the cast below
        // gets whatever fragment the container already holds.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((DrawerItem) drawer.getAdapter().getItem(i)).getIconResId() == R.drawable.ic_drawer_statistics) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // Lets the fragment transaction from the click commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment);
        return (StatisticsFragment) fragment;
    }

    /** The 15th of this month plus the given months, at noon, so local and UTC dates agree. */
    static Calendar midMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 15 before months are added, so every month has that day and no
        // overflow into the next month occurs; seconds and milliseconds keep their current values.
        calendar.set(Calendar.DAY_OF_MONTH, 15);
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

    static void store(TrainingDatabase db, int dayId, int reps, Calendar end, int minutes) {
        long endTime = end.getTimeInMillis();
        // minutes is widened to long by 60000L, and the start is the end minus that span, so the
        // session lasts exactly the given minutes.
        long startTime = endTime - minutes * 60000L;
        // The session is stored under the current account's user id, with type TRAINING.
        db.addSession(new Session(0, dayId, reps, 0, 0, TrainingEnums.SessionType.TRAINING, false, 0,
                startTime, endTime, -1, UserSession.getInstance().account.getUserId(), 0, false, false, false, false));
    }

    /**
     * Checks, in order, the reps, per-day, calories and duration texts.
     */
    static void assertTexts(View root, String reps, String perDay, String calories, String duration) {
        assertEquals(reps, text(root, R.id.stats_txt_push_ups));
        assertEquals(perDay, text(root, R.id.stats_txt_push_ups_day));
        assertEquals(calories, text(root, R.id.stats_txt_calories));
        assertEquals(duration, text(root, R.id.stats_txt_duration));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
