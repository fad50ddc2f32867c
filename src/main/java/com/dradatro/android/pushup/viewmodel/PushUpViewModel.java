/*
 * Process-wide root view model reached through getInstance, which creates the single instance on
 * first call and keeps it in the inherited instance field. It builds the push-up settings view
 * model first and the main view model from it, and creates the other view models on request.
 * Social sharing is rebuilt on every create call, while go-pro and cross-promo are built once and
 * keep the first activity given; history is created on first get. Getters for view models built on
 * request return null until their create method has run.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Context;

public class PushUpViewModel extends com.dradatro.android.common.viewmodel.ViewModel
{
    private final MainViewModel mainViewModel;
    private SocialSharingViewModel socialSharingViewModel;
    private GoProViewModel goProViewModel;
    private CrossPromoViewModel crossPromoViewModel;
    private HistoryViewModel historyViewModel;

    private PushUpViewModel()
    {
        super();
        settingsViewModel = new PushUpSettingsViewModel();
        // Order matters: MainViewModel's constructor reads user settings, so settingsViewModel
        // must already exist.
        mainViewModel = new MainViewModel(getSettingsViewModel());
    }

    /**
     * Creates the instance on the first call; later calls return the stored one, cast to this
     * type.
     */
    public static PushUpViewModel getInstance()
    {
        if (instance == null)
        {
            instance = new PushUpViewModel();
        }

        return (PushUpViewModel)instance;
    }

    public PushUpSettingsViewModel getSettingsViewModel()
    {
        return (PushUpSettingsViewModel)settingsViewModel;
    }

    public MainViewModel getMainViewModel()
    {
        return mainViewModel;
    }

    public void createSocialSharingViewModel(Activity activity)
    {
        socialSharingViewModel = new SocialSharingViewModel(activity);
    }

    public SocialSharingViewModel getSocialSharingViewModel()
    {
        return socialSharingViewModel;
    }

    public void createGoProViewModel(Activity activity)
    {
        if (goProViewModel == null)
        {
            goProViewModel = new GoProViewModel(activity);
        }
    }

    public GoProViewModel getGoProViewModel()
    {
        return goProViewModel;
    }

    public void createCrossPromoViewModel(Activity activity)
    {
        if (crossPromoViewModel == null)
        {
            crossPromoViewModel = new CrossPromoViewModel(activity);
        }
    }

    public CrossPromoViewModel getCrossPromoViewModel()
    {
        return crossPromoViewModel;
    }

    public void setApplicationContext(Context applicationContext)
    {
        super.setApplicationContext(applicationContext);

        // Runs after the base class stores the context; the voice-feedback lookups read this
        // context back through getApplicationContext.
        settingsViewModel.getVoiceFeedbackSettings().init(applicationContext);
    }


    public HistoryViewModel getHistoryViewModel()
    {
        if(historyViewModel == null)
        {
            historyViewModel = new HistoryViewModel();
        }

        return historyViewModel;
    }
}
