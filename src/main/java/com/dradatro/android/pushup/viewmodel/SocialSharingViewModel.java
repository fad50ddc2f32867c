/*
 * Drives the sharing panel shown after a training session: uploading the session to the app's own
 * server, posting it to Facebook, Twitter and Google+, and sending it by mail through the system
 * share chooser. setSession must run before the commands, since almost every path reads the held
 * session and its new-record flag. Button-bound Command fields start each action, network
 * listeners report back, and each outcome goes to the panel through showInProgress and the bound
 * BooleanObservable flags. The held activity is shared state: most commands replace it with the
 * clicked view's context, and every UI update is posted through it to the UI thread.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.common.AppEnvironment;
import com.dradatro.android.common.requests.RequestSender;
import com.dradatro.android.common.sharing.socialnetworks.FacebookManager;
import com.dradatro.android.common.sharing.socialnetworks.TwitterManager;
import com.dradatro.android.common.social.SocialPostHandler;
import com.dradatro.android.common.tracking.Analytics;
import com.dradatro.android.common.ui.layout.DialogUtils;
import com.dradatro.android.common.util.AppUtils;
import com.dradatro.android.common.util.NetworkUtils;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.preference.ObservablePreference;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.TwDialogListener;
import com.dradatro.android.interfaces.TwitterAppInterface;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.TrainingSession;
import com.dradatro.android.pushup.db.PushUpDatabase;
import com.dradatro.android.pushup.helper.GoProManager;
import com.dradatro.android.pushup.helper.PushUpUtils;
import com.dradatro.android.pushup.network.SessionRequestFactory;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceRequest;
import com.dradatro.android.webservice.listener.NetworkListener;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SocialSharingViewModel {

    /**
     * Log tag for this class; some log lines below use literal tags instead.
     */
    private static final String TAG = SocialSharingViewModel.class.getSimpleName();

    /**
     * Preference keys for the two auto-share checkboxes, read after a successful upload of the
     * current session.
     */
    public static final String AUTO_SHARE_FB = "autoShareFb";
    public static final String AUTO_SHARE_TWITTER = "autoShareTwitter";

    /**
     * Session being shared, set through setSession; commands that check for null do nothing until
     * it is set.
     */
    private TrainingSession session;
    /**
     * Chooses the request built for every social post: true builds a create request from the start
     * time, false builds an update request from the rep count.
     */
    private boolean isNewRecord;
    /**
     * Context used for dialogs, database access and UI-thread posting; replaced by the clicked
     * view's context whenever that context is an Activity.
     */
    private Activity activity;

    /**
     * Display states for one sharing row, as applied in showInProgress: IN_PROGRESS shows only the
     * spinner, SHARED shows only the done mark, OUTSTANDING hides both.
     */
    private enum SharingState {
        OUTSTANDING, IN_PROGRESS, SHARED
    }

    /**
     * Selects which pair of progress and done views showInProgress updates.
     */
    private enum SharingTool {
        DRADATRO, FACEBOOK, TWITTER, GPLUS
    }

    private TwitterAppInterface twitter;
    /**
     * Connect or disconnect label, recomputed from the current token after each login or logout.
     */
    public final Observable<String> twitterButtonString;
    public final Observable<String> facebookButtonString;

    /**
     * Starts false and is set to true by initUI; cleared when an upload starts or finishes without
     * error.
     */
    public BooleanObservable showTapToUpload;
    /**
     * Disabled while an upload runs and left disabled after success, so the upload can only be
     * retried after an error.
     */
    public BooleanObservable isDradatroUploadEnabled;
    public DependentObservable<Boolean> isFacebookLoggedIn;

    public BooleanObservable isGooglePlusAvailable;
    public BooleanObservable isFbUploadEnabled;
    public BooleanObservable isTwitterUploadEnabled;
    public final ObservablePreference<Boolean> autoShareFb;
    public final ObservablePreference<Boolean> autoShareTwitter;

    /**
     * Must be called before the commands run, since they read the session and the flag directly.
     */
    public void setSession(TrainingSession session, boolean isNewRecord) {
        this.session = session;
        this.isNewRecord = isNewRecord;
    }

    /**
     * Replaces the held activity only when one is already held, then turns on the tap-to-upload
     * hint through the UI thread.
     */
    public void initUI(Activity activity) {
        if (this.activity != null) {
            this.activity = activity;
        }

        setBooleanObservableUI(showTapToUpload, true);
    }

    public SocialSharingViewModel(Activity activity) {
        super();
        this.activity = activity;

        this.twitter = TwitterManager.getInstance(activity);
        this.twitterButtonString = new Observable<String>(String.class, getTwitterButtonString(activity));
        this.facebookButtonString = new Observable<String>(String.class, getFacebookButtonString(activity));

        this.showTapToUpload = new BooleanObservable(false);
        this.isDradatroUploadEnabled = new BooleanObservable(true);

        // Recalculated whenever the settings' loginType observable changes, by asking the user
        // settings whether the login is a Facebook login.
        this.isFacebookLoggedIn = new DependentObservable<Boolean>(Boolean.class, PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().loginType){

            @Override
            public Boolean calculateValue(Object... nu) throws Exception {
                return PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin();
            }
        };

        // Fixed at construction from whether the Google+ app package is installed; not refreshed
        // later.
        this.isGooglePlusAvailable = new BooleanObservable(AppUtils.isAppInstalled(activity, "com.google.android.apps.plus"));

        this.isFbUploadEnabled = new BooleanObservable(true);
        this.isTwitterUploadEnabled = new BooleanObservable(true);

        // Both auto-share preferences default to true when no stored value exists.
        this.autoShareFb = new ObservablePreference<Boolean>(Boolean.class, AUTO_SHARE_FB, true);
        this.autoShareTwitter = new ObservablePreference<Boolean>(Boolean.class, AUTO_SHARE_TWITTER, true);
    }

    /**
     * Label depends only on whether the Twitter manager holds an access token: disconnect if it
     * does, connect otherwise.
     */
    private String getTwitterButtonString(Context ctx) {
        return this.twitter.hasAccessToken() ? ctx.getString(R.string.disconnect) : ctx.getString(R.string.connect);
    }

    /**
     * Same choice as the Twitter label, based on the Facebook token stored in the user settings.
     */
    private String getFacebookButtonString(Context ctx) {
        return PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken() ? ctx.getString(R.string.disconnect) : ctx.getString(R.string.connect);
    }

    /**
     * Upload button handler: needs a logged-in user and a set session, then disables the button,
     * hides the hint, shows the spinner and uploads every pending session.
     */
    public Command commandRtUpload = new Command() {

        @Override
        public void Invoke(View arg0, Object... arg1) {

            if (!ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
                Toast.makeText(arg0.getContext(), R.string.not_logged_in, Toast.LENGTH_SHORT).show();
            } else if (session != null) {
                if (arg0 != null && arg0.getContext() != null && arg0.getContext() instanceof Activity) {
                    activity = (Activity) arg0.getContext();
                }

                setBooleanObservableUI(isDradatroUploadEnabled, false);
                setBooleanObservableUI(showTapToUpload, false);
                showInProgress(activity, SharingTool.DRADATRO, SharingState.IN_PROGRESS);
                uploadSessions();
            }
        }
    };

    /**
     * Posting to Google+ goes through the web service; tracking started here is stopped either in
     * onError or in onActivityResultGplus, which also sets the final row state on success.
     */
    public Command shareOnGplus = new Command() {

        @Override
        public void Invoke(View arg0, Object... arg1) {
            if (arg0 != null && arg0.getContext() != null && arg0.getContext() instanceof Activity) {
                activity = (Activity) arg0.getContext();
            }
            Analytics.startTracking("Share.Gplus");

            showInProgress(activity, SharingTool.GPLUS, SharingState.IN_PROGRESS);

            Webservice.postToGplus(isNewRecord ? SessionRequestFactory.buildCreateRequest(session.getUserGuid(), session.getStartTime(), session.getUtcOffset()) : SessionRequestFactory.buildUpdateRequest(session.getUserGuid(),  session.getReps(), session.getUtcOffset()), new NetworkListener() {

                @Override
                public void onSuccess(int httpStatusCode, Object responseEntity) {
                    // Only a SocialMediaPostResponse is handed on; any other response entity
                    // leaves the row showing its spinner.
                    if (responseEntity instanceof SocialMediaPostResponse) {
                        SocialPostHandler.handleResponse(activity, (SocialMediaPostResponse) responseEntity);
                    }
                }

                @Override
                public void onError(final int status, Exception exception, String data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Status -500 gets the network dialog; every other status gets the
                            // server error dialog.
                            switch (status) {
                                case -500: //NO NETWORK
                                    DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_share_gplus_title, R.string.network_error, R.string.ok));
                                    break;
                                default:
                                    DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_share_gplus_title, R.string.network_error_server, R.string.ok));
                                    break;
                            }

                        }
                    });
                    Analytics.stopTracking("Share.Gplus");

                    // Puts the row back to what it showed before the attempt: done if the session
                    // was already shared there earlier, hidden otherwise.
                    SharingState state = session.isSharedOnGplus() ? SharingState.SHARED : SharingState.OUTSTANDING;
                    showInProgress(activity, SharingTool.GPLUS, state);
                    Logger.error(TAG, "error while posting on gplus!", exception);
                }
            });
        }
    };

    /**
     * Facebook button handler with three cases: with no valid Facebook session it goes through
     * login and sharing resumes after login; with a session but no publish_actions permission it
     * asks for that permission and posts once granted; otherwise it posts at once.
     */
    public Command shareOnFacebook = new Command() {
        @Override
        public void Invoke(View arg0, Object... arg1) {
            if (session != null) {
                if (arg0 != null && arg0.getContext() != null && arg0.getContext() instanceof Activity) {
                    activity = (Activity) arg0.getContext();
                }

                if (!FacebookManager.getInstance(activity).hasValidSession(activity)) {
                    // Passing true selects facebookAuthorizeListenerWithSharing, which re-invokes
                    // this command after a successful login; if the settings still hold a token,
                    // loginLogoutFb disconnects instead.
                    loginLogoutFb(true);
                } else if (!FacebookManager.getInstance(activity).hasPermission("publish_actions")) {
                    FacebookManager.getInstance(activity).requestExtendedPermission(activity,"publish_actions", new FacebookLoginListener() {

                        @Override
                        public void onLoginSucceeded(String token, long expiresAt) {
                            // The original command arguments are passed through so GoProManager
                            // still receives the caller's Boolean flag.
                            startFacebookPosting(arg1);
                        }

                        @Override
                        public void onLoginFailed(boolean userCanceled, Exception occuredException) {
                            //NOOP
                        }
                    });
                } else {
                    startFacebookPosting(arg1);
                }
            }
        }
    };

    /**
     * Builds the same create or update request as the other networks and sends it through
     * RequestSender; the first vararg, when it is a Boolean, is forwarded to GoProManager, and
     * false is used otherwise.
     */
    private void startFacebookPosting(final Object... arg) {
        Analytics.startTracking("Share.Facebook");
        // Button is disabled before sending, so a second tap cannot start a parallel post.
        setBooleanObservableUI(isFbUploadEnabled, false);
        showInProgress(activity, SharingTool.FACEBOOK, SharingState.IN_PROGRESS);

        WebserviceRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse> request = isNewRecord ? SessionRequestFactory.buildCreateRequest(session.getUserGuid(), session.getStartTime(), session.getUtcOffset()) : SessionRequestFactory.buildUpdateRequest(session.getUserGuid(), session.getReps(), session.getUtcOffset());
        RequestSender.getInstance(activity).send(activity, request, new NetworkListener() {
            
            
            
            private void reportShared() {
                Analytics.stopTracking("Share.Facebook");
            }

            @Override
            public void onSuccess(int httpStatusCode, Object responseEntity) {
                reportShared();
                // Stays disabled after success, so the same session cannot be posted twice from
                // this screen.
                setBooleanObservableUI(isFbUploadEnabled, false);
                showInProgress(activity, SharingTool.FACEBOOK, SharingState.SHARED);
                Logger.debug(TAG, "posted successfully!");
                // Records a type 1 share for this session id in the database, then updates the
                // in-memory flag that the error paths read.
                PushUpDatabase.getInstance(activity).saveSocialShare(1, session.getId());
                session.setSharedOnFacebook(true);

                // GoPro hooks run only when the configured customization id is -1.
                if (AppEnvironment.getInstance().getConfig().getCustomizationId() == -1) {
                    // Auto-share and post-login calls pass true here; any other or missing
                    // argument counts as false.
                    if (arg != null && arg.length > 0 && arg[0] != null && arg[0] instanceof Boolean) {
                        GoProManager.getInstance().onPostShared(activity, "activity", (Boolean) arg[0]);
                    } else {
                        GoProManager.getInstance().onPostShared(activity, "activity", false);
                    }
                }
            }

            @Override
            public void onError(final int status, Exception exception, String data) {
                reportShared();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (status) {
                            case -500: //NO NETWORK
                                DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_share_facebook_title, R.string.network_error, R.string.ok));
                                break;
                            // Status -8 offers a retry dialog whose action runs
                            // facebookAuthorizeListener, so a successful reconnect only refreshes
                            // the button label and does not repost.
                            case -8: // offer to reconnect facebook
                                String text = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.facebook));
                                DialogUtils.showDialogWithRetry(activity, text, R.string.error_share_facebook_title, facebookAuthorizeListener, ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());
                                break;
                            default:
                                DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_share_facebook_title, R.string.network_error_server, R.string.ok));
                                break;
                        }

                    }
                });

                // Re-enabled only on error so the user can try again.
                setBooleanObservableUI(isFbUploadEnabled, true);

                SharingState state = session.isSharedOnFacebook() ? SharingState.SHARED : SharingState.OUTSTANDING;
                showInProgress(activity, SharingTool.FACEBOOK, state);
                Logger.error(TAG, "error while posting!", exception);
            }
        });

    }

    /**
     * Acts as a toggle through loginTwitter: disconnects when a token exists, otherwise starts
     * authorization with the plain login listener.
     */
    public Command twitterLoginLogout = new Command() {

        @Override
        public void Invoke(View arg0, Object... arg1) {
            if (arg0 != null && arg0.getContext() != null && arg0.getContext() instanceof Activity) {
                activity = (Activity) arg0.getContext();
            }

            loginTwitter(activity, twitterLoginDialogListener);
        }
    };

    /**
     * Listener for the connect button: on success it only refreshes the label on the UI thread; on
     * failure it shows a long toast.
     */
    private final TwDialogListener twitterLoginDialogListener = new TwDialogListener() {

        @Override
        public void onComplete(String value) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    twitterButtonString.set(getTwitterButtonString(activity));
                }
            });
        }

        @Override
        public void onError(boolean occured, String value) {
            Logger.error("fitappFitnessApps", "Twitter connection failed: " + value);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, R.string.error_twitter_not_available, Toast.LENGTH_LONG).show();
                }
            });
        }

    };

    /**
     * Twitter button handler: without network it shows the network dialog; with a token it
     * disables the button, shows the spinner and posts; without a token it authorizes first and
     * posts from twitterSharingDialogListener.
     */
    public Command shareOnTwitter = new Command() {

        @Override
        public void Invoke(View arg0, final Object... arg1) {
            if (arg0 != null && arg0.getContext() != null && arg0.getContext() instanceof Activity) {
                activity = (Activity) arg0.getContext();
            }

            if (!NetworkUtils.isNetworkAvailable(activity)) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_share_twitter_title, R.string.network_error, R.string.ok));
                    }
                });
            } else {
                if (twitter.hasAccessToken()) {
                    setBooleanObservableUI(isTwitterUploadEnabled, false);
                    showInProgress(activity, SharingTool.TWITTER, SharingState.IN_PROGRESS);
                    Logger.info(TAG, "Already logged in with twitter user " + twitter.getUsername());
                    // arg1 is forwarded so the Boolean flag reaches GoProManager after a
                    // successful tweet.
                    postOnTwitter(activity, arg1);

                } else {
                    loginTwitter(activity, twitterSharingDialogListener);
                }
            }

        }
    };

    /**
     * Listener used when sharing needs a login first: after authorization it posts at once,
     * passing no arguments, so GoProManager gets false.
     */
    private final TwDialogListener twitterSharingDialogListener = new TwDialogListener() {

        @Override
        public void onComplete(String value) {
            String username = twitter.getUsername();
            username = (username.equals("")) ? "No Name" : username;
            Logger.info(TAG, "Connected to Twitter as " + username + ". " + value);
            // Runs from the Twitter callback without first disabling the button or showing the
            // spinner, unlike the branch with an existing token.
            postOnTwitter(activity);
        }

        @Override
        public void onError(boolean occured, String value) {
            Logger.error(TAG, "Twitter connection failed: " + value);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showTwitterError(activity);
                }
            });
        }

    };

    /**
     * Token present means the user is connected, so this disconnects and refreshes the label;
     * otherwise the listener must be set before authorize, because the manager reports the result
     * to it.
     */
    private void loginTwitter(Activity activity, TwDialogListener listener) {
        if (twitter.hasAccessToken()) {
            twitter.resetAccessToken();
            twitterButtonString.set(getTwitterButtonString(activity));
        } else {
            twitter.setListener(listener);
            twitter.authorize(activity);
        }
    }

    /**
     * Example: FACEBOOK with IN_PROGRESS makes the Facebook spinner visible and hides its done
     * mark; FACEBOOK with OUTSTANDING hides both. The lookups run on the UI thread, so this can be
     * called from network callbacks and the Twitter worker thread.
     */
    private void showInProgress(Activity activity, SharingTool tool, SharingState state) {
        final int id_progress;
        final int id_done;

        int id_progress_x = R.id.social_sharing_dradatro_progress;
        int id_done_x = R.id.social_sharing_dradatro_done;

        // The defaults above mean an unmatched tool falls back to the Dradatro views.
        switch (tool) {
            case DRADATRO:
                id_progress_x = R.id.social_sharing_dradatro_progress;
                id_done_x = R.id.social_sharing_dradatro_done;
                break;
            case FACEBOOK:
                id_progress_x = R.id.social_sharing_facebook_progress;
                id_done_x = R.id.social_sharing_facebook_done;
                break;
            case TWITTER:
                id_progress_x = R.id.social_sharing_twitter_progress;
                id_done_x = R.id.social_sharing_twitter_done;
                break;
            case GPLUS:
                id_progress_x = R.id.social_sharing_gplus_progress;
                id_done_x = R.id.social_sharing_gplus_done;
                break;
        }

        // Copied into finals so the Runnable below can capture them.
        id_progress = id_progress_x;
        id_done = id_done_x;

        final int state_prog = state == SharingState.IN_PROGRESS ? View.VISIBLE : View.GONE;
        final int state_done = state == SharingState.SHARED ? View.VISIBLE : View.GONE;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Views are looked up in whichever activity is passed in, so the current layout
                // must contain both ids for the chosen tool.
                final View theProg = activity.findViewById(id_progress);
                final View theDone = activity.findViewById(id_done);
                theProg.setVisibility(state_prog);
                theDone.setVisibility(state_done);
            }
        });

    }

    /**
     * Uses the held activity to post the change, because bound observables update views and must
     * be set on the UI thread.
     */
    private void setBooleanObservableUI(final BooleanObservable be, final boolean value) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                be.set(value);
            }
        });
    }

    /**
     * Runs the server request on a new thread; the server returns the message text, and the tweet
     * itself is sent through the Twitter manager with updateStatus.
     */
    private void postOnTwitter(final Context context, final Object... arg) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // A null session ends the thread without posting, tracking or any change to the
                // row.
                if (session != null) {
                    Analytics.startTracking("Share.Twitter");

                    Webservice.postToTwitter(isNewRecord ? SessionRequestFactory.buildCreateRequest(session.getUserGuid(), session.getStartTime(), session.getUtcOffset()) : SessionRequestFactory.buildUpdateRequest(session.getUserGuid(), session.getReps(), session.getUtcOffset()), new NetworkListener() {

                        private void reportShared() {
                            Analytics.stopTracking("Share.Twitter");
                        }

                        @Override
                        public void onError(int status, Exception exception, String data) {
                            reportShared();
                            Logger.info(TAG, "error while posting on twitter! " + exception);
                            // On a server error the row is hidden, not restored to an earlier
                            // shared state as the Facebook and Google+ error paths do.
                            showInProgress(activity, SharingTool.TWITTER, SharingState.OUTSTANDING);
                            showTwitterError(activity);

                            setBooleanObservableUI(isTwitterUploadEnabled, true);
                        }

                        @Override
                        public void onSuccess(int httpStatusCode, Object responseEntity) {
                            Logger.error(TAG, "twitter got message from server successfull!");
                            // Tracking stops and the tweet is sent only for a
                            // SocialMediaPostResponse; any other entity changes nothing.
                            if (responseEntity instanceof SocialMediaPostResponse) {
                                reportShared();
                                SocialMediaPostResponse response = (SocialMediaPostResponse) responseEntity;

                                try {
                                    // A failure while tweeting, and any later step in this block
                                    // that throws, goes to the catch below, which restores the row
                                    // and re-enables the button.
                                    twitter.updateStatus(response.getMessage());

                                    showInProgress(activity, SharingTool.TWITTER, SharingState.SHARED);
                                    // Records a type 2 share for this session id, then marks the
                                    // session as shared on Twitter.
                                    PushUpDatabase.getInstance(activity).saveSocialShare(2, session.getId());
                                    session.setSharedOnTwitter(true);
                                    setBooleanObservableUI(isTwitterUploadEnabled, false);

                                    if (AppEnvironment.getInstance().getConfig().getCustomizationId() == -1) {
                                        if (arg != null && arg.length > 0 && arg[0] != null && arg[0] instanceof Boolean) {
                                            GoProManager.getInstance().onTwitterShared(context, "activity", (Boolean) arg[0]);
                                        } else {
                                            GoProManager.getInstance().onTwitterShared(context, "activity", false);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Restores the done mark only if the session had been tweeted
                                    // in an earlier attempt.
                                    SharingState state = session.isSharedOnTwitter() ? SharingState.SHARED : SharingState.OUTSTANDING;
                                    Logger.error(TAG, "Tweet failed.", e);
                                    showInProgress(activity, SharingTool.TWITTER, state);
                                    showTwitterError(activity);

                                    setBooleanObservableUI(isTwitterUploadEnabled, true);
                                }
                            }

                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Builds the general sharing error text with the Twitter name and shows it on the UI thread of
     * the given activity.
     */
    private void showTwitterError(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                String text = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.twitter));
                DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, activity.getString(R.string.error_share_twitter_title), text, activity.getString(R.string.ok)));
            }
        });
    }

    /**
     * Mail sharing: needs a session with a positive id, then opens the system chooser with a
     * plain-text subject and body; a non-positive id shows an internal error toast instead.
     */
    public Command shareOther = new Command() {

        @Override
        public void Invoke(View arg0, Object... arg1) {
            if (session != null) {
                if (arg0 != null && arg0.getContext() != null && arg0.getContext() instanceof Activity) {
                    activity = (Activity) arg0.getContext();
                }

                if (Long.valueOf(session.getId()) > 0) {
                    String mailSubject = activity.getString(R.string.mail_subject);
                    String appName = AppEnvironment.getInstance().getConfig().getAppname(activity);
                    // The body format gets, in order, the rep count, the matching rep wording, the
                    // app name and a link.
                    String mailBody = String.format(activity.getString(R.string.mail_body_fitness), session.getReps(), PushUpUtils.getRepsText(activity, session.getReps()), appName, "http://www.fitapp.example/apps/apps");

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Clears the chosen app's activity when the task is reset, so returning to the
                    // app does not land in the mail screen.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
                    activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.choose_app)));

                    // Tracking starts here and no matching stop is made in this class; the GoPro
                    // hook runs without the customization check used by the other networks.
                    Analytics.startTracking("Share.Mail");
                    GoProManager.getInstance().onMailShared(activity, "activity");
                } else {
                    Toast.makeText(activity, R.string.app_internal_error, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * Listener for plain Facebook login and for the -8 retry dialog: success only refreshes the
     * label, and failure shows an error unless the user cancelled.
     */
    private final FacebookLoginListener facebookAuthorizeListener = new FacebookLoginListener() {

        @Override
        public void onLoginSucceeded(String accessToken, long accessTokenExpires) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    facebookButtonString.set(getFacebookButtonString(activity));
                }
            });
        }

        @Override
        public void onLoginFailed(final boolean userCanceled, Exception occuredException) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!userCanceled) {
                        DialogUtils.showLoginError(activity);
                    }

                }
            });
        }
    };

    /**
     * Listener for login started by the share button: after refreshing the label it runs the share
     * command again with true, and a new View on the activity lets that command take the activity
     * as its context.
     */
    private final FacebookLoginListener facebookAuthorizeListenerWithSharing = new FacebookLoginListener() {

        @Override
        public void onLoginSucceeded(String accessToken, long accessTokenExpires) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    facebookButtonString.set(getFacebookButtonString(activity));
                }
            });
            shareOnFacebook.Invoke(new View(activity), true);
        }

        @Override
        public void onLoginFailed(boolean userCanceled, Exception occuredException) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the plain listener, shows the login error even when the user
                    // cancelled.
                    DialogUtils.showLoginError(activity);
                }
            });
        }
    };

    /**
     * Connect or disconnect button; never starts a post after login.
     */
    public Command facebookLoginLogout = new Command() {

        @Override
        public void Invoke(View arg0, Object... arg1) {
            loginLogoutFb(false);
        }
    };

    /**
     * Token present in the user settings means connected: the token and its expiry are cleared,
     * the manager logs out and the label is refreshed. Otherwise authorization starts, but only
     * while the activity is not finishing.
     */
    private void loginLogoutFb(boolean shareAfterLogin) {
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (userSettings.hasFacebookAccessToken()) {
            userSettings.fbAccessToken.set("");
            userSettings.fbAccessTokenExpirationTime.set(0L);
            FacebookManager.getInstance(activity).logout();
            facebookButtonString.set(getFacebookButtonString(activity));
        } else {
            if (!activity.isFinishing()) {
                if (shareAfterLogin) {
                    FacebookManager.getInstance(activity).authorize(activity, facebookAuthorizeListenerWithSharing);
                } else {
                    FacebookManager.getInstance(activity).authorize(activity, facebookAuthorizeListener);
                }
            }
        }
    }

    /**
     * Ends the Google+ flow started by shareOnGplus; RESULT_OK records a type 3 share and marks
     * the session, and any other code restores the row to its earlier state.
     */
    public void onActivityResultGplus(int resultCode) {
        Analytics.stopTracking("Share.Gplus");

        if (session != null) {
            if (resultCode == Activity.RESULT_OK) {
                showInProgress(activity, SharingTool.GPLUS, SharingState.SHARED);
                PushUpDatabase.getInstance(activity).saveSocialShare(3, session.getId());
                session.setSharedOnGplus(true);

                if (AppEnvironment.getInstance().getConfig().getCustomizationId() == -1) {
                    GoProManager.getInstance().onGplusShared(activity, "activity");
                }

            } else {
                SharingState state = session.isSharedOnGplus() ? SharingState.SHARED : SharingState.OUTSTANDING;
                showInProgress(activity, SharingTool.GPLUS, state);
            }
        }
    }

    /**
     * Uploads the current session together with every session the database lists as pending; the
     * current id is added when missing. Each id gets its own listener, and a shared counter
     * detects the last callback, success or error, which then runs allUploaded once.
     */
    private void uploadSessions() {
        List<Integer> ids = PushUpDatabase.getInstance(activity).getPendingSessionIds();
        final int sessionId = (int) session.getId();

        if (!checkIds(ids, sessionId)) {
            ids.add(sessionId);
        }

        if (!ids.isEmpty()) {
            Analytics.startTracking("SportSession.Upload");
            // count counts finished callbacks; errorStatus stays -1 unless the current session's
            // upload fails, so errors from other pending sessions are logged but do not change the
            // result. Example: ids [4, 7, 9] with current 9, 4 fails and 7 and 9 succeed: the
            // third callback sees count 3 and reports success.
            final AtomicInteger count = new AtomicInteger(0);
            final AtomicInteger errorStatus = new AtomicInteger(-1);

            for (Integer id : ids) {
                final int currentId = id;
                NetworkListener uploadListener = new NetworkListener() {

                    @Override
                    public synchronized void onSuccess(int httpStatusCode, Object responseEntity) {
                        final int incrementAndGet = count.incrementAndGet();
                        // A callback counts as an upload success only with status -1 and a
                        // non-null response; otherwise it only advances the counter.
                        if (httpStatusCode == -1 && responseEntity != null) {
                            Logger.debug(TAG, "uploadSessionListener::upload successfull!, id: " + currentId + ", status: " + httpStatusCode + ", response: " + responseEntity.toString());

                            if (responseEntity instanceof RunSessionUploadResponse) {
                                final RunSessionUploadResponse response = (RunSessionUploadResponse) responseEntity;

                                // Only the session on screen gets its server id and uploaded flag
                                // set, and only its upload triggers auto-share, each network only
                                // if its preference is on and a token exists.
                                if (currentId == sessionId) {
                                    session.setRunSessionId(response.getRunSessionId());
                                    session.setUploaded(true);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (autoShareFb.get() && ViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken()) {
                                                // The true argument reaches the share path's GoPro
                                                // hook as the Boolean flag.
                                                shareOnFacebook.Invoke(new View(activity), true);
                                            }

                                            if (autoShareTwitter.get() && twitter.hasAccessToken()) {
                                                shareOnTwitter.Invoke(new View(activity), true);
                                            }
                                        }
                                    });
                                }

                                // Every successful id is marked uploaded in the database with its
                                // server session id, so it leaves the pending list.
                                PushUpDatabase.getInstance(activity).markSessionUploaded(currentId, response.getRunSessionId(), true);

                                // Gamification data is saved only from the response that happens
                                // to finish last, and only if that response carries it.
                                if (incrementAndGet == ids.size() && response.getGamification() != null) {
                                    Logger.info(TAG, "update badges");
                                    GamificationResponse gamification = response.getGamification();
                                    ViewModel.getInstance().getSettingsViewModel().getUserSettings().gamificationLastUpdatedAt.set(gamification.getNow());
                                    ContentProviderManager.getInstance(activity).saveGamification(gamification, false);
                                }
                            }

                            GoProManager.getInstance().onUploaded(activity);
                        }
                        if (incrementAndGet == ids.size()) {
                            allUploaded();
                        }
                    }

                    @Override
                    public synchronized void onError(int status, Exception ex, String data) {
                        Logger.info(TAG, "uploadSessionListener::upload error!, id: " + currentId + ", status: " + status + ", message: " + data, ex);
                        final int incrementAndGet = count.incrementAndGet();
                        if (currentId == sessionId) {
                            errorStatus.set(status);
                        }
                        if (incrementAndGet == ids.size()) {
                            allUploaded();
                        }
                    }

                    private void allUploaded() {
                        final int status = errorStatus.get();
                        Logger.info(TAG, "all session uploaded: errors: " + (status == -1 ? "false" : String.valueOf(status)));

                        // Upload button is re-enabled only when the current session failed,
                        // allowing a retry.
                        setBooleanObservableUI(isDradatroUploadEnabled, status != -1);

                        if (status == -1) { //no error occured!
                            setBooleanObservableUI(showTapToUpload, false);
                            showInProgress(activity, SharingTool.DRADATRO, SharingState.SHARED);
                            completed();
                        } else {
                            showInProgress(activity, SharingTool.DRADATRO, SharingState.OUTSTANDING);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // -7 and 402 open the login screen for a result with request
                                    // code 9; -500 shows the network dialog; any other status
                                    // shows the server error dialog.
                                    switch (status) {
                                        case -7: // login required
                                        case 402:
                                            Intent intent = new Intent(activity.getApplicationContext(), FitnessAppLoginActivity.class);
                                            activity.startActivityForResult(intent, 9);
                                            break;
                                        case -500: // No network
                                            DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_upload_title, R.string.network_error, R.string.ok));
                                            break;
                                        default:
                                            DialogUtils.showDialog(activity, DialogUtils.buildDialog(activity, R.string.error_upload_title, R.string.network_error_server, R.string.ok));
                                            break;
                                    }
                                }
                            });
                            completed();
                        }
                    }

                    private void completed() {
                        Analytics.stopTracking("SportSession.Upload");
                    }
                };

                Webservice.uploadRunSession(SessionRequestFactory.buildUploadRequest(activity, currentId), uploadListener);

            }
        }
    }

    /**
     * Linear search of the list for the given id; the comparison unboxes each Integer, so equal
     * values match regardless of boxing.
     */
    private boolean checkIds(List<Integer> newIds, int oldId) {
        boolean upload_checked = false;

        for (Integer i : newIds) {
            if (i == oldId) {
                upload_checked = true;
                break;
            }
        }

        return upload_checked;
    }

    /**
     * Stores the checkbox state in the Facebook auto-share preference; clicks from any other kind
     * of view are ignored.
     */
    public Command onFbAutoShareCheckBoxClicked = new Command() {

        @Override
        public void Invoke(View view, Object... arg1) {
            Logger.error("fitapp", "socialsh::onFbAutoShareCheckBoxClicked");
            if (view instanceof CheckBox) {
                autoShareFb.set(((CheckBox) view).isChecked());
            }
        }
    };

    /**
     * Same as the Facebook handler, but writes the Twitter auto-share preference.
     */
    public Command onTwitterAutoShareCheckBoxClicked = new Command() {

        @Override
        public void Invoke(View view, Object... arg1) {
            Logger.error("fitapp", "socialsh::onFbAutoShareCheckBoxClicked");
            if (view instanceof CheckBox) {
                autoShareTwitter.set(((CheckBox) view).isChecked());
            }
        }
    };
}
