/*
 * Shows the terms screen with an accept bar and routes every tap to a presenter that outlives the
 * activity. At creation the checkbox decides the button state. Afterwards the presenter drives the
 * view through setAcceptButtonEnabled, setAccepted and finishAndReturn. The view is attached only
 * between onStart and onStop.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceContract;

/**
 * Asks a logged-in user whose acceptance of the terms is not on record to accept them: the terms,
 * an acceptance tick that enables the accept button, and decline.
 */
public final class UpdatedTermsOfServiceActivity extends BaseTermsOfServiceActivity implements UpdatedTermsOfServiceContract.View {
    private UpdatedTermsOfServicePresenter presenter;
    private CheckBox acceptCheck;
    private View acceptButton;

    /** Opens the screen at the app's start when the logged-in user has not accepted the terms. */
    public static void startIfRequired(Context context) {
        UserSession session = UserSession.getInstance();
        // Both checks must pass: a logged-out user, or one whose flag is set, never gets the
        // screen.
        if (session.isLoggedIn() && !session.agbAccepted.get()) {
            context.startActivity(new Intent(context, UpdatedTermsOfServiceActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.terms_updated_title);
        // The factory hands back the presenter kept in a headless fragment, so after a
        // configuration change this is the same instance with its state.
        presenter = (UpdatedTermsOfServicePresenter) new UpdatedTermsOfServicePresenterFactory(this).invoke();
        View bar = addAcceptBar();
        acceptCheck = bar.findViewById(R.id.terms_accept_check);
        acceptButton = bar.findViewById(R.id.terms_accept);
        // The initial state follows the checkbox, before the presenter is attached.
        acceptButton.setEnabled(acceptCheck.isChecked());
        acceptCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking reports onAcceptEnabled; unticking goes to the same presenter call as
                // the decline button.
                if (isChecked) {
                    presenter.onAcceptEnabled();
                } else {
                    presenter.onDeclineClicked();
                }
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAcceptClicked();
            }
        });
        bar.findViewById(R.id.terms_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDeclineClicked();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenter.onStart runs before attachView, so no view is attached during it.
        presenter.onStart();
        presenter.attachView(this);
    }

    @Override
    protected void onStop() {
        // Detached before the superclass stop, so the presenter no longer reaches this view once
        // the screen is stopped.
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void finishAndReturn() {
        finish();
    }

    @Override
    public void setAcceptButtonEnabled(boolean enabled) {
        acceptButton.setEnabled(enabled);
    }

    @Override
    public void setAccepted(boolean accepted) {
        acceptCheck.setChecked(accepted);
    }
}
