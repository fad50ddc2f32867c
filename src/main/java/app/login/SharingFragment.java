/*
 * Runs the share screen: a grid of share-target apps plus Facebook and Twitter switches. It drives
 * posting to those networks through SharingService. SharingInfo and SharingOptions come from saved
 * state or arguments, and the service is started with them on start and whenever the content
 * changes. Responses arrive on the main thread as sticky SharingResponseEvents. Each response
 * completes up to two deferred paths: the pendingIntent built by ShareTargetClickListener, and a
 * Facebook link share that was waiting for a post URL. Switch states go to the shared
 * SharingPreferences on pause and come back on view creation, while login listeners keep the
 * switches in step with account state.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.facebook.FacebookAuthorizationException;
import com.facebook.share.model.ShareLinkContent;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.util.events.FacebookLoggedInEvent;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class SharingFragment extends BaseSharingFragment implements FacebookApp.SharingCallback
{
    /**
     * The content and settings being shared. Saved state is used first, then arguments, and both
     * are sent to SharingService with every request.
     */
    SharingInfo sharingInfo;
    SharingOptions sharingOptions;
    private SharingManager sharingManager;
    /**
     * The share intent prepared by ShareTargetClickListener, held until a SharingResponseEvent
     * supplies its text. It is null when nothing is waiting.
     */
    Intent pendingIntent;
    private boolean twitterShareStarted;
    private boolean facebookShareStarted;
    private ShareAppGrid appsContainer;
    private View rootView;
    private TextView facebookAccountName;
    private TextView twitterAccountName;
    /**
     * Set by performShare when a Facebook link share has no post URL yet. The next
     * SharingResponseEvent clears it and calls performShare again if a URL was found.
     */
    private boolean waitingForPostResponse;
    public SwitchCompat twitterSwitch;
    public SwitchCompat facebookSwitch;
    private View imageDivider;
    /**
     * Shown while a share waits for the service. The response handler and the ExceptionHolder
     * handler hide it again.
     */
    View loadingContainer;
    /**
     * Defaults to true when the argument is absent. While true, onCreateView posts a SharingAction
     * once after the first layout.
     */
    private boolean hideBubbleOnboarding;

    /**
     * The Facebook post URL from the latest response, preferring the course entry over the link. A
     * response without a Facebook post leaves the previous value in place.
     */
    String postUrl;

    /**
     * The latest service response. It is saved in onSaveInstanceState and forwarded with the
     * Twitter task in shareToSelectedNetworks.
     */
    private CombinedSocialMediaPostResponse combinedResponse;

    /**
     * The attached activity or parent fragment when it implements SharingHost, and null after
     * onDetach. ShareTargetClickListener prepares app shares only while this is null.
     */
    SharingHost sharingHost;

    /**
     * Callers put "sharingInfo", "sharingOptions" and optionally "hideBubbleOnboarding" in the
     * bundle; onCreateView reads these keys.
     */
    public static SharingFragment newInstance(Bundle b)
    {
        SharingFragment f = new SharingFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * A marker interface with no methods; hosts are found only by the instanceof checks in
     * onAttach.
     */
    public interface SharingHost
    {
    }

    /**
     * A marker interface. When the parent fragment or activity implements it, finishOrCallHost
     * does not finish the activity.
     */
    public interface ShareFinishListener
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Dispatcher.trackPage(17196647425L);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Lookups depend on the layout ids, and the switch listeners are set before any setChecked
        // call below so that those calls reach them.
        rootView = inflater.inflate(AppResources3.LayoutIds.fragment_sharing, container, false);

        imageDivider = rootView.findViewById(AppResources3.Ids.fragment_sharing_image_divider);
        appsContainer = (ShareAppGrid) rootView.findViewById(AppResources3.Ids.fragment_sharing_apps_container);
        twitterSwitch = (SwitchCompat) rootView.findViewById(AppResources3.Ids.fragment_sharing_switch_twitter);
        facebookSwitch = (SwitchCompat) rootView.findViewById(AppResources3.Ids.fragment_sharing_switch_facebook);
        loadingContainer = rootView.findViewById(AppResources3.Ids.fragment_sharing_loading_container);
        facebookAccountName = (TextView) rootView.findViewById(AppResources3.Ids.fragment_sharing_facebook_account_name);
        twitterAccountName = (TextView) rootView.findViewById(AppResources3.Ids.fragment_sharing_twitter_account_name);

        facebookSwitch.setOnCheckedChangeListener(facebookCheckedListener);
        twitterSwitch.setOnCheckedChangeListener(twitterCheckedListener);

        // Saved state wins over arguments. The presence of "sharingOptions" decides which bundle
        // is read, and both objects come from that same bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey("sharingOptions"))
        {
            sharingInfo = (SharingInfo) savedInstanceState.getSerializable("sharingInfo");
            sharingOptions = (SharingOptions) savedInstanceState.getSerializable("sharingOptions");
        }
        else if (getArguments() != null)
        {
            if (getArguments().containsKey("sharingOptions"))
            {
                sharingInfo = (SharingInfo) getArguments().getSerializable("sharingInfo");
                sharingOptions = (SharingOptions) getArguments().getSerializable("sharingOptions");
            }
        }

        if (getArguments() != null)
        {
            hideBubbleOnboarding = getArguments().getBoolean("hideBubbleOnboarding", true);
        }

        String mimeType;
        if (sharingOptions.imageShare)
            mimeType = "image/png";
        else
            mimeType = "text/plain";
        // The grid is set up with image/png for image shares and text/plain otherwise, and taps go
        // to a ShareTargetClickListener bound to this fragment.
        appsContainer.setup(mimeType, new ShareTargetClickListener(this));

        // The shared SharingPreferences is created lazily on first use. onPause and the login
        // listeners repeat the same check.
        if (ServiceRegistry.sharingPreferences == null)
        {
            ServiceRegistry.sharingPreferences = new SharingPreferences();
        }
        SharingPreferences prefs = ServiceRegistry.sharingPreferences;
        // Facebook starts checked only when the stored preference is set and a valid Facebook
        // session exists.
        if (prefs.facebookChecked.get() && AccountManager.getInstance(getActivity()).hasValidSession(getActivity()))
        {
            facebookSwitch.setChecked(true);
        }

        // set facebook name
        facebookCheckedListener.onCheckedChanged(facebookSwitch, facebookSwitch.isChecked());

        // sharingManager was set in onAttach, which runs before onCreateView. Twitter is
        // pre-checked only when the preference is set and the manager reports a connection.
        if (prefs.twitterChecked.get() && sharingManager.isConnected())
        {
            twitterSwitch.setChecked(true);
        }

        // Screenshot mode forces both switches on. Both check listeners return early in this mode,
        // so no login starts.
        if (ProjectConfiguration.getInstance().isScreenshotMode())
        {
            facebookSwitch.setChecked(true);
            twitterSwitch.setChecked(true);
        }

        // Copies the final switch states into the options, because the screenshot-mode setChecked
        // calls bypass the listeners' updates.
        sharingOptions.facebookEnabled = facebookSwitch.isChecked();
        sharingOptions.twitterEnabled = twitterSwitch.isChecked();

        updateFacebookName();
        updateTwitterName();
        getActivity().invalidateOptionsMenu();

        if (hideBubbleOnboarding)
        {
            // A one-shot layout listener, removed on its first call. The SharingAction is
            // therefore posted once, after the switches are laid out, and skipped if the activity
            // is gone.
            facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if (facebookSwitch.getViewTreeObserver().isAlive())
                    {
                        facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    if (getActivity() == null || getActivity().isFinishing())
                    {
                        return;
                    }

                    EventBus.getDefault().post(
                            new SharingAction(
                                    getActivity(),
                                    1025L,
                                    new ShareSuccessBehaviour(
                                            getActivity().getWindow(),
                                            facebookSwitch,
                                            getActivity(),
                                            facebookSwitch,
                                            twitterSwitch)));
                }
            });
        }

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering delivers any stored sticky events to the sticky subscribers below, and the
        // service is then asked for a fresh response.
        EventBus.getDefault().register(this);
        startSharingService();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A null package info means the Facebook app is not installed.
        boolean facebookInstalled = PackageUtils.getPackageInfo(getActivity(), "com.facebook.katana") != null;

        if (sharingOptions.imageShare && !facebookInstalled)
        {
            // setChecked(false) runs facebookCheckedListener, which hides facebookAccountName. The
            // hint must be set after that call to stay visible.
            facebookSwitch.setChecked(false);
            facebookSwitch.setEnabled(false);

            facebookAccountName.setVisibility(View.VISIBLE);
            facebookAccountName.setText(AppResources3.Strings.share_facebook_app_not_installed_hint);
        }
        else
        {
            facebookSwitch.setEnabled(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (ServiceRegistry.sharingPreferences == null)
        {
            ServiceRegistry.sharingPreferences = new SharingPreferences();
        }
        SharingPreferences prefs = ServiceRegistry.sharingPreferences;

        // Persists the switch states so the next onCreateView can restore them, subject to its
        // session checks.
        prefs.twitterChecked.set(twitterSwitch.isChecked());
        prefs.facebookChecked.set(facebookSwitch.isChecked());
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Open login and progress dialogs are dismissed so they don't outlive the stopped
        // fragment. Unregistering pairs with the register call in onStart.
        if (sharingManager.loginDialog != null)
        {
            sharingManager.loginDialog.dismiss();
        }
        if (sharingManager.progressDialog != null)
        {
            sharingManager.progressDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Returns Twitter login results to the manager's default callback so they no longer reach
        // this fragment's views.
        sharingManager.loginCallback = sharingManager.defaultCallback;
        sharingHost = null;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A manager is created per attach, and Twitter login results are routed to
        // sessionCallback, which is a field initializer and so already set.
        sharingManager = SharingManagerFactory.create(activity);
        if (sessionCallback != null)
        {
            sharingManager.loginCallback = sessionCallback;
        }
        else
        {
            sharingManager.loginCallback = sharingManager.defaultCallback;
        }

        // The activity is checked before the parent fragment, so an activity host wins when both
        // qualify.
        if (activity instanceof SharingHost)
        {
            sharingHost = (SharingHost) activity;
        }
        else if (getParentFragment() instanceof SharingHost)
        {
            sharingHost = (SharingHost) getParentFragment();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExceptionHolder event)
    {
        // Any reported exception ends the loading state. Only a SocketException whose message
        // equals "no connection", ignoring case, shows the offline toast.
        loadingContainer.setVisibility(View.INVISIBLE);
        if (event.exception instanceof SocketException && "no connection".equalsIgnoreCase(event.exception.getMessage()))
        {
            Toast.makeText(getActivity(), AppResources3.Strings.no_network, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharingResponseEvent sharingResponseEvent)
    {
        // Completes a tap-started app share. The text is the built message, followed by "
        // \r\n\r\n" and the URL when the URL is not empty. The intent is started once and then
        // cleared.
        if (pendingIntent != null)
        {
            combinedResponse = sharingResponseEvent.response;
            loadingContainer.setVisibility(View.INVISIBLE);
            SocialMediaPostResponse gplus = sharingResponseEvent.response.getGplus();
            String text;
            if (TextUtils.isEmpty(gplus.getUrl()))
            {
                text = ShareTextBuilder.build(gplus.getMessage(), sharingInfo.text);
            }
            else
            {
                text = ShareTextBuilder.build(gplus.getMessage(), sharingInfo.text) + " \r\n\r\n" + gplus.getUrl();
            }
            pendingIntent.putExtra("com.google.android.apps.plus.CONTENT_URL", gplus.getUrl());
            pendingIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(pendingIntent);
            pendingIntent = null;
        }
        else if (sharingOptions != null)
        {
            // With no pending app share, only the image URL is kept, and only while the options
            // are awaiting an image.
            if (sharingOptions.awaitingImage)
            {
                sharingOptions.sharedImageUrl = sharingResponseEvent.imageUrl;
            }
        }

        CombinedSocialMediaPostResponse fullResponse = sharingResponseEvent.response;
        if (fullResponse.getFacebook() != null && fullResponse.getFacebook().getPost() != null)
        {
            // Check for Course Object
            postUrl = fullResponse.getFacebook().getPost().getCourse();
            // If the post has no course, the link is used; if both are null, postUrl ends up null.
            if (postUrl == null)
            {
                // Check for Link Object
                postUrl = fullResponse.getFacebook().getPost().getLink();
            }
        }

        // Resumes a Facebook link share deferred by performShare. If the response still has no
        // post URL, the share simply stops.
        if (waitingForPostResponse)
        {
            waitingForPostResponse = false;
            loadingContainer.setVisibility(View.INVISIBLE);
            if (postUrl != null)
            {
                performShare();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickySharingEvent event)
    {
        // Removing the sticky event stops it from being delivered again on the next register. The
        // action adjusts sharingInfo before the service is asked again.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.action != null)
        {
            event.action.configure(sharingInfo);
        }
        startSharingService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Null fields are left out. Without "sharingOptions", onCreateView falls back to the
        // arguments.
        if (sharingOptions != null)
        {
            outState.putSerializable("sharingOptions", sharingOptions);
        }

        if (sharingInfo != null)
        {
            outState.putSerializable("sharingInfo", sharingInfo);
        }

        if (combinedResponse != null)
        {
            outState.putSerializable("sharingResponse", combinedResponse);
        }
    }

    /**
     * FacebookSharing callback
     */
    @Override
    public void onSuccess(FacebookApp.ShareResult result)
    {
        // The share is tracked as successful before the screen is finished or handed to a host.
        SharingTracker.trackShare("facebook_sharing", "Social", true);
        finishOrCallHost();
    }

    @Override
    public void onError(Exception e)
    {
        // A "Sharing aborted" message counts as a user cancel and shows nothing; any other error
        // shows a failure toast naming Facebook.
        if (!"Sharing aborted".equals(e.getMessage()))
        {
            String msg = getString(AppResources3.Strings.sharing_failed_for_provider, getString(AppResources3.Strings.facebook));
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the result of a Facebook login. When detached, only the preference is stored, and
     * the next onCreateView uses it if a valid session exists.
     */
    final FacebookLoginListener loginListener = new FacebookLoginListener()
    {
        @Override
        public void onLoginSucceeded(String s, long expirationDate)
        {
            if (getActivity() == null)
            {
                if (ServiceRegistry.sharingPreferences == null)
                {
                    ServiceRegistry.sharingPreferences = new SharingPreferences();
                }
                SharingPreferences prefs = ServiceRegistry.sharingPreferences;
                prefs.facebookChecked.set(true);
            }
            else
            {
                // Checking the switch may run facebookCheckedListener; setting the option again
                // covers the case where the switch was already checked.
                facebookSwitch.setChecked(true);
                sharingOptions.facebookEnabled = true;
                updateFacebookName();
            }
            EventBus.getDefault().post(new FacebookLoggedInEvent());
        }

        @Override
        public void onLoginFailed(boolean canceled, Exception exception)
        {
            if (getActivity() == null)
            {
                if (ServiceRegistry.sharingPreferences == null)
                {
                    ServiceRegistry.sharingPreferences = new SharingPreferences();
                }
                SharingPreferences prefs = ServiceRegistry.sharingPreferences;
                prefs.facebookChecked.set(false);
            }
            else
            {
                facebookSwitch.setChecked(false);
                sharingOptions.facebookEnabled = false;
                updateFacebookName();

                getActivity().invalidateOptionsMenu();

                // A login type equal to 2 leads to the relogin dialog. Otherwise, a failure that
                // was not canceled and is not a FacebookAuthorizationException, with no valid
                // session, starts authorization again with this same listener.
                if (UserSession.getInstance().settings.getLoginType().equals(2))
                {
                    try
                    {
                        getActivity().runOnUiThread(new ReloginRunnable(SharingFragment.this));
                    }
                    catch (Exception e)
                    {
                        Logger.forTag("SharingFragment").error(e, e.getMessage());
                    }
                }
                else
                {
                    if (!canceled && !AccountManager.getInstance(getActivity()).hasValidSession())
                    {
                        if (!(exception instanceof FacebookAuthorizationException))
                        {
                            AccountManager.getInstance(getActivity()).authorize(getActivity(), loginListener);
                        }

                    }
                }
            }
        }
    };

    /**
     * Checking the switch without a valid Facebook session starts authorization, and loginListener
     * receives the result. The account name is refreshed either way.
     */
    private final CompoundButton.OnCheckedChangeListener facebookCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (ProjectConfiguration.getInstance().isScreenshotMode())
            {
                return;
            }

            if (facebookSwitch.isChecked())
            {
                sharingOptions.facebookEnabled = true;
                if (!AccountManager.getInstance(getActivity()).hasValidSession())
                {
                    AccountManager.getInstance(getActivity()).authorize(getActivity(), loginListener);
                }
            }
            else
            {
                sharingOptions.facebookEnabled = false;
            }
            updateFacebookName();
        }
    };

    /**
     * Twitter login results arrive here through the manager's loginCallback. A failure unchecks
     * Twitter and clears its option, while a success only refreshes the shown name.
     */
    private final TwitterConnector.TwitterLoginCallback sessionCallback = new TwitterConnector.TwitterLoginCallback()
    {
        @Override
        public void onLoginFailed(boolean canceled, String message)
        {
            twitterSwitch.setChecked(false);
            sharingOptions.twitterEnabled = false;
            getActivity().invalidateOptionsMenu();
            updateTwitterName();
        }

        @Override
        public void onLoginSucceeded(String username)
        {
            updateTwitterName();
        }
    };

    /**
     * Checking the switch while the manager is not connected starts a Twitter login, and
     * sessionCallback receives its outcome.
     */
    private final CompoundButton.OnCheckedChangeListener twitterCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (ProjectConfiguration.getInstance().isScreenshotMode())
            {
                return;
            }

            if (twitterSwitch.isChecked())
            {
                sharingOptions.twitterEnabled = true;
                if (!sharingManager.isConnected())
                {
                    sharingManager.login(getActivity());
                }
            }
            else
            {
                sharingOptions.twitterEnabled = false;
            }
            updateTwitterName();
        }
    };

    /**
     * The name is fetched asynchronously and shown as "First Last". If the switch is disabled, the
     * view becomes visible but keeps the hint text set in onResume. A failed fetch hides it.
     */
    private void updateFacebookName()
    {
        if (sharingOptions.facebookEnabled)
        {
            AccountManager.getInstance(getActivity()).requestMe(new FacebookApp.MeResponseListener()
            {
                @Override
                public void onSuccess(FacebookMeResponse me)
                {
                    facebookAccountName.setVisibility(View.VISIBLE);
                    if (facebookSwitch.isEnabled())
                    {
                        facebookAccountName.setText(String.format("%s %s", me.getFirstName(), me.getLastName()));
                    }
                }

                @Override
                public void onError(int code)
                {
                    facebookAccountName.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            facebookAccountName.setVisibility(View.GONE);
        }
    }

    private void updateTwitterName()
    {
        // A missing "user_name" preference shows just "@".
        if (sharingOptions.twitterEnabled && sharingManager.isConnected())
        {
            twitterAccountName.setVisibility(View.VISIBLE);

            String userName = sharingManager.session.preferences.getString("user_name", "");

            twitterAccountName.setText("@" + userName);
        }
        else
        {
            twitterAccountName.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the sharing service to update the sharing info
     */
    final void startSharingService()
    {
        // Called from onStart, for a StickySharingEvent, by ShareTargetClickListener and by
        // performShare. Each call sends the current info and options with task code 0.
        Intent sharingIntent = new Intent(getActivity(), SharingService.class);
        sharingIntent.putExtra("intent_extra_sharing_data", sharingInfo);
        sharingIntent.putExtra("intent_extra_sharing_options", sharingOptions);
        sharingIntent.putExtra("intent_extra_task", 0);
        getActivity().startService(sharingIntent);
    }

    /**
     * Tracking happens only when a tracking name exists. Twitter posting is handed to the service
     * in the background (task code 2, plus the last response if any). Without Facebook, the screen
     * finishes right away; with Facebook, performShare continues.
     */
    public final void shareToSelectedNetworks()
    {
        if (sharingInfo.trackingName != null)
        {
            if (sharingOptions.facebookEnabled)
            {
                ProjectConfiguration
                        .getInstance()
                        .getTrackingReporter()
                        .trackEvent(getActivity(), "social_sharing", "facebook",
                                "share." + sharingInfo.trackingName, null);
                facebookShareStarted = true;
            }
            if (sharingOptions.twitterEnabled)
            {
                twitterShareStarted = true;
                ProjectConfiguration
                        .getInstance()
                        .getTrackingReporter()
                        .trackEvent(getActivity(), "social_sharing", "twitter",
                                "share." + sharingInfo.trackingName, null);
            }
        }

        if (sharingOptions.twitterEnabled)
        {
            Intent sharingIntent = new Intent(getActivity(), SharingService.class);
            sharingIntent.putExtra("intent_extra_sharing_options", sharingOptions);
            sharingIntent.putExtra("intent_extra_sharing_data", sharingInfo);
            sharingIntent.putExtra("intent_extra_task", 2);
            if (combinedResponse != null)
            {
                sharingIntent.putExtra("intent_extra_combined_social_media_response", combinedResponse);
            }

            Toast.makeText(getActivity(), AppResources3.Strings.sharing_started_in_background, Toast.LENGTH_SHORT).show();
            getActivity().startService(sharingIntent);
        }

        if (!sharingOptions.facebookEnabled)
        {
            finishOrCallHost();
            return;
        }

        performShare();
    }

    /**
     * With no network, a toast is shown and nothing else happens. Image shares go straight to the
     * Facebook app and finish. Link shares need postUrl: if it is set, a LinkUrlThread fetches the
     * share URL behind the loading view; if not, the share waits for the next service response.
     */
    private void performShare()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (!isConnected)
        {
            Toast.makeText(getActivity(), AppResources3.Strings.no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        if (sharingOptions.imageShare)
        {
            shareToFacebookApp(sharingOptions.imageUrl);
            finishOrCallHost();
        }
        else
        {
            // Do we have URL from regular FB response
            if (postUrl != null)
            {
                // If ShareLinkContent cannot be used, a failure toast is shown instead.
                if (ShareContentChecker.isAvailable(ShareLinkContent.class))
                {
                    loadingContainer.setVisibility(View.VISIBLE);

                    new LinkUrlThread(this).start();
                }
                else
                {
                    String msg = getString(AppResources3.Strings.sharing_failed_for_provider, getString(AppResources3.Strings.facebook));
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                waitingForPostResponse = true;
                loadingContainer.setVisibility(View.VISIBLE);
                startSharingService();
            }
        }
    }

    private void shareToFacebookApp(String imageUrl)
    {
        Intent fbIntent = new Intent();
        fbIntent.setAction(Intent.ACTION_SEND);
        fbIntent.setPackage("com.facebook.katana");

        // Adds the same updatedAt timestamp parameter that ShareTargetClickListener adds, so the
        // URI changes on each share.
        Uri uri = Uri.parse(imageUrl).buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();

        fbIntent.setType("image/png");
        fbIntent.putExtra(Intent.EXTRA_STREAM, uri);
        fbIntent.setFlags(fbIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Read access is granted both by the intent flag and explicitly to the Facebook package.
        getActivity().grantUriPermission("com.facebook.katana", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(fbIntent);
    }

    private void finishOrCallHost()
    {
        // The parent fragment is checked before the activity. The activity is finished only when
        // neither implements ShareFinishListener.
        if (getParentFragment() instanceof SharingFragment.ShareFinishListener)
        {
            getParentFragment();
        }
        else if (getActivity() instanceof SharingFragment.ShareFinishListener)
        {
            getActivity();
        }
        else
        {
            getActivity().finish();
        }
    }

    /**
     * Handles the extended-permission request. On success, the name is refreshed and
     * shareToSelectedNetworks runs again. When detached, only the Facebook preference is updated.
     */
    public final FacebookLoginListener extendedPermissionListener = new FacebookLoginListener()
    {
        @Override
        public void onLoginSucceeded(String s, long expirationDate)
        {
            if (getActivity() == null)
            {
                if (ServiceRegistry.sharingPreferences == null)
                {
                    ServiceRegistry.sharingPreferences = new SharingPreferences();
                }
                SharingPreferences prefs = ServiceRegistry.sharingPreferences;
                prefs.facebookChecked.set(true);
            }
            else
            {
                updateFacebookName();
                shareToSelectedNetworks();
            }

        }

        @Override
        public void onLoginFailed(boolean canceled, Exception exception)
        {
            if (getActivity() == null)
            {
                if (ServiceRegistry.sharingPreferences == null)
                {
                    ServiceRegistry.sharingPreferences = new SharingPreferences();
                }
                SharingPreferences prefs = ServiceRegistry.sharingPreferences;
                prefs.facebookChecked.set(false);
            }
            else
            {
                facebookSwitch.setChecked(false);
                sharingOptions.facebookEnabled = false;
                updateFacebookName();

                getActivity().invalidateOptionsMenu();

                // check loginType
                if (UserSession.getInstance().settings.getLoginType().equals(2) && !AccountManager.getInstance(getActivity()).hasValidSession(getActivity()))
                {
                    // Shows the relogin dialog only when the login type equals 2 and no valid
                    // session exists.
                    try
                    {
                        getActivity().runOnUiThread(new ReloginRunnable(SharingFragment.this));
                    }
                    catch (Exception e)
                    {
                        Logger.forTag("SharingFragment").error(e, e.getMessage());
                    }
                }
                else
                {

                    if (!canceled)
                    {
                        // A FacebookAuthorizationException whose message contains "ask for a
                        // basic_info" counts as missing read permissions. Missing permissions
                        // restart the basic login through loginListener; otherwise
                        // "publish_actions" is requested again with this listener.
                        boolean hasRequiredPermission = AccountManager.getInstance(getActivity()).hasPermissions(FacebookApp.READ_PERMISSIONS);

                        if (exception instanceof FacebookAuthorizationException && exception.getMessage() != null
                                && exception.getMessage().contains("ask for a basic_info"))
                        {
                            hasRequiredPermission = false;
                        }
                        if (!hasRequiredPermission)
                        {
                            AccountManager.getInstance(getActivity()).authorize(getActivity(), loginListener);
                        }
                        else
                        {
                            AccountManager.getInstance(getActivity()).requestExtendedPermission(getActivity(), "publish_actions", false, extendedPermissionListener);
                        }
                    }
                }
            }
        }
    };
}
