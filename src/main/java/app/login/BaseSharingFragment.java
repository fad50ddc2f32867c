/*
 * Each SharingAction posted on the EventBus makes the rule engine of that action's activity fire
 * the behaviour the action carries.
 */
package app.login;

import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the sharing screens' fragments: while the fragment is registered on the EventBus it
 * runs the onboarding behaviours it is asked to check.
 */
public class BaseSharingFragment extends Fragment {

    @Subscribe
    public void onEvent(SharingAction action) {
        RuleEngine.getInstance(action.activity).fire(action.behaviour);
    }
}
