package app.login;

import android.support.test.espresso.IdlingResource;
import android.support.test.espresso.idling.CountingIdlingResource;

public final class TestIdlingResource implements IdlingResource {
    public TestIdlingResource(String resourceName) {
        // Passing true turns on debug logging of counter changes in CountingIdlingResource.
        CountingIdlingResource resource = new CountingIdlingResource(resourceName, true);
        this.countingResource = resource;
    }

    public CountingIdlingResource countingResource;
}
