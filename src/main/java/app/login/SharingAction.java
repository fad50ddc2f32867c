package app.login;

import android.app.Activity;

/**
 * EventBus event asking the sharing screen to check an onboarding behaviour and show its bubble
 * when the behaviour's rule is satisfied.
 */
public final class SharingAction {
    public final Activity activity;
    /** Id of the onboarding action (the sharing screen's bubble). */
    public final long actionId;
    public final ShareSuccessBehaviour behaviour;

    public SharingAction(Activity activity, long actionId, ShareSuccessBehaviour behaviour) {
        this.activity = activity;
        this.actionId = actionId;
        this.behaviour = behaviour;
    }
}
