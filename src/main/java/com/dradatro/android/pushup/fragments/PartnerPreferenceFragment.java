/*
 * Shows a settings screen with two partner-account rows (the mfp* and docomo* views), each with a
 * connect button, a progress bar and status texts. updateViews reads the logged-in user from the
 * ViewModel singleton and sets labels, visibility and enabled state; it runs when the view is
 * created and on every resume. Clicks are handled by listener objects built with this fragment.
 * Auth results come back through onActivityResult, and webservice results come back through
 * callback objects; these change the shared user flags, then views are refreshed on the UI thread.
 * docomoAuthInProgress links both sides: while it is true, updateViews keeps docomoConnectButton
 * disabled.
 */
package com.dradatro.android.pushup.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.Analytics;
import com.dradatro.android.common.SessionSettings;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.ui.activities.DocomoProfile;
import com.dradatro.android.common.util.NetworkUtil;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.registry.ActivityRegistry;
import com.dradatro.android.common.util.request.RequestHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.util.ConnectionHelper;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceRequest;

import app.login.AppBaseFragment;

public class PartnerPreferenceFragment extends AppBaseFragment {
    
    private View rootView;
    
    /**
     * Label cycles between disconnect, connect and login depending on login and connection state,
     * as set in updateViews.
     */
    Button mfpConnectButton;
    
    ProgressBar mfpProgressBar;
    
    private TextView mfpDetailText;
    
    Button docomoConnectButton;
    
    ProgressBar docomoProgressBar;
    
    private TextView docomoContractStatusText;
    
    private TextView docomoDetailsText;
    
    /**
     * the client to communicate with mfp
     */
    com.myfitnesspal.android.b.k mfpClient;
    
    /**
     * Whether the mfp package was found when the fragment was first created; saved in the instance
     * bundle so a recreated fragment keeps the first answer instead of querying again.
     */
    private boolean mfpInstalledOnStartup;
    
    /**
     * Set when the auth activity returns a user result; while true, updateViews leaves
     * docomoConnectButton disabled.
     */
    boolean docomoAuthInProgress = false;
    
    final String logTag = Analytics.getInstance().getAppConfiguration().getLogTag();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A null bundle means first creation, so the package manager is queried; otherwise the
        // value written in onSaveInstanceState is restored under the same key.
        if (savedInstanceState == null) {
            mfpInstalledOnStartup = isMyFitnessPalInstalled();
        } else {
            mfpInstalledOnStartup = savedInstanceState.getBoolean("mfpInstalledOnStartup");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mfpInstalledOnStartup", mfpInstalledOnStartup);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        /**
         * initialize mfpClient
         */
        mfpClient = new com.myfitnesspal.android.b.k("dradatro");
        
        rootView = inflater.inflate(R.layout.settings_partners, container, false);
        
        this.mfpConnectButton = (Button) rootView.findViewById(R.id.settings_partners_btn_my_fitness_pal_connect);
        this.mfpProgressBar = (ProgressBar) rootView.findViewById(R.id.settings_partners_mfp_progress_bar);
        this.mfpDetailText = (TextView) rootView.findViewById(R.id.settings_partners_tv_detail_my_fitness_pal);
        
        this.docomoConnectButton = (Button) rootView.findViewById(R.id.settings_partners_btn_docomo_connect);
        this.docomoProgressBar = (ProgressBar) rootView.findViewById(R.id.settings_partners_docomo_progress_bar);
        this.docomoDetailsText = (TextView) rootView.findViewById(R.id.settings_partners_txt_docomo_details);
        this.docomoContractStatusText = (TextView) rootView.findViewById(R.id.settings_partners_txt_docomo_contract_status);
        
        View docomoContainer = rootView.findViewById(R.id.settings_partners_container_docomo);
        // The docomo row is shown only when the app configuration supports it for this activity;
        // GONE also removes its space from the layout.
        if (Analytics.getInstance().getAppConfiguration().isDocomoSupported(getActivity())) {
            docomoContainer.setVisibility(View.VISIBLE);
        } else {
            docomoContainer.setVisibility(View.GONE);
        }
        
        rootView.findViewById(R.id.settings_partners_txt_docomo_support).setOnClickListener(new SupportClickListener(this));
        
        mfpConnectButton.setOnClickListener(new MyFitnessPalClickListener(this));
        docomoConnectButton.setOnClickListener(new DocomoClickListener(this));
        
        // Fills labels before the view is returned, so the first frame already shows the current
        // state.
        updateViews();
        
        ActivityRegistry.getInstance().onPartnerSettingsOpened();
        
        return rootView;
    }
    
    /**
     * modifies the progressbar visibility if needed
     * 
     * @param progressBar
     * the progress bar to modify
     * @param isVisible
     * flag to determine if the progressbar has to be made visible or invisible
     */
    final void setProgressVisible(final ProgressBar progressBar, final boolean isVisible) {
        // Returns early when the bar already has the requested state. The hidden state checked is
        // GONE, so with isVisible false an INVISIBLE bar still gets a runnable posted.
        int visibility = progressBar.getVisibility();
        if ((isVisible && visibility == View.VISIBLE) || (!isVisible && visibility == View.GONE))
            return;
        final Activity activity = getActivity();
        // Skipped when the fragment is detached or the activity is finishing; runOnUiThread lets
        // this method be called from any thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ProgressBarRunnable(this, activity, progressBar, isVisible));
        }
    }
    
    /**
     * shows the login screen
     */
    void startLoginActivity(int status) {
        Class loginActivityClass = null;
        SessionSettings currentSessionSettings = Analytics.getInstance().getAppConfiguration().getSessionSettings();
        try {
            // The login activity is resolved by reflection from the class name in the session
            // settings.
            loginActivityClass = Class.forName(currentSessionSettings.getLoginActivityClassName());
        } catch (ClassNotFoundException e) {
            Logger.error(Analytics.getInstance().getAppConfiguration().getLogTag(),
                    "PartnerSettingsActivity::setupEventHandlers, cannot find login activity class " + currentSessionSettings.getLoginActivityClassName());
        }
        
        Intent i = new Intent(getActivity().getApplicationContext(), loginActivityClass);
        
        /** create Intent variables for starting login activity */
        i.putExtra("startMainActivityAfterLoginProcess", false);
        i.putExtra("allowTryApp", false);
        
        startActivity(i);
        // Only status 1 reports onLoginStarted to the registry; onDocomoButtonClicked passes 2, so
        // its login is not reported.
        if (status == 1) {
            ActivityRegistry.getInstance().onLoginStarted();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // User state may have changed while another activity, such as login or auth, was in front.
        updateViews();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // If the mfp package was absent at first creation, the mfp progress bar is hidden on each
        // start; the null check guards a call before the view exists.
        if (!mfpInstalledOnStartup && mfpProgressBar != null) {
            setProgressVisible(mfpProgressBar, false);
        }
    }
    
    /**
     * checks, if my fitness pal is installed
     * 
     * @return true, if my fitness pal is installed on this device, otherwise false
     */
    final boolean isMyFitnessPalInstalled() {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it is installed.
            pm.getPackageInfo("com.myfitnesspal.android", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    
    final void updateViews() {
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        
        // Three mfp states: logged in and connected gives disconnect; logged in and not connected
        // gives connect; logged out gives login with the disconnected detail text.
        if (user.isUserLoggedIn()) {
            
            if (isMyFitnessPalConnected()) {
                mfpConnectButton.setText(R.string.disconnect);
                mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_connected);
            } else {
                mfpConnectButton.setText(R.string.connect);
                mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_disconnected);
            }
        } else {
            mfpConnectButton.setText(R.string.login);
            mfpDetailText.setText(R.string.partner_my_fitness_pal_detail_disconnected);
        }
        
        // The mfp button is always re-enabled here, whereas the docomo button's enabled state
        // below depends on docomoAuthInProgress.
        mfpConnectButton.setEnabled(true);
        
        boolean docomoButtonVisible = true;
        
        if (user.isUserLoggedIn()) {
            // The button is hidden when the user's login is docomo-based; it stays visible when
            // logged out.
            docomoButtonVisible = !user.isDocomoLogin();
            
            if (isDocomoConnected()) {
                docomoDetailsText.setText(R.string.partner_docomo_connected_info);
                docomoConnectButton.setText(R.string.partner_docomo_disconnect);
            } else {
                docomoConnectButton.setText(R.string.partner_docomo_connect);
                docomoDetailsText.setText(R.string.partner_docomo_connect_info);
            }
            
            String docomoString = getString(R.string.partner_docomo_r4d);
            
            // 1 = paid contract, 0 = free contract
            int contractState = user.docomoContractStatus.get().intValue();
            // Example: state 1 gives the r4d text, a space, then the paid text; any value other
            // than 0 or 1 leaves the base r4d text unchanged.
            if (contractState == 1) {
                docomoString += " " + getString(R.string.partner_docomo_r4d_contract_status_paid);
            } else if (contractState == 0) {
                docomoString += " " + getString(R.string.partner_docomo_r4d_contract_status_free);
            }
            docomoContractStatusText.setText(docomoString);
        } else {
            docomoConnectButton.setText(R.string.login);
            docomoDetailsText.setText(R.string.partner_docomo_connect_info);
            docomoContractStatusText.setText(R.string.partner_docomo_r4d);
        }
        
        if (docomoButtonVisible) {
            docomoConnectButton.setVisibility(View.VISIBLE);
        } else {
            docomoConnectButton.setVisibility(View.GONE);
        }
        docomoConnectButton.setEnabled(docomoAuthInProgress ? false : true);
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1356464: my fitness pal authorization, 101: docomo authentication
        if (requestCode == 1356464) {
            // The result goes to mfpClient under the same request code that connectMyFitnessPal
            // used.
            mfpClient.a(requestCode, resultCode, data);
        } else if (requestCode == 101) {
            
            // RESULT_FIRST_USER carries the profile and tokens, 2 reports an auth error and 3 ends
            // without a connection; other result codes, such as RESULT_CANCELED, change nothing
            // here.
            if (resultCode == Activity.RESULT_FIRST_USER) {
                // Set before the request starts, so any updateViews during the request keeps the
                // docomo button disabled.
                docomoAuthInProgress = true;
                
                DocomoProfile docomoProfile = (DocomoProfile) data.getSerializableExtra("docomoProfile");
                String docomoToken = data.getStringExtra("accessToken");
                String docomoRefreshToken = data.getStringExtra("refreshToken");
                
                setProgressVisible(docomoProgressBar, true);
                
                String userID = docomoProfile.getUserId();
                
                // All three values must be non-empty; otherwise only an error is shown and the
                // progress bar stays as it is.
                if (TextUtils.isEmpty(userID) == false && TextUtils.isEmpty(docomoToken) == false &&
                        TextUtils.isEmpty(docomoRefreshToken) == false) {
                    User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
                    // The request combines the docomo user id and refresh token with the current
                    // user's id and the stored webservice access token.
                    WebserviceRequest<LoginV2Request, LoginV2Response> request = RequestHelper.createDocomoLoginRequest(getActivity(), userID,
                            docomoRefreshToken, Integer.valueOf(user.id.get().intValue()), ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.get(),
                            true);
                    // DocomoLoginCallback receives the outcome, along with the user's current
                    // login provider.
                    Webservice.connectPartner(Webservice.LoginV2Provider.Docomo, request, new DocomoLoginCallback(this, user.getLoginProvider()));
                    
                } else {
                    showDocomoError();
                }
            } else if (resultCode == 2) {
                // an error occured during authentication, show user an error message
                data.getIntExtra("errorCode", -1);
                data.getStringExtra("errorMessage");
                
                showDocomoError();
                // Clears the shared connected flag and hides progress; labels update on the next
                // updateViews.
                setDocomoConnected(false);
                setProgressVisible(docomoProgressBar, false);
            } else if (resultCode == 3) {
                setDocomoConnected(false);
                setProgressVisible(docomoProgressBar, false);
            }
        }
    }
    
    /**
     * These read the shared user settings in the ViewModel singleton rather than fragment fields,
     * so the values outlive fragment recreation.
     */
    static boolean isMyFitnessPalConnected() {
        return ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.get().booleanValue();
    }
    
    static boolean isDocomoConnected() {
        return ViewModel.getInstance().getSettingsViewModel().getUserSettings().isDocomoConnected.get().booleanValue();
    }
    
    private static void setDocomoConnected(final boolean connected) {
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isDocomoConnected.set(connected);
    }
    
    private void showDocomoError() {
        getActivity().runOnUiThread(new DocomoErrorRunnable(this));
    }
    
    /**
     * shows an error message for a failed partner request
     */
    void showPartnerError(int statusCode, boolean isMyFitnessPal, boolean isConnecting) {
        // Default is cannot-disconnect. Errors for mfp choose only between connect and disconnect
        // and ignore statusCode. Other partners map statusCode: -500 gives the network error, -7
        // or 402 gives relogin, 400 keeps the default and anything else gives the server error.
        // For example, 503 with isMyFitnessPal false gives network_error_server.
        int messageId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
        if (isMyFitnessPal) {
            if (isConnecting) {
                messageId = R.string.settings_partner_accounts_mfp_error_cannot_connect;
            }
        } else {
            switch (statusCode) {
                case -500:
                    messageId = R.string.network_error;
                    break;
                case -7:
                case 402:
                    messageId = R.string.error_invalid_user_or_password_relogin;
                    break;
                case 400:
                    break;
                default:
                    messageId = R.string.network_error_server;
                    break;
            }
        }
        // messageId is always a resource id here; only a result that arrives after the fragment is
        // detached shows nothing.
        Activity activity = getActivity();
        if (messageId != Integer.MIN_VALUE && activity != null) {
            activity.runOnUiThread(new PartnerErrorRunnable(this, messageId));
        }
    }
    
    void showMessage(String title, String message) {
        getActivity().runOnUiThread(new MessageRunnable(this, title, message));
    }
    
    void runConnectionCheck() {
        new ConnectionHelper().checkConnection(getActivity(), new ConnectionCallback(this, 2));
    }
    
    void disconnectMyFitnessPal() {
        // The result is handled by MfpDisconnectListener, which receives this fragment.
        Webservice.disconnectMyFitnessPal(new MfpDisconnectListener(this));
    }
    
    void connectMyFitnessPal() {
        // Request code 1356464 must match the onActivityResult branch, or the auth result never
        // reaches mfpClient.
        mfpClient.a(this, 1356464, com.myfitnesspal.android.b.q.Diary, com.myfitnesspal.android.b.m.Token,
                new MfpAuthListener(this));
    }
    
    /**
     * connects or disconnects docomo, or shows the login screen if the user is not logged in
     */
    void onDocomoButtonClicked() {
        // Without a network only a toast is shown, and the button stays enabled.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before branching so repeated taps cannot start a second request;
            // updateViews re-enables it unless docomoAuthInProgress is set.
            docomoConnectButton.setEnabled(false);
            if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
                setProgressVisible(docomoProgressBar, true);
                if (isDocomoConnected()) {
                    Webservice.disconnectPartner(Webservice.LoginV2Provider.Docomo, RequestHelper.createDisconnectRequest(),
                            new DocomoDisconnectListener(this));
                } else {
                    // Request code 101 routes the result to the docomo branch of onActivityResult.
                    startActivityForResult(new Intent(getActivity(), DocomoAuthActivity.class), 101);
                }
            } else {
                // Passes 2, so onLoginStarted is not reported for this login.
                startLoginActivity(2);
            }
        }
    }
    
    void markMyFitnessPalDisconnected() {
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(false);
    }
    
    void markMyFitnessPalConnected() {
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.set(true);
    }
    
    void refreshViewsOnUiThread() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Skipped when detached or finishing, so a late callback does not touch a dead UI.
            activity.runOnUiThread(new RefreshViewsRunnable(this));
        }
    }
    
}
