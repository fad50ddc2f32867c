/*
 * Checks install attribution from the referrer broadcast through to the login request. A referrer
 * sent to the app's own package is parsed into the InstallReferrerPrefs UTM fields, and one that
 * arrives while the sharing service reports the app in the foreground is ignored. The stored
 * referrer must then appear as the acquisition source in a serialized login request. The last test
 * posts sticky events directly and checks that AcquisitionSource joins them with an ampersand and
 * gives the same string when called again.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.InstallReferrerPrefs;

/**
 * The install referrer broadcast stores the UTM fields; the acquisition source for login requests
 * is built from the attribution events.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {

    private static void sendReferrer(String referrer) {
        // setPackage limits the broadcast to this app's receivers; the raw query-style referrer
        // travels in the "referrer" extra.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", referrer);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcast delivery is queued on the paused main looper; without idle() the receiver
        // would not have run when the assertions read the prefs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerStoresUtmFieldsAndMarksMissingOnesNotSet() {
        // utm_campaign has no value after it, so it is stored as not_set, just like the content
        // and term fields that are absent.
        sendReferrer("utm_source=google-play&utm_medium=organic&utm_campaign");

        assertEquals("google-play", InstallReferrerPrefs.utmSource.get());
        assertEquals("organic", InstallReferrerPrefs.utmMedium.get());
        assertEquals("not_set", InstallReferrerPrefs.utmCampaign.get());
        assertEquals("not_set", InstallReferrerPrefs.utmContent.get());
        assertEquals("not_set", InstallReferrerPrefs.utmTerm.get());
        assertNotNull(InstallReferrerPrefs.installTimestamp.get());
    }

    @Test
    public void referrerArrivingWhileTheAppIsInForegroundIsNotStored() {
        // A fresh SharingPreferences goes into the registry so the foreground flag starts from a
        // known state before it is set to true.
        ServiceRegistry.sharingService = new SharingPreferences();
        ServiceRegistry.sharingService.appInForeground.set(true);

        sendReferrer("utm_source=google-play");

        assertNull(InstallReferrerPrefs.utmSource.get());
    }

    @Test
    public void receivedReferrerIsTheNextDocomoLoginsAcquisitionSource() {
        sendReferrer("utm_source=google-play&utm_medium=organic");

        // The request is turned into JSON with Gson and the source is read from the nested "me"
        // object, so the test checks the body that is sent and not a getter.
        Object request = new DocomoLoginRequest("d-1", "pw", "AT", true, null, null, null).getRequest();
        assertEquals("utm_source=google-play&utm_medium=organic",
                new Gson().toJsonTree(request).getAsJsonObject().getAsJsonObject("me").get("acquisitionSource").getAsString());
    }

    @Test
    public void acquisitionSourceJoinsUtmAndAttributionDataOnce() {
        EventBus.getDefault().postSticky(new UtmParametersEvent("utm_source=a"));
        EventBus.getDefault().postSticky(new AttributionChangedEvent("adjust_network=b"));

        // The second call must return the same string as the first, so the two sticky events are
        // not appended again on each call.
        assertEquals("utm_source=a&adjust_network=b", AcquisitionSource.getAcquisitionSource());
        assertEquals("utm_source=a&adjust_network=b", AcquisitionSource.getAcquisitionSource());
    }
}
