/*
 * Drives the app's seek-bar dialog preferences the way a user does. Each preference is added to a
 * screen of the test's own PreferenceManager. chooseOnSeekBar then opens its dialog, sets the bar
 * and presses the positive button. The test checks the value stored in that manager's shared
 * preferences and the summary. Range preferences store the minimum plus the progress; list
 * preferences store the value paired with the chosen position.
 */
package com.dradatro.android.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Pair;
import android.widget.SeekBar;

import com.dradatro.android.situp.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class SeekBarDialogPreferenceTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The assertions read the stored values from this manager's shared preferences.
     */
    private final PreferenceManager preferenceManager = new PreferenceManager(activity, 100);
    private final PreferenceScreen screen = preferenceManager.createPreferenceScreen(activity);

    /** Opens the preference's dialog, moves the seek bar and confirms. */
    private SeekBar chooseOnSeekBar(android.preference.Preference preference, int progress) {
        // performClick takes the screen that holds the preference; the dialog it opens is fetched
        // as the latest AlertDialog.
        preference.performClick(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekBar = dialog.findViewById(R.id.dialog_seekbar_seekbar);
        seekBar.setProgress(progress);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the confirmed value is stored and the summary updated before the
        // seek bar is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return seekBar;
    }

    @Test
    public void rangeValueIsStoredAndShownInSummary() {
        RtSeekBarDialogPreference preference = new RtSeekBarDialogPreference(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "rest_seconds").addAttribute(android.R.attr.max, "60").build());
        screen.addPreference(preference);
        preference.setMinValue(10);
        preference.setSuffix("s");

        // Progress 35 above a minimum of 10 stores 10 + 35 = 45, which the summary shows with the
        // suffix as 45 s.
        chooseOnSeekBar(preference, 35);

        assertEquals(45, preferenceManager.getSharedPreferences().getInt("rest_seconds", 0));
        assertEquals("45 s", preference.getSummary().toString());
    }

    @Test
    public void listEntriesStoreTheEntryValueAndShowItsLabel() {
        TimeSeekBarDialogPreference time = new TimeSeekBarDialogPreference(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "interval").build());
        screen.addPreference(time);
        // The summary shows the first label as soon as the entries are set, before any choice.
        time.setValuesAndLabels(Arrays.asList(Pair.create(60, "1 min"), Pair.create(300, "5 min"), Pair.create(600, "10 min")), 0);
        assertEquals("1 min", time.getSummary().toString());

        // Position 2 picks the third pair, so 600 is stored and 10 min is shown.
        chooseOnSeekBar(time, 2);
        assertEquals(600, preferenceManager.getSharedPreferences().getInt("interval", 0));
        assertEquals("10 min", time.getSummary().toString());

        DistanceSeekBarDialogPreference distance = new DistanceSeekBarDialogPreference(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "distance").build());
        screen.addPreference(distance);
        distance.setValuesAndLabels(Arrays.asList(Pair.create(0.5f, "0.5 km"), Pair.create(1f, "1 km")), 0);
        // Nothing stored yet: the persisted default 1 selects the matching entry.
        assertEquals("1 km", distance.getSummary().toString());
        // Position 0 picks the first pair, so 0.5 is stored as a float under the distance key.
        chooseOnSeekBar(distance, 0);
        assertEquals(0.5f, preferenceManager.getSharedPreferences().getFloat("distance", 0f), 0.0001f);
    }
}
