/*
 * Defines what a presenter may tell the updated terms screen (enable accepting, mark accepted,
 * show terms, finish) and the user actions it must handle.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import app.login.BasePresenter;
import app.login.Marker;

/**
 * Contract of the updated terms of service screen, where a logged-in user accepts changed terms.
 */
public interface UpdatedTermsOfServiceContract {

    /**
     * Every call returns void, so the presenter's view proxy can queue it until a view is attached.
     */
    interface View extends Marker {
        /**
         * Closes the screen and returns to the caller.
         */
        void finishAndReturn();

        /**
         * The accept button is driven separately from the acceptance mark, so the presenter can
         * enable it only once the user ticked the acceptance.
         */
        void setAcceptButtonEnabled(boolean enabled);

        void setAccepted(boolean accepted);

        void showTerms();
    }

    /**
     * Hands View.class to the base so it can bind views of exactly this interface.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }

        public abstract void onAcceptClicked();

        public abstract void onDeclineClicked();

        /** The user ticked the acceptance. */
        public abstract void onAcceptEnabled();

        /**
         * Re-applies the current state to the view, for example after a view was attached again.
         */
        public abstract void refreshState();

        /** The screen started: calls queued for an earlier screen are dropped. */
        public abstract void onStart();
    }
}
