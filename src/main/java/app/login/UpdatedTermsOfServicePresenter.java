/*
 * Presenter for the updated-terms screen: accept records the AGB as accepted and starts uploading
 * user data, while decline and enable toggle the accept button and the accepted state.
 */
package app.login;

import android.support.annotation.NonNull;

import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceContract;

public final class UpdatedTermsOfServicePresenter extends UpdatedTermsOfServiceContract.Presenter {
    private UpdatedTermsOfServiceInteractor interactor;

    @Override
    public final void onInit() {
    }

    @Override
    public final void onAcceptClicked() {
        // The session flag is set before the upload starts; the view closes right away and does
        // not wait for the upload, whose outcome is only logged.
        final UserSession i = UserSession.getInstance();
        final Boolean value = Boolean.TRUE;
        i.agbAccepted.set(value);
        UserHelper.uploadUserDataInternal(AcceptedAgbUpdateListener.INSTANCE);
        getView().finishAndReturn();
    }

    @Override
    public final void onDeclineClicked() {
        // Decline keeps the screen open with accept disabled; onAcceptEnabled restores both.
        getView().setAcceptButtonEnabled(false);
        getView().setAccepted(false);
    }

    @Override
    public final void onAcceptEnabled() {
        getView().setAcceptButtonEnabled(true);
        getView().setAccepted(true);
    }

    @Override
    public final void refreshState() {
        getView().showTerms();
    }

    @Override
    public final void onStart() {
        viewProxy.clear();
    }

    public UpdatedTermsOfServicePresenter(@NonNull final UpdatedTermsOfServiceInteractor interactor) {
        super();
        this.interactor = interactor;
    }
}
