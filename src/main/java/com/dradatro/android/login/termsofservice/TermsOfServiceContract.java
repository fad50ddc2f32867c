/*
 * Defines the terms of service screen's view calls, a presenter base bound to that view, and an
 * interactor that tracks the screen and reports whether the terms are accepted.
 */
package com.dradatro.android.login.termsofservice;

import app.login.BasePresenter;
import app.login.Marker;

/**
 * Contract of the terms of service screen: the view, its presenter base and the interactor.
 */
public interface TermsOfServiceContract {

    /**
     * Every call returns void, so the presenter's view proxy can queue it until a view is attached.
     */
    interface View extends Marker {
        void setProgressVisible(boolean visible);

        void setAccepted(boolean accepted);
    }

    /**
     * Hands View.class to the base so it can bind views of exactly this interface.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }
    }

    /**
     * Presenters ask the interactor for the accepted state instead of reading it themselves, so
     * the screen's data source can be swapped.
     */
    interface Interactor {
        void trackScreen();

        boolean isAccepted();
    }
}
