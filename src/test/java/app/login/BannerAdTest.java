/*
 * Drives the banner loaders with AsyncTask work run inline and the main looper idled, then
 * inspects the ad container. One test checks that a refused first unit leads to the second one
 * being loaded and shown. The other test replaces the provider map and sets the network country,
 * then checks which provider received the loader as its callback.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner waterfall: a provider that fails hands over to the next one, and the providers of the
 * network's country come before the "*" list.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private Activity activity;
    private FrameLayout adSpace;

    @Before
    public void setUp() {
        // Runs any AsyncTask work the loaders start synchronously on the test thread, so it is
        // done before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adSpace = new FrameLayout(activity);
        // The container becomes the content view, so the banner is added to a view in a live
        // activity.
        activity.setContentView(adSpace);
    }

    @Test
    public void failingProviderFallsThroughToNext() {
        // The first unit has no id, so its request is refused; the second one fills.
        BannerAdLoader loader = new BannerAdLoader(adSpace, activity,
                new BannerAdLoader.AdConfig(""), new BannerAdLoader.AdConfig("ca-app-pub-3940256099942544/6300978111"));
        // Both tests use the same order: loadAsync, then loadFromCountry, then idling the main
        // looper so work posted to it, such as ad callbacks, runs before the assertions.
        loader.loadAsync();
        loader.loadFromCountry();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = (ViewGroup) adSpace.getChildAt(0);
        // Exactly one child means the refused unit left nothing behind; "Test Ad" is the text of
        // the filled banner's first child.
        assertEquals(1, adSpace.getChildCount());
        assertEquals("Test Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void countryProvidersComeBeforeTheDefaultList() {
        // The country code is set in lower case to match the map key "at".
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("at");
        final AdProvider austria = new EmptyAdProvider("at");
        final AdProvider anyCountry = new EmptyAdProvider("*");
        // Overriding buildProviderMap swaps the real providers for two that fill nothing, keyed by
        // country code.
        AdWaterfallLoader loader = new AdWaterfallLoader(adSpace, activity) {
            @Override
            public Map<String, List<AdProvider>> buildProviderMap() {
                Map<String, List<AdProvider>> providers = new HashMap<>();
                providers.put("at", Collections.singletonList(austria));
                providers.put("*", Arrays.asList(anyCountry));
                return providers;
            }
        };
        loader.loadAsync();
        loader.loadFromCountry();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the country provider was asked: it holds the loader as its callback, while the "*"
        // provider holds none.
        assertSame(loader, austria.callback);
        assertNull(anyCountry.callback);
    }
}
