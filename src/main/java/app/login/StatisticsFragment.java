/*
 * Shows training statistics in four modes, month, year, overall and level, each as totals plus a
 * graph. onCreateView sets both paging calendars to today, defaults the mode to MONTH in the pro
 * app and LEVEL otherwise, and wires the previous and next buttons to one listener;
 * onActivityCreated may then restore a saved mode. refreshData reads the totals for the current
 * mode from TrainingDatabase, derives calories, a per-day average and the duration, shows or hides
 * the paging buttons, and publishes the result in the WorkoutState singleton before calling the
 * superclass, while loadStats fills the graph for the same mode. Paging moves monthCalendar or
 * yearCalendar and then refreshes.
 */
package app.login;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.Statistics;
import com.dradatro.android.situp.lite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class StatisticsFragment extends OverallStatsFragment {
    private ImageButton previousButton;
    private ImageButton nextButton;
    private TextView periodLabel;
    private TextView captionView;

    /**
     * Shared by both paging buttons; it tells them apart by comparing the clicked view with
     * previousButton.
     */
    private TimeFrameClickListener clickListener;
    /**
     * The current mode, saved and restored under the key "list".
     */
    private MainActivity.DisplayMode displayMode;
    /**
     * The month being viewed; only a persisted shift moves it, and other reads get a copy.
     */
    private GregorianCalendar monthCalendar;
    /**
     * The year being viewed, kept apart from the month, so paging in one mode does not move the
     * other.
     */
    private GregorianCalendar yearCalendar;
    private View rootView2;

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both calendars start at the current date, so the month and year views open on the
        // present period.
        this.monthCalendar = new GregorianCalendar(Locale.getDefault());
        this.monthCalendar.setTime(new Date());
        this.yearCalendar = new GregorianCalendar(Locale.getDefault());
        this.yearCalendar.setTime(new Date());
        // This default may be replaced by the saved mode in onActivityCreated, which runs after
        // this method.
        if (ProjectConfiguration.getInstance().isPro()) {
            this.displayMode = MainActivity.DisplayMode.MONTH;
        } else {
            this.displayMode = MainActivity.DisplayMode.LEVEL;
        }
        this.rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        // previousButton and nextButton are used right after this call, and this class assigns
        // them only in bindViews, so they must be bound by then.
        bindView(this.rootView2, ((FacConfiguration) ProjectConfiguration.getInstance()).getAdIdStatisticsBanner());
        this.clickListener = new TimeFrameClickListener((byte) 0);
        this.previousButton.setOnClickListener(this.clickListener);
        this.nextButton.setOnClickListener(this.clickListener);
        View root = this.rootView2;
        Context activity = getActivity();
        int pluralsSportTypeStringId = ((FacConfiguration) ProjectConfiguration.getInstance()).getPluralsSportTypeStringId();
        // Quantity 10 selects the plural form of the sport name; the layout text serves as a
        // format with one %s slot for it.
        String sportTypeLabel = activity.getResources().getQuantityString(pluralsSportTypeStringId, 10).toUpperCase();
        TextView textView = (TextView) root.findViewById(R.id.stats_txt_push_ups_desc);
        textView.setText(String.format(textView.getText().toString(), sportTypeLabel));
        View root2 = this.rootView2;
        Context activity2 = getActivity();
        int pluralsSportTypeStringId2 = ((FacConfiguration) ProjectConfiguration.getInstance()).getPluralsSportTypeStringId();
        String sportTypeLabel2 = activity2.getResources().getQuantityString(pluralsSportTypeStringId2, 10).toUpperCase();
        TextView textView2 = (TextView) root2.findViewById(R.id.stats_txt_push_ups_day_desc);
        textView2.setText(String.format(textView2.getText().toString(), sportTypeLabel2));
        return this.rootView2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved mode is read only when the key is present, so a first creation keeps the
        // default from onCreateView.
        if (savedInstanceState != null && savedInstanceState.containsKey("list")) {
            this.displayMode = (MainActivity.DisplayMode) savedInstanceState.getSerializable("list");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("list", this.displayMode);
        }
    }

    @Override
    protected final void bindViews(View view) {
        super.bindViews(view);
        this.previousButton = (ImageButton) view.findViewById(R.id.stats_img_graph_time_frame_before);
        this.nextButton = (ImageButton) view.findViewById(R.id.stats_img_graph_time_frame_after);
        this.periodLabel = (TextView) view.findViewById(R.id.stats_txt_filter);
        this.captionView = (TextView) view.findViewById(R.id.fragment_stats_overall_graph_caption);
    }

    @Override
    public final void refreshView() {
        // Returns early while detached, since the font is read from the activity's assets.
        if (getActivity() == null) {
            return;
        }
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/ChaletComprime-CologneEight.otf");
        this.periodLabel.setTypeface(typeface);
        this.pushUpsText.setTypeface(typeface);
        this.pushUpsDayText.setTypeface(typeface);
        this.caloriesText.setTypeface(typeface);
        this.durationText.setTypeface(typeface);
        this.pushUpsDayDescText.setTypeface(typeface);
        this.pushUpsDescText.setTypeface(typeface);
        this.caloriesDescText.setTypeface(typeface);
        this.durationDescText.setTypeface(typeface);
        // refreshData sets this label again for the current mode.
        this.periodLabel.setText(getString(R.string.month).toUpperCase());
    }

    @Override
    public final void refreshData() {
        Statistics statistics;
        // A detached fragment only logs a warning and leaves the view and WorkoutState untouched.
        if (getActivity() == null) {
            Logger.forTag("sampleFitnessApps").warn("overallStatsFragment::updateUI, BULLSHIT -> getActivity is null!!!!!!!!!");
            return;
        }
        // The repository is looked up once, from the application context, and reused afterwards.
        if (this.statsRepository == null) {
            this.statsRepository = TrainingDatabase.getInstance(getActivity().getApplicationContext());
        }
        int activeStageId = this.statsRepository.getActiveStageId();
        WorkoutState instance = WorkoutState.getInstance();
        // WorkoutState is reset before this pass refills it; hasChanges is set only after all its
        // fields are written.
        instance.reset();
        switch (this.displayMode) {
            case YEAR:
                this.periodLabel.setText(getString(R.string.year).toUpperCase());
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // CURRENT with persist false returns a copy of the viewed year and leaves
                // yearCalendar where it is.
                Calendar selectedYear = shiftYearCalendar(TimeFrame.CURRENT, false);
                statistics = this.statsRepository.getStatisticsForYear(selectedYear);
                boolean hasPreviousYearSessions = this.statsRepository.hasPreviousYearSessions(selectedYear);
                // INVISIBLE keeps the button's space so the layout does not move.
                this.previousButton.setVisibility(hasPreviousYearSessions ? View.VISIBLE : View.INVISIBLE);
                // Next is hidden only for the current year or a later one with no later sessions;
                // a past year shows it even without later sessions, so the user can page forward
                // to today.
                boolean isLatestYear = selectedYear.get(Calendar.YEAR) >= currentYear && !this.statsRepository.hasNextYearSessions(selectedYear);
                this.nextButton.setVisibility(isLatestYear ? View.INVISIBLE : View.VISIBLE);
                instance.year = selectedYear.get(Calendar.YEAR);
                break;
            case OVERALL:
                this.periodLabel.setText(getString(R.string.overall).toUpperCase());
                statistics = this.statsRepository.getTotalStatistics();
                // Overall totals cover all sessions, so there is no period to page to.
                this.previousButton.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.INVISIBLE);
                break;
            case MONTH:
                this.periodLabel.setText(getString(R.string.month).toUpperCase());
                Calendar selectedMonth = shiftMonthCalendar(TimeFrame.CURRENT, false);
                Calendar.getInstance();
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
                // A month is past when it lies earlier in the current year or in any earlier year:
                // with the current month index 4, index 2 of the same year is past, and so is
                // index 11 of an earlier year.
                boolean isPastMonth = (selectedMonth.get(Calendar.YEAR) == nowYear && selectedMonth.get(Calendar.MONTH) < nowMonth) || selectedMonth.get(Calendar.YEAR) < nowYear;
                statistics = this.statsRepository.getStatisticsForMonth(selectedMonth);
                boolean hasPreviousMonthSessions = this.statsRepository.hasPreviousMonthSessions(selectedMonth);
                this.previousButton.setVisibility(hasPreviousMonthSessions ? View.VISIBLE : View.INVISIBLE);
                // Next shows for any past month, so from there the user can page forward to the
                // current month, or when later sessions exist.
                this.nextButton.setVisibility(isPastMonth || this.statsRepository.hasNextMonthSessions(selectedMonth) ? View.VISIBLE : View.INVISIBLE);
                // Calendar.MONTH counts from 0, so January is stored as 1 and December as 12.
                instance.month = selectedMonth.get(Calendar.MONTH) + 1;
                break;
            default:
                // Any other mode, LEVEL included, shows the active stage's totals without paging.
                this.periodLabel.setText(getString(R.string.level).toUpperCase());
                statistics = this.statsRepository.getStatisticsForStage(activeStageId);
                this.previousButton.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.INVISIBLE);
                break;
        }
        float count = statistics.count;
        float factor = ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor();
        // Calories are the count times the configured factor, rounded: 150 at a factor of 0.5
        // gives 75.
        int round = Math.round(count * factor);
        int perDay = 0;
        // Zero days leave the average at 0 instead of dividing by zero; integer division
        // truncates, so 100 over 3 days gives 33.
        if (statistics.days > 0) {
            perDay = statistics.count / statistics.days;
        }
        long duration = statistics.duration;
        // Duration in ms is shown as hh:mm:ss. Hours do not wrap at 24, so 90,061,000 ms (25 h 1 min 1 s)
        // shows as 25:01:01.
        int seconds = ((int) (duration / 1000)) % 60;
        int minutes = (int) (duration / 60000 % 60);
        String format = String.format("%02d:%02d:%02d", Long.valueOf(duration / 3600000), Integer.valueOf(minutes), Integer.valueOf(seconds));
        this.pushUpsText.setText(String.valueOf(statistics.count));
        this.pushUpsDayText.setText(String.valueOf(perDay));
        this.caloriesText.setText(String.valueOf(round));
        this.durationText.setText(format);
        instance.mainState = this.displayMode;
        TrainingDatabase trainingDatabase = this.statsRepository;
        FragmentActivity activity = getActivity();
        // The shown record is the larger of the database's pushup record and the gamification
        // record stored for the configured gamification branch.
        instance.maxRecord = Math.max(trainingDatabase.getMaxPushupsRecord(), ContentProviderManager.getInstance(activity).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch()));
        instance.stageId = activeStageId;
        instance.statistics = statistics;
        instance.hasChanges = true;
        // The superclass refresh runs last, once WorkoutState holds this pass's data.
        super.refreshData();
    }

    /**
     * Changing the mode reloads at once; the month and year calendars keep their paged positions,
     * so returning to a mode shows the period last viewed.
     */
    public final void setDisplayMode(MainActivity.DisplayMode mode) {
        this.displayMode = mode;
        refreshData();
    }

    /**
     * Returns a copy of monthCalendar moved one month by timeFrame, or unmoved for CURRENT. With
     * persist false the old month and year are restored after copying, so the call only previews;
     * with persist true the field keeps the shift. January with PREVIOUS gives December of the
     * previous year, and December with NEXT gives January of the next year.
     */
    private Calendar shiftMonthCalendar(TimeFrame timeFrame, boolean persist) {
        int month = this.monthCalendar.get(Calendar.MONTH);
        int year = this.monthCalendar.get(Calendar.YEAR);
        if (timeFrame != TimeFrame.CURRENT) {
            if (month == Calendar.JANUARY && timeFrame == TimeFrame.PREVIOUS) {
                this.monthCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                this.monthCalendar.add(Calendar.YEAR, -1);
            } else if (month != Calendar.DECEMBER || timeFrame != TimeFrame.NEXT) {
                if (timeFrame == TimeFrame.PREVIOUS) {
                    this.monthCalendar.add(Calendar.MONTH, -1);
                } else if (timeFrame == TimeFrame.NEXT) {
                    this.monthCalendar.add(Calendar.MONTH, 1);
                }
            } else {
                this.monthCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                this.monthCalendar.add(Calendar.YEAR, 1);
            }
        }
        // The copy is taken before any restore, so it carries the shifted month even when the
        // field is put back.
        Calendar calendar = (Calendar) this.monthCalendar.clone();
        if (!persist) {
            // Both month and year are put back, since a shift across a year boundary changes both.
            this.monthCalendar.set(Calendar.MONTH, month);
            this.monthCalendar.set(Calendar.YEAR, year);
        }
        return calendar;
    }

    /**
     * Same scheme for years: a copy moved one year for PREVIOUS or NEXT, with the field restored
     * unless persist is true.
     */
    private Calendar shiftYearCalendar(TimeFrame timeFrame, boolean persist) {
        int year = this.yearCalendar.get(Calendar.YEAR);
        if (timeFrame != TimeFrame.CURRENT) {
            if (timeFrame == TimeFrame.PREVIOUS) {
                this.yearCalendar.add(Calendar.YEAR, -1);
            } else if (timeFrame == TimeFrame.NEXT) {
                this.yearCalendar.add(Calendar.YEAR, 1);
            }
        }
        Calendar calendar = (Calendar) this.yearCalendar.clone();
        if (!persist) {
            this.yearCalendar.set(Calendar.YEAR, year);
        }
        return calendar;
    }

    @Override
    protected final void loadStats() {
        switch (this.displayMode) {
            case YEAR:
                // Caption and data both use the viewed year without moving it; the year format
                // follows the default locale.
                this.captionView.setText(new SimpleDateFormat("yyyy").format(shiftYearCalendar(TimeFrame.CURRENT, false).getTime()));
                this.captionView.setVisibility(View.VISIBLE);
                Calendar selectedYear = shiftYearCalendar(TimeFrame.CURRENT, false);
                float[][] monthlyPushupsForYear = this.statsRepository.getMonthlyPushupsForYear(selectedYear);
                // The x range is the length of the first row of the returned data, and the y range
                // runs from 0 to the repository's monthly maximum.
                this.graph.setXMax(monthlyPushupsForYear[0].length);
                this.graph.setStyle(0, Paint.Style.FILL_AND_STROKE);
                this.graph.setValues(0, monthlyPushupsForYear, 0.0f, this.statsRepository.getMaxMonthlyPushups(), GraphView.ValueMode.ADD);
                // The year, overall and level graphs use one x segment; the month graph uses six.
                this.graph.setNumberSegmentsX(1);
                return;
            case OVERALL:
                // Overall and level views show no caption and no paging buttons.
                this.captionView.setText("");
                this.captionView.setVisibility(View.GONE);
                this.previousButton.setVisibility(View.GONE);
                this.nextButton.setVisibility(View.GONE);
                // Overall shows every month from the first session on, across years.
                float[][] overallPushups = this.statsRepository.getMonthlyPushupsOverall();
                this.graph.setXMax(overallPushups[0].length);
                this.graph.setStyle(0, Paint.Style.FILL_AND_STROKE);
                this.graph.setValues(0, overallPushups, 0.0f, this.statsRepository.getMaxMonthlyPushups(), GraphView.ValueMode.ADD);
                this.graph.setNumberSegmentsX(1);
                return;
            case MONTH:
                // MMMM yyyy gives the full month name and the year in the default locale.
                this.captionView.setText(new SimpleDateFormat("MMMM yyyy").format(shiftMonthCalendar(TimeFrame.CURRENT, false).getTime()));
                this.captionView.setVisibility(View.VISIBLE);
                Calendar selectedMonth = shiftMonthCalendar(TimeFrame.CURRENT, false);
                float[][] dailyPushupsForMonth = this.statsRepository.getDailyPushupsForMonth(selectedMonth);
                this.graph.setXMax(dailyPushupsForMonth[0].length);
                this.graph.setStyle(0, Paint.Style.FILL_AND_STROKE);
                this.graph.setValues(0, dailyPushupsForMonth, 0.0f, this.statsRepository.getMaxDailyPushups(), GraphView.ValueMode.ADD);
                // Six x segments divide the axis of daily values for the month.
                this.graph.setNumberSegmentsX(6);
                return;
            default:
                this.captionView.setText("");
                this.captionView.setVisibility(View.GONE);
                this.previousButton.setVisibility(View.GONE);
                this.nextButton.setVisibility(View.GONE);
                // Level mode graphs the active stage's daily totals, scaled to that stage's
                // maximum.
                int activeStageId = this.statsRepository.getActiveStageId();
                float[][] dailyPushupsForStage = this.statsRepository.getDailyPushupsForStage(activeStageId);
                this.graph.setXMax(dailyPushupsForStage[0].length);
                this.graph.setStyle(0, Paint.Style.FILL_AND_STROKE);
                this.graph.setValues(0, dailyPushupsForStage, 0.0f, this.statsRepository.getMaxTrainingPushups(activeStageId), GraphView.ValueMode.ADD);
                this.graph.setNumberSegmentsX(1);
                return;
        }
    }

    /**
     * CURRENT means no shift; PREVIOUS and NEXT move one month or one year.
     */
    enum TimeFrame {
        PREVIOUS,
        CURRENT,
        NEXT
    }

    /**
     * Each click in year or month mode persists a one-step shift and then refreshData redraws; in
     * other modes a click shifts nothing but still refreshes.
     */
    final class TimeFrameClickListener implements View.OnClickListener {
        private TimeFrameClickListener() {
        }

        @Override
        public final void onClick(View v) {
            switch (StatisticsFragment.this.displayMode) {
                case YEAR:
                    // Any view other than previousButton counts as next.
                    if (v == StatisticsFragment.this.previousButton) {
                        StatisticsFragment.this.shiftYearCalendar(TimeFrame.PREVIOUS, true);
                    } else {
                        StatisticsFragment.this.shiftYearCalendar(TimeFrame.NEXT, true);
                    }
                    break;
                case MONTH:
                    if (v == StatisticsFragment.this.previousButton) {
                        StatisticsFragment.this.shiftMonthCalendar(TimeFrame.PREVIOUS, true);
                    } else {
                        StatisticsFragment.this.shiftMonthCalendar(TimeFrame.NEXT, true);
                    }
                    break;
                default:
                    break;
            }
            StatisticsFragment.this.refreshData();
        }

        /**
         * Delegates to the private constructor; onCreateView creates the listener through it,
         * passing 0.
         */
        TimeFrameClickListener(byte b) {
            this();
        }
    }
}
