/*
 * On click, finishes the settings activity and then posts an ExitApplicationEvent to the default
 * EventBus for its subscribers.
 */
package app.login;

import android.preference.Preference;

import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;

import org.greenrobot.eventbus.EventBus;

final class ExitClickListener implements Preference.OnPreferenceClickListener
{
    final SettingsFragment settingsFragment;

    ExitClickListener(SettingsFragment fragment)
    {
        this.settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // getActivity() must be non-null here; finish() only schedules teardown, so the post below
        // still runs.
        this.settingsFragment.getActivity().finish();
        EventBus.getDefault().post(new ExitApplicationEvent());
        return false;
    }
}
