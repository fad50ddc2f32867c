/*
 * Hosts the gold purchase screen. onCreate picks fragment arguments from the launching intent's
 * extras and records the previous screen and trigger on the shared GoldTracker. It then adds the
 * gold fragment on first creation and builds a BillingHelper for the configured SKUs. The helper
 * is returned by getAdView, receives purchase results forwarded from onActivityResult, and is
 * released in onDestroy, which also calls stopSession and may clear a pending purchase.
 * GoldTracker.instance and its preference holders are created on demand wherever they are used,
 * because any of these methods may be the first to reach them.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gold.service.GoldPurchaseService;

/** Activity for displaying gold fragments. Manages the in-app billing helper. Logic for purchasing should be in the
 * fragments. */
public class GoldActivity extends BaseActivity implements AdViewProvider, View.OnClickListener
{
	// in-app billing helper
	private BillingHelper billingHelper;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources3.LayoutIds.activity_gold);
		findViewById(AppResources3.Ids.activity_gold_back).setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        	findViewById(AppResources3.Ids.activity_gold_root).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //allow rotation only on tablets
	    if (!DisplayUtils.isTablet(this))
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		Bundle args = null;
		Bundle intentExtras = getIntent().getExtras();

		// are there any arguments in the intent?
		boolean hasArgs = intentExtras != null && (intentExtras.containsKey("args") || intentExtras.containsKey("argsDeepLink"));

		// With no recognised extras, default fragment args are used. The empty strings make
		// setPreviousScreenAndTrigger record "unknown" for the screen and the trigger.
		if (!hasArgs || intentExtras == null)
		{
			args = GoldFragments.createDefaultArgs();
			setPreviousScreenAndTrigger("", "");
			Logger.forTag("Gold").log("Previous screen not set! No intent-extra for GoldActivity");
		}
		else
		{
			// A deep-link bundle wins over "args" when both keys are present. It carries only the
			// purchase flags and a trigger, so the previous screen is stored as "unknown". A
			// missing flag reads as false through Bundle.getBoolean.
			if (intentExtras.containsKey("argsDeepLink"))
			{
				boolean showPurchaseDialog = intentExtras.getBundle("argsDeepLink").getBoolean("showPurchaseDialog");
				boolean isYearPurchase = intentExtras.getBundle("argsDeepLink").getBoolean("isYearPurchase");
				String trigger = intentExtras.getBundle("argsDeepLink").getString("trigger");
				args = GoldFragments.createPurchaseArgs(showPurchaseDialog, isYearPurchase);
				setPreviousScreenAndTrigger("", trigger);
				Logger.forTag("Gold").log("Previous screen not set! No intent-extra for GoldActivity");
			}
			else
			{
				String currentScreen = intentExtras.getString("callingScreen");
				String trigger = intentExtras.getString("trigger");
				// If either value is missing, both fall back to "unknown", so a half-filled pair
				// is never recorded.
				if (currentScreen == null || trigger == null)
				{
					setPreviousScreenAndTrigger("", "");
					Logger.forTag("Gold").log("Previous screen or trigger not set! No intent-extra for GoldActivity");
				}
				else
				{
					setPreviousScreenAndTrigger(currentScreen, trigger);
					String logCurrentScreen = "Previous screen = " + currentScreen + " (from activity)";
					Logger.forTag("Gold").log(logCurrentScreen);
					String logTrigger = "Trigger = " + trigger;
					Logger.forTag("Gold").log(logTrigger);
				}

				if (intentExtras.containsKey("args"))
				{
					args = intentExtras.getBundle("args");
				}
			}
		}

		// This runs only on first creation. After a recreation the fragment manager restores the
		// existing fragment, and replacing it again would discard that fragment's state.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager()
					.beginTransaction()
					.replace(AppResources3.Ids.activity_gold_container,GoldFragments.newInstance(args))
					.commit();
		}

		// initialize billing
		GoldConfig.init(this);
		String[] skus = GoldConfig.getSkus();
		// The helper is built from the SKU list and licensing key, and setupIabHelper starts its
		// setup. onActivityResult later waits on this helper's setup latch.
		this.billingHelper = new BillingHelper(skus, ProjectConfiguration.getInstance().getLicensingKey());

		// setup iab
		this.billingHelper.setupIabHelper(this);

		//reset the page count
		if (GoldTracker.instance == null)
		{
			GoldTracker.instance = new GoldTracker();
		}
		GoldTracker tracker = GoldTracker.instance;
		if (tracker.trackingPreferences == null)
		{
			tracker.trackingPreferences = new TrackingPreferences();
		}
		// The gold page counter restarts at zero each time this activity is created.
		tracker.trackingPreferences.currentGoldPageCount.set(0);
		Logger.forTag("Gold").log("pageCount = 0");
	}

	private static void setPreviousScreenAndTrigger(String currentScreen, String trigger)
	{
		if (GoldTracker.instance == null)
		{
			GoldTracker.instance = new GoldTracker();
		}
		GoldTracker tracker = GoldTracker.instance;
		if (tracker.trackingPreferences == null)
		{
			tracker.trackingPreferences = new TrackingPreferences();
		}

		TrackingPreferences trackingPrefs = tracker.trackingPreferences;
		// A null or empty screen stores "unknown" for both the previous and the trigger screen.
		// Otherwise both get the same value. For example, ("", "banner") stores the screens as
		// "unknown" and the trigger as "banner".
		if (currentScreen == null || currentScreen.equals(""))
		{
			trackingPrefs.currentGoldPreviousScreen.set("unknown");
			trackingPrefs.currentGoldTriggerScreen.set("unknown");
		}
		else
		{
			trackingPrefs.currentGoldPreviousScreen.set(currentScreen);
			trackingPrefs.currentGoldTriggerScreen.set(currentScreen);
		}

		if (trigger == null || trigger.equals(""))
		{
			trackingPrefs.currentGoldTrigger.set("unknown");
		}
		else
		{
			trackingPrefs.currentGoldTrigger.set(trigger);
		}
	}

	/**
	 * Returns the helper created in onCreate. It is null if called before onCreate has run.
	 */
	@Override
	public final BillingHelper getAdView()
	{
		return billingHelper;
	}

	@Override
	public void onClick(View view)
	{
		onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// The billing helper is released first, before any tracker state is changed.
		this.billingHelper.onActivityDestroy();
		if (GoldTracker.instance == null)
		{
			GoldTracker.instance = new GoldTracker();
		}
		GoldTracker.instance.stopSession();

		//if purchased gold was made, purchase pending shouldn't be cleared
		GoldTracker tracker = GoldTracker.instance;
		if (tracker.purchasePreferences == null)
		{
			tracker.purchasePreferences = new GoldPurchasePreferences();
		}
        // After a completed purchase, only the flag is reset and the pending purchase is kept.
        // Otherwise the pending purchase is cleared only for a logged-out user with no
        // verification running, keyed by the trigger recorded in onCreate.
        boolean purchaseMade = tracker.purchasePreferences.purchasedGoldPurchaseMade.get();
        if (purchaseMade)
        {
            tracker.purchasePreferences.purchasedGoldPurchaseMade.set(false);
        }
        else
        {
            if (!UserSession.getInstance().loggedIn.getValue() && !GoldPurchaseService.isVerifying())
            {
                if (tracker.trackingPreferences == null)
                {
                    tracker.trackingPreferences = new TrackingPreferences();
                }
                String trigger = tracker.trackingPreferences.currentGoldTrigger.get();
                PurchaseManager.getInstance().clearPending(this, trigger);
            }
        }

		Logger.forTag("Gold").log("pageCount + 1");

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.forTag("Gold").log("onActivityResult (GoldActivity)");
		// Pass on the activity result to the helper for handling
		if (requestCode == 112 && this.billingHelper.isReady)
		{
			if (this.billingHelper.setupLatch.block(100))
			{

				try
				{
					this.billingHelper.helper.handleActivityResult(requestCode, resultCode, data);
				}
				catch (Exception e)
				{
					if (this.billingHelper.debug)
					{
						Log.e("BillingHelper", "BillingHelper::onActivityResult failed", e);
					}
				}
			}
		}
	}
}
