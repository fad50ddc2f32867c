/*
 * Checks that creating the application, which Robolectric's runner does before the test, leaves
 * the advertising id as the webservice's device token: the test polls the token until it appears,
 * then compares it with the id the advertising client reports for the same application.
 */
package app.login;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.webservice.Webservice;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * At the app's start the advertising id becomes the device token sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

    @Test
    public void appStartUsesAdvertisingIdAsDeviceToken() throws Exception {
        // The id is looked up on its own thread, started by the app's start.
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 s. If the token never appears, the loop ends and the
        // assertion fails on null instead of hanging.
        while (Webservice.getDeviceToken() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        assertEquals(advertisingId, Webservice.getDeviceToken());
    }
}
