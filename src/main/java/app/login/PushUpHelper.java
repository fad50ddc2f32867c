/*
 * Static helpers for the training screens. They start the record or training activity in the
 * orientation named by a flavor resource, show a banner ad unless the no-ads feature is available,
 * and format sport labels and short dates. getNextTrainingCalendar and scheduleNotification both
 * read the shared TrainingPreferences in MotionDetectorHolder and create it lazily. The first
 * works out when the next training is due, and the second turns a date into a reminder
 * notification plus, if enabled, a calendar event written through CalendarEventWriter.
 * getGamificationTitleStringId picks a plural title by gamification branch.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.situp.lite.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class PushUpHelper extends CommonUtils {


    public static void startTrainingActivity(Activity activity, MainActivity.TrainingType trainingType) {
        Intent intent;
        if (trainingType == MainActivity.TrainingType.RECORD) {
            // Any orientation value other than landscape selects the portrait activity. Training
            // types other than RECORD and TRAINING start nothing.
            if (activity.getString(R.string.flavor_training_record_orientation).equals("landscape")) {
                intent = new Intent(activity.getApplicationContext(), RecordLandscapeActivity.class);
            } else {
                intent = new Intent(activity.getApplicationContext(), RecordPortraitActivity.class);
            }
            activity.startActivity(intent);
        } else if (trainingType == MainActivity.TrainingType.TRAINING) {
            if (activity.getString(R.string.flavor_training_record_orientation).equals("landscape")) {
                intent = new Intent(activity.getApplicationContext(), PushUpTrainingLiteActivity.class);
            } else {
                intent = new Intent(activity.getApplicationContext(), TrainingPortraitActivity.class);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Loads a banner ad into the view's ad space, or hides the ad space when the no-ads feature is available.
     *
     * @param view  The view containing the ad space.
     * @param activity The actual activity.
     * @param adPageName The ad unit id of the banner.
     * @return The started loader, or null if no ad is shown.
     */
    public static AdWaterfallLoader loadAd(final View view, Activity activity, String adPageName) {
        AdWaterfallLoader result = null;
        if (view == null) {
            return null;
        }
        try {
            // A view without an ad_space child returns null and shows nothing.
            ViewGroup adSpace = (ViewGroup) view.findViewById(R.id.ad_space);
            if (adSpace == null)
                return null;
            FacConfiguration projectConfiguration = (FacConfiguration) ProjectConfiguration.getInstance();
            if (!projectConfiguration.isNoAdsFeatureAvailable()) {
                adSpace.setVisibility(View.VISIBLE);
                BannerAdLoader adSpaceLoader = new BannerAdLoader(adSpace, activity, new BannerAdLoader.AdConfig(adPageName));
                // Both loads are started on the same loader, and result is assigned only after
                // they return, so any throw here yields null.
                adSpaceLoader.loadAsync();
                adSpaceLoader.loadFromCountry();
                result = adSpaceLoader;
            } else {
                adSpace.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            // Every Throwable, including a failed cast above, is logged and swallowed here instead
            // of reaching the caller.
            Log.w("dradatroFitnessApps", "initAd", t);
        }
        return result;
    }

    public static String getSportTypeLabel(Context context, int count) {
        FacConfiguration projectConfiguration = (FacConfiguration) ProjectConfiguration.getInstance();
        int stringId = projectConfiguration.getPluralsSportTypeStringId();
        String result = context.getResources().getQuantityString(stringId, count);
        // Only the first character is upper-cased, e.g. push-ups becomes Push-ups; an empty
        // quantity string would make charAt throw.
        return Character.toUpperCase(result.charAt(0)) + result.substring(1);
    }

    public static Calendar getNextTrainingCalendar(TrainingDatabase database) {
        StageDay activeStageDay = database.getActiveStageDay();
        // With no active stage day, the next training is now.
        if (activeStageDay == null) {
            return Calendar.getInstance();
        }

        int activeStageDayNr = activeStageDay.getDayNr();
        // The shared preferences holder is created on first use; scheduleNotification does the
        // same.
        if (MotionDetectorHolder.trainingPreferences == null) {
            MotionDetectorHolder.trainingPreferences = new TrainingPreferences();
        }
        TrainingPreferences trainingPreferences = MotionDetectorHolder.trainingPreferences;
        // When the stored override day id equals the active day's id, the next training is now.
        if (trainingPreferences.trainingDayOverrideDayId.get().intValue() == activeStageDay.getId()) {
            return Calendar.getInstance();
        } else {
            Calendar nextTrainingDate = null;
            // The wait comes from the previous day of the same stage: its last training date plus
            // its nexttraining days. Trained on the 10th with 2 days gives the 12th.
            StageDay previousStageDay = database.getStageDay(activeStageDay.getStageId(), activeStageDayNr - 1);
            if (previousStageDay != null) {
                Calendar lastTrainingDate = database.getLastTrainingDate(previousStageDay.getId());
                if (lastTrainingDate != null) {
                    lastTrainingDate.add(Calendar.DAY_OF_YEAR, previousStageDay.getNexttraining());
                    Calendar now = Calendar.getInstance();
                    // A due date already past, or a missing previous day or training date, falls
                    // back to the current time.
                    if (lastTrainingDate.after(now)) {
                        nextTrainingDate = lastTrainingDate;
                    }
                }
            }
            if (nextTrainingDate == null) {
                nextTrainingDate = Calendar.getInstance();
            }
            return nextTrainingDate;
        }
    }

    /** Drops the year from the locale's medium date pattern and uses an abbreviated month name. */
    public static SimpleDateFormat getLocalizedShortDatePattern() {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
        String pattern = simpleDateFormat.toPattern();
        // When the year comes after the month (e.g. MMM d, y or dd.MM.yyyy) the tail is cut;
        // otherwise (e.g. y MMM d) the head is cut.
        int yIndex = pattern.lastIndexOf("y");
        int mIndex = pattern.lastIndexOf("M");
        String datePart;
        if (yIndex > mIndex) {
            int mdIndexBelowYIndex = 0;
            // Counts characters backwards from the last y until an M or d. For MMM d, y it counts
            // the y, the space and the comma, giving 3, so substring(0, 8 - 3) keeps MMM d.
            for (int i = yIndex; i > 0; i--) {
                if (pattern.charAt(i) != 'M' && pattern.charAt(i) != 'd') {
                    mdIndexBelowYIndex++;
                } else {
                    break;
                }
            }
            datePart = pattern.substring(0, pattern.length() - mdIndexBelowYIndex);
        } else {
            int mdIndexAboveYIndex = 0;
            // Skips forward to the first M or d, e.g. to index 2 in y MMM d, leaving MMM d.
            for (mdIndexAboveYIndex = 0 ; mdIndexAboveYIndex < (pattern.length() - 1); mdIndexAboveYIndex++) {
                if (pattern.charAt(mdIndexAboveYIndex) != 'M' && pattern.charAt(mdIndexAboveYIndex) != 'd') {
                    continue;
                } else {
                    break;
                }
            }
            datePart = pattern.substring(mdIndexAboveYIndex);
        }
        // Numeric months become abbreviated names and leading-zero days lose the zero, so dd.MM,
        // cut from dd.MM.yyyy, ends as d.MMM.
        if (!datePart.contains("MMM")) {
            if (datePart.contains("MM")) {
                datePart = datePart.replace("MM", "MMM");
            } else if (datePart.contains("M")) {
                datePart = datePart.replace("M", "MMM");
            }
        }
        datePart = datePart.replace("dd", "d");
        try {
            // Exceptions from applyPattern are ignored, and the same formatter is returned either
            // way.
            simpleDateFormat.applyPattern(datePart);
        } catch (Exception e) {}
        return simpleDateFormat;
    }

    public static void scheduleNotification(Context context, Calendar calendar, boolean insertCalendarEntryBeforeNotification) {
        FacConfiguration projectConfiguration;
        boolean appLimitedToX = AppRestrictions.isLimited();
        // A limited app schedules nothing.
        if (appLimitedToX) {
            return;
        }

        if (MotionDetectorHolder.trainingPreferences == null) {
            MotionDetectorHolder.trainingPreferences = new TrainingPreferences();
        }
        TrainingPreferences trainingPreferences = MotionDetectorHolder.trainingPreferences;
        // Nothing is scheduled unless isPro is true and notifications are enabled.
        if (ProjectConfiguration.getInstance().isPro() && trainingPreferences.notificationEnabled.get()) {

            // This is the caller's Calendar, not a copy: its hour and minute are overwritten with
            // the reminder time, while the date and seconds stay as they are.
            Calendar scheduledDate = calendar;
            Calendar reminderTime = trainingPreferences.reminderTime.get();
            scheduledDate.set(Calendar.HOUR_OF_DAY, reminderTime.get(Calendar.HOUR_OF_DAY));
            scheduledDate.set(Calendar.MINUTE, reminderTime.get(Calendar.MINUTE));

            String notificationMessage = context.getString(R.string.notification_title);
            // The title format gets the singular sport label.
            notificationMessage = String.format(notificationMessage, getSportTypeLabel(context, 1));
            String notificationSubtitle = context.getString(R.string.notification_text);

            NotificationScheduler notificationScheduler = new NotificationScheduler(context.getApplicationContext());
            notificationScheduler.init(notificationMessage, notificationSubtitle, StartActivity.class, FacConfiguration.getInstance().getAppNotificationType());
            if (trainingPreferences.notificationVibration.get()) {
                // The vibrate extra is added to the scheduler's intent; a null intent is only
                // logged.
                if (notificationScheduler.intent != null) {
                    notificationScheduler.intent.putExtra("com.dradatro.android.common.notification.Vibrate", true);
                } else {
                    DebugLog.error(notificationScheduler, "init() has not been called before!");
                }
            }

            notificationScheduler.setPrimaryTarget(PushUpTrainingActivity.class);
            notificationScheduler.setSecondaryTarget(NotificationActionActivity.class);

            // The notification type is applied here only when the flag is set, before schedule is
            // called.
            if (insertCalendarEntryBeforeNotification) {
                notificationScheduler.applyNotificationType(ProjectConfiguration.getInstance().getAppNotificationType());
            }

            projectConfiguration = (FacConfiguration) ProjectConfiguration.getInstance();
            notificationScheduler.schedule(scheduledDate.getTimeInMillis(), projectConfiguration.getSportType());

            if (trainingPreferences.notificationCalendarEntry.get()) {
                CalendarEventWriter calendarEventWriter = new CalendarEventWriter(context.getApplicationContext());
                // The calendar event starts at the reminder time and lasts 30 minutes (1,800,000
                // ms).
                calendarEventWriter.init(scheduledDate.getTimeInMillis(), scheduledDate.getTimeInMillis() + 1800000, TimeZone.getDefault());
                if (calendarEventWriter.eventValues != null) {
                    // The title is put straight into eventValues, between init and insertEvent as
                    // CalendarEventWriter requires; the result of the insert is ignored.
                    calendarEventWriter.eventValues.put("title", notificationMessage);
                } else {
                    DebugLog.error(calendarEventWriter, "init() has not been called before!");
                }
                calendarEventWriter.setDescription();
                calendarEventWriter.insertEvent();
            }
        }
    }

    public static int getGamificationTitleStringId() {
        // The push-up title is the default for any branch not listed below.
        int gamificationResultTitle = R.string.push_up_other;
        FacConfiguration projectConfiguration = ((FacConfiguration) ProjectConfiguration.getInstance());
        final String branch = projectConfiguration.getGamificationAppBranch();
        if (branch.equals("pullups")) {
            gamificationResultTitle = R.string.pull_up_other;
        } else if (branch.equals("pushups")) {
            gamificationResultTitle = R.string.push_up_other;
        } else if (branch.equals("situps")) {
            gamificationResultTitle = R.string.sit_up_other;
        } else if (branch.equals("squats")) {
            gamificationResultTitle = R.string.squats_other;
        }
        return gamificationResultTitle;
    }
}
