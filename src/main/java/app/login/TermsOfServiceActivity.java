/*
 * Activity behind the terms screen, wiring a TermsOfServicePresenter to this view. In
 * accept-required mode an accept bar is added whose buttons report to the presenter and close the
 * screen; otherwise the screen only shows the terms. The interactor gets the negated flag, so
 * refreshAcceptedState sets RESULT_OK in view-only mode and RESULT_CANCELED when acceptance is
 * required.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

/**
 * Opens the terms screen for viewing only, with extra_accept_required set to false.
 * With extra_accept_required set (sign-up, provider login) it asks for acceptance and answers
 * RESULT_OK when the user accepts.
 */
public final class TermsOfServiceActivity extends BaseTermsOfServiceActivity implements TermsOfServiceContract.View {

    public static final Companion companion = new Companion((byte) 0);
    private TermsOfServicePresenter presenter;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean acceptRequired = getIntent().getBooleanExtra("extra_accept_required", false);
        presenter = new TermsOfServicePresenter(new TermsOfServiceInteractorImpl(!acceptRequired));
        // Attached before refreshAcceptedState, because that call reaches this view through the
        // presenter.
        presenter.attachView(this);
        if (acceptRequired) {
            View bar = addAcceptBar();
            // The accept checkbox is hidden, so the accept button works directly.
            bar.findViewById(R.id.terms_accept_check).setVisibility(View.GONE);
            // progress is assigned only here, so setProgressVisible needs accept-required mode;
            // the accept button is the path that triggers it.
            progress = bar.findViewById(R.id.terms_progress);
            bar.findViewById(R.id.terms_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAcceptClicked();
                    // The result is set before finish so the caller receives it.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            bar.findViewById(R.id.terms_decline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onDeclineClicked();
                    finish();
                }
            });
        }
        presenter.refreshAcceptedState();
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity goes away so the presenter keeps no view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The screen's answer: accepted terms return RESULT_OK. */
    @Override
    public void setAccepted(boolean accepted) {
        setResult(accepted ? RESULT_OK : RESULT_CANCELED);
    }

    public static final void start(@NonNull final Context context) {
        final Intent intent = new Intent(context, TermsOfServiceActivity.class);
        final String s2 = "extra_accept_required";
        boolean b = false;
        intent.putExtra(s2, b);
        context.startActivity(intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
