/*
 * Decides when the main screen shows an interstitial ad and then loads it. evaluate answers true
 * only when the no-ads feature is unavailable, the behaviour stats hold a count of at least 4
 * under the looked-up id, and the training database reports at least 3 sessions. performAction
 * deactivates the trigger, then loads the ad unit that the configuration names.
 */
package app.login;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

public final class MainScreenInterstitialRule extends BehaviourRule {
    final Activity activity;
    private FacConfiguration configuration;

    public MainScreenInterstitialRule(Activity activity) {
        this.activity = activity;
        configuration = (FacConfiguration) ProjectConfiguration.getInstance();
    }

    @Override
    public final boolean evaluate(LongSparseArray<Behaviour> stats) {
        // When the no-ads feature is available, this returns before the database or the stats are
        // read, so the rule never fires.
        if (configuration.isNoAdsFeatureAvailable()) {
            return false;
        }
        int sessionCount = TrainingDatabase.getInstance(activity).getSessionCount();
        Behaviour appSessionBehaviour = stats.get(17196646401L);
        boolean hasEnoughAppSessions = appSessionBehaviour.count >= 4L;
        boolean hasEnoughTrainingsFinished = sessionCount >= 3;
        // Both thresholds must hold. For example, a count of 5 with only 2 sessions gives false.
        return hasEnoughAppSessions && hasEnoughTrainingsFinished;
    }

    @Override
    public final void performAction(RuleEngine.Trigger identifiable) {
        // The trigger is set inactive before the asynchronous ad load starts.
        identifiable.setActive(false);
        AdPreloader.AdUnit adUnit = new AdPreloader.AdUnit(configuration.getAdIdMainScreenInterstitial());
        new AdPreloader(activity, adUnit).loadAd(activity, new ActivityAdLoader.AdCallback() {
            @Override
            public final void onSuccess(ActivityAdProvider adProvider) {
                // The ad arrives asynchronously, so it is shown only if the activity is not
                // already finishing.
                if (activity.isFinishing()) {
                    return;
                }
                adProvider.show();
            }

            @Override
            public final void onError(int errorCode, String errorMessage, Exception exception) {
                String str = "onError: interstitialAdProviderError: " + errorCode + ": " + errorMessage;
                Logger.get("MainScreenInterstitialAdRule").log(str);
            }
        });
    }

    @Override
    public final void onTriggered() {
    }

    @Override
    public final Long[] getTriggerIds() {
        return new Long[]{17196646444L};
    }
}
