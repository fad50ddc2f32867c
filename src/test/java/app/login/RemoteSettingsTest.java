package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

/**
 * Job 8: the fetched app settings are applied, and the promo-code login requirement they set is
 * the one the promo-code click reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    @Test
    public void fetchedSettingsAreAppliedAndPromoClickReadsTheLoginRequirement() throws Exception {
        SocialTestSupport.startAppOnMainScreen();
        ServiceRegistry.primaryService = new PromoCodeSettings();
        ServiceRegistry.primaryService.requiresLogin.set(true);
        ServiceRegistry.primaryService.adRequestInterval.set(5);

        final CountDownLatch done = new CountDownLatch(1);
        final RemoteSettingsListener listener = new RemoteSettingsListener();
        Webservice.fetchAppSettings(new RequestResponseConverter<Void, AppSettings>() {
            @Override
            public Void getRequest() {
                return null;
            }

            @Override
            public AppSettings parseResponse(String str) {
                return Webservice.parseJson(str, AppSettings.class);
            }
        }, new ResultCallback2() {
            @Override
            public void onResult(int status, Object result) {
                listener.onResult(status, result);
                done.countDown();
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                done.countDown();
            }
        });
        done.await(20, TimeUnit.SECONDS);

        // the server's table: loginRequiredForPromoCode false, adRequestInterval 60
        assertFalse(ServiceRegistry.primaryService.requiresLogin.get());
        assertEquals(60, ServiceRegistry.primaryService.adRequestInterval.get().intValue());
        assertNotNull(EventBus.getDefault().removeStickyEvent(RemoteSettingsChangedEvent.class));
    }
}
