/*
 * Presenter for the terms screen that forwards the interactor's accepted state to the view and
 * reacts to the accept and decline buttons.
 */
package app.login;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

import org.jetbrains.annotations.NotNull;

public final class TermsOfServicePresenter extends TermsOfServiceContract.Presenter {
    TermsOfServiceContract.Interactor interactor;

    public TermsOfServicePresenter(@NotNull final TermsOfServiceContract.Interactor interactor) {
        super();
        this.interactor = interactor;
        // Screen tracking happens once per presenter, at construction.
        interactor.trackScreen();
    }

    @Override
    public final void onInit() {
    }

    /**
     * Only shows progress; the result itself is set by the activity.
     */
    public final void onAcceptClicked() {
        getView().setProgressVisible(true);
    }

    public final void onDeclineClicked() {
        getView().setAccepted(false);
    }

    public final void refreshAcceptedState() {
        getView().setAccepted(interactor.isAccepted());
    }
}
