/*
 * Backs the main screen with a display name and a metric flag derived from user settings, a few
 * plain observable flags, the current training session and a login command. The constructor wires
 * the derived observables to the settings view model but has no activity yet. setMainActivity must
 * run before the name falls back to its resource string and before login is used, since it stores
 * the activity, hides the next-training details on low-density screens and creates the command.
 * updateMainActivity only swaps the activity, leaving observables and the command untouched.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.data.TrainingSession;
import com.dradatro.android.situp.lite.R;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;

public class MainViewModel
{
    private Activity activity;
    /**
     * Recomputed by the binding library whenever the user's first or last name setting changes.
     */
    public final DependentObservable<String> currentUserName;
    public final DependentObservable<Boolean> metric;
    public final Observable<Boolean> nextTrainingDetailsVisible;
    public final Observable<Integer> motivationNumber;
    public final Observable<Boolean> sessionAborted;
    public final Observable<Boolean> newRecord;
    private TrainingSession session;

    public Command login;

    public MainViewModel(PushUpSettingsViewModel settingsViewModel)
    {
        currentUserName = new DependentObservable<String>(String.class, settingsViewModel.getUserSettings().firstName, settingsViewModel.getUserSettings().lastName)
        {
            @Override public String calculateValue(Object... args) throws Exception
            {
                // Joins both names with a space only when exactly two non-empty strings arrive,
                // e.g. "A" and "B" give "A B"; any other case uses the not-logged-in string, which
                // needs activity to be set first.
                return (args.length == 2 && args[0] instanceof String && args[1] instanceof String && args[0] != null && !((String)args[0]).equals("") && args[1] != null &&
                        !((String)args[1]).equals("")) ? args[0] + " " + args[1] : activity.getString(R.string.user_not_logged_in);
            }
        };

        metric = new DependentObservable<Boolean>(Boolean.class, settingsViewModel.getUserSettings().unitSystemDistance)
        {
            @Override public Boolean calculateValue(Object... args) throws Exception
            {
                // True only when the distance unit setting equals 1; the cast requires that
                // setting to hold an Integer.
                return (Integer)args[0] == 1;
            }
        };

        nextTrainingDetailsVisible = new Observable<Boolean>(Boolean.class, true);
        motivationNumber = new Observable<Integer>(Integer.class, -1);
        sessionAborted = new Observable<Boolean>(Boolean.class, false);
        newRecord = new Observable<Boolean>(Boolean.class, false);
        // Starts with a fresh session object; setSession replaces it.
        this.session = new TrainingSession();
    }


    public void setMainActivity(Activity activity)
    {
        this.activity = activity;
        initObservables();
        initCommands();
    }

    public void updateMainActivity(Activity activity)
    {
        this.activity = activity;
    }

    public TrainingSession getSession()
    {
        return session;
    }

    public void setSession(TrainingSession session)
    {
        this.session = session;
    }

    private void initObservables()
    {
        // On low-density screens the next-training details start hidden; this check runs only when
        // setMainActivity is called.
        if (activity.getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW)
        {
            nextTrainingDetailsVisible.set(false);
        }
    }

    private void initCommands()
    {
        login = new Command()
        {
            @Override public void Invoke(View view, Object... objects)
            {
                // The view is disabled while the check and the intent launch run and is re-enabled
                // afterwards, also when the user is already logged in and nothing is started.
                view.setEnabled(false);
                if (!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
                {
                    // Starts the login screen from the view's own context, which must be an
                    // Activity for this cast to succeed.
                    Activity activity = (Activity)view.getContext();
                    Intent startLoginIntent = new Intent(activity, FitnessAppLoginActivity.class);
                    activity.startActivity(startLoginIntent);
                }
                view.setEnabled(true);
            }
        };
    }
}
