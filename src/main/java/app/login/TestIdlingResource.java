/*
 * Espresso idling resource that delegates its name, idle state and idle-transition callback to a
 * CountingIdlingResource created with debug counting on. Tests mark work as busy or idle through
 * the public countingResource field, whose increments and decrements must come in pairs for the
 * resource to report idle.
 */
package app.login;

import android.support.test.espresso.IdlingResource;
import android.support.test.espresso.idling.CountingIdlingResource;

public final class TestIdlingResource implements IdlingResource {
    public TestIdlingResource(String resourceName) {
        CountingIdlingResource resource = new CountingIdlingResource(resourceName, true);
        this.countingResource = resource;
    }

    public CountingIdlingResource countingResource;

    @Override
    public String getName() {
        return countingResource.getName();
    }

    @Override
    public boolean isIdleNow() {
        return countingResource.isIdleNow();
    }

    @Override
    public void registerIdleTransitionCallback(IdlingResource.ResourceCallback callback) {
        countingResource.registerIdleTransitionCallback(callback);
    }
}
