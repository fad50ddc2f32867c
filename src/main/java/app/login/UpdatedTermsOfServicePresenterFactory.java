/*
 * Returns the UpdatedTermsOfServicePresenter for an activity, creating it only when none is
 * stored. The presenter lives in a map inside a PresenterFragment found by the tag
 * "rt-mvp-presenter", so later calls for the same activity get the same instance as long as that
 * fragment is found. invoke is the Function0 entry point the activity calls.
 */
package app.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the presenter in a tagged headless fragment so the same instance survives configuration
 * changes.
 */
public final class UpdatedTermsOfServicePresenterFactory extends Lambda implements Function0 {
    final FragmentActivity activity;

    @NotNull
    public final Object invoke() {
        final FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        Object fragment;

        // commit is asynchronous. A second call before it runs would not find the fragment and
        // would add another one.
        if ((fragment = supportFragmentManager.findFragmentByTag("rt-mvp-presenter")) == null) {
            fragment = new PresenterFragment();
            supportFragmentManager.beginTransaction()
                    .add((Fragment)fragment, "rt-mvp-presenter")
                    .commit();
        }

        // Another fragment already holding this tag is a setup error and fails loudly.
        if (!(fragment instanceof PresenterFragment)) {
            throw new RuntimeException("rt-mvp-presenter" + " is not a PresenterFragment");
        }
        PresenterFragment fragment1 = (PresenterFragment)fragment;
        // The map is keyed by class; null means no presenter is stored yet.
        final UpdatedTermsOfServicePresenter uMap = (UpdatedTermsOfServicePresenter)fragment1.presenters.get(UpdatedTermsOfServicePresenter.class);

        if (uMap != null) {
            return (Object)uMap;
        }

        // A new presenter gets its own interactor.
        final UpdatedTermsOfServicePresenter value = new UpdatedTermsOfServicePresenter(new UpdatedTermsOfServiceInteractor());
        // The key is the runtime class, which is the same class used for the lookup above, so the
        // next call finds this instance.
        fragment1.presenters.put(value.getClass(), value);
        return (Object)value;

    }

    public UpdatedTermsOfServicePresenterFactory(final FragmentActivity activity) {
        // Arity 0, matching Function0's invoke without arguments.
        super(0);
        this.activity = activity;
    }
}
