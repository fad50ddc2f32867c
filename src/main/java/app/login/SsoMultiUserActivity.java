/*
 * Screen shown when multiple accounts were detected, as its analytics event says: the user picks
 * the device account or the other account, then asks for a merge or cancels. The chooser fragment
 * reports the pick through onUseDeviceAccount or onUseOtherAccount, which store it in
 * useDeviceAccount and swap in SpecificUserFragment, and that fragment then calls onMergeRequested
 * or onCancel. useDeviceAccount is the shared state: it sets the merge direction and the logout
 * path, and it is saved across restarts.
 */
package app.login;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.zendesk.data.Comment;
import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;
import com.dradatro.android.zendesk.data.Ticket;
import com.dradatro.android.zendesk.data.UserInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SsoMultiUserActivity extends AppCompatActivity implements SsoMultiUserChooserFragment.ChooserListener, SpecificUserFragment.SpecificUserListener {
    /**
     * Null until a choice is made or restored; the Boolean is unboxed in onMergeRequested and
     * logoutAndFinish, so both need it set first.
     */
    private Boolean useDeviceAccount;
    private View containerView;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only phones get a requested orientation; tablets keep the default.
        if (!DisplayUtils.isTablet(this)) {
            this.setRequestedOrientation(7);
        }

        setContentView(R.layout.activity_sso_multi_user);

        this.containerView = findViewById(R.id.activity_sso_multi_user_container);

        // From KitKat the container is padded by the status bar height, and from Lollipop the
        // layout also extends under the status bar, so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            this.containerView.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        }

        final Fragment fragment;
        // After a restart, the choice saved in onSaveInstanceState is read back, and a fragment
        // restored into the container is kept. Otherwise the screen for the choice is added.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("useDeviceAccount")) {
            this.useDeviceAccount = savedInstanceState.getBoolean("useDeviceAccount");
            fragment = SpecificUserFragment.newInstance(this.useDeviceAccount);
        } else {
            fragment = SsoMultiUserChooserFragment.newInstance();
        }

        if (getSupportFragmentManager().findFragmentById(R.id.activity_sso_multi_user_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_sso_multi_user_content, fragment, "SSOMultiUserFragment")
                    .commit();
        }

        // Default answer to the caller; it stays RESULT_CANCELED unless a later setResult changes
        // it.
        setResult(RESULT_CANCELED);

        EventBus.getDefault().post(new AnalyticsEvent2("sso_login", "multiple_accounts_detected"));
    }

    @Override
    public void onBackPressed() {
        // disable back button!
    }

    @Override
    public final void onUseDeviceAccount() {
        this.useDeviceAccount = true;

        showSpecificUserFragment();
    }

    @Override
    public final void onUseOtherAccount() {
        this.useDeviceAccount = false;

        showSpecificUserFragment();
    }

    /**
     * Shown from the ticket callback. Success names the email and offers one Got it button;
     * failure offers a help button and Got it. The dialog is not cancelable, so only a button
     * closes it, and every dismissal reaches MergeTicketDismissListener.
     */
    private void showMergeTicketResult(final boolean successful, @Nullable final String email) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        if (successful) {
            dialogBuilder.setMessage(this.getString(R.string.sso_multi_user_merge_ticket_created_message, email));
        } else {
            dialogBuilder.setMessage(R.string.sso_multi_user_merge_ticket_created_error_message);
        }

        dialogBuilder.setOnDismissListener(new MergeTicketDismissListener(this));

        if (!successful) {
            dialogBuilder.setPositiveButton(R.string.sso_multi_user_merge_ticket_created_error_cta_help, new MergeTicketHelpClickListener(this));
            dialogBuilder.setNegativeButton(R.string.simple_dialog_button_got_it, null);
        } else {
            dialogBuilder.setPositiveButton(R.string.simple_dialog_button_got_it, null);
        }
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    @Override
    public final void onMergeRequested() {
        final AccountStore accountStore = AccountStore.getInstance(this);
        final UserSession userSession = UserSession.getInstance();

        // The two branches swap roles: with the device account, userId is the stored account's
        // user_id and mergeFromId is the session user; with the other account it is the reverse.
        // Example: stored user_id 10 and session id 20 give 10 and 20, or 20 and 10.
        final String email;
        final String name;
        final String userId;
        final String mergeFromId;
        if (this.useDeviceAccount) {
            if (accountStore.account == null) {
                accountStore.account = accountStore.loadAccount();
            }
            email = accountStore.account == null ? null : accountStore.accountManager.getUserData(accountStore.account, "email");
            // String concatenation turns a missing name part into the text null.
            name = accountStore.getAccountData("first_name") + " " + accountStore.getAccountData("last_name");
            userId = accountStore.getAccountData("user_id");
            mergeFromId = String.valueOf(userSession.userId.get());
        } else {
            email = userSession.email.get().toString();
            name = userSession.firstName.get() + " " + userSession.lastName.get();
            userId = String.valueOf(userSession.userId.get());
            mergeFromId = accountStore.getAccountData("user_id");
        }

        final Ticket ticket = new Ticket();
        ticket.setSubject(this.getString(R.string.sso_multi_user_merge_ticket_subject));
        ticket.setTags(Collections.singletonList("sso_merge"));

        // Non-public ticket comment holding the admin merge link built from userId and
        // mergeFromId.
        final Comment comment = new Comment();
        comment.setBody("https://www.fitness-portal.example/admin/users/" + userId + "/merge?merge_from_id=" + mergeFromId);
        comment.setPublic(false);
        ticket.setComment(comment);

        final UserInfo requester = new UserInfo();
        requester.setEmail(email);
        requester.setName(name);

        ticket.setRequester(requester);

        final CreateTicketRequest request = new CreateTicketRequest();
        request.setTicket(ticket);

        final ZendeskApi zendeskApi = new ZendeskApi();
        // Sent asynchronously; the callback runs later on the main thread, after logoutAndFinish
        // below has already run.
        zendeskApi.service.createTicket(request).enqueue(new Callback<CreateTicketResponse>() {
            @Override
            public void onResponse(@NonNull final Call<CreateTicketResponse> call, @NonNull final Response<CreateTicketResponse> response) {
                // A non-2xx reply is treated like a network failure and shows the error dialog
                // without an email.
                if (response.isSuccessful()) {
                    showMergeTicketResult(true, email);
                } else {
                    showMergeTicketResult(false, null);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<CreateTicketResponse> call, @NonNull final Throwable t) {
                showMergeTicketResult(false, null);
            }
        });

        EventBus.getDefault().post(new AnalyticsEvent2("sso_login", "merge_requested"));
        // Unlike onCancel, this path does not call finish, so the activity is still there when the
        // ticket result dialog is shown.
        logoutAndFinish();
    }

    @Override
    public final void onCancel() {
        logoutAndFinish();

        finish();
    }

    /**
     * Saves the choice only once it is made, so a restart before choosing shows the chooser again.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.useDeviceAccount != null) {
            outState.putBoolean("useDeviceAccount", this.useDeviceAccount);
        }
    }

    /**
     * Replaces whatever fragment is shown, the chooser included, with the form for the current
     * choice.
     */
    private void showSpecificUserFragment() {
        final SpecificUserFragment specificUserFragment = SpecificUserFragment.newInstance(this.useDeviceAccount);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_sso_multi_user_content, specificUserFragment)
                .commit();

        EventBus.getDefault().post(new AnalyticsEvent2("sso_login", "specific_user_chosen"));
    }

    /**
     * Only resets account state; finishing is left to the caller.
     */
    private void logoutAndFinish() {
        // Device-account path: logs the session out, marks the stored account logged out, posts
        // Reserved, clears cookies from the default handler and the app's stores, then fetches
        // user data again with no callback.
        if (this.useDeviceAccount) {
            final UserHelper userHelper = new UserHelper();
            userHelper.performLogout(this, false);

            final AccountStore accountStore = AccountStore.getInstance(this);
            accountStore.setLoggedIn(false);

            EventBus.getDefault().post(new Reserved());

            // Only a java.net CookieManager installed as the default handler has its store
            // emptied; other handlers are left alone.
            final CookieHandler cookieHandler = CookieHandler.getDefault();
            if (cookieHandler instanceof CookieManager) {
                ((CookieManager) cookieHandler).getCookieStore().removeAll();
            }

            AppCookieManager.removeCookiesAndClearCachesSync();

            userHelper.fetchUserData(this, null);
        } else {
            // Other-account path: points the account store at the session's account id; any
            // failure is reported as sso_error instead of being thrown.
            try {
                final AccountStore accountStore = AccountStore.getInstance(this);
                accountStore.setAccountId(UserSession.getInstance().accountId.get());
            } catch (final Exception e) {
                SharingTracker.trackException("sso_error", e);
            }
        }

    }
}
