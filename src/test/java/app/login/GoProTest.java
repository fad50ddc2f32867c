/*
 * Opens the Go Pro page over the main screen and checks that its download button starts an
 * ACTION_VIEW intent for the pro app's page, built on ServerConfig.getBaseUrl with campaign query
 * parameters.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: the Go Pro screen's download button opens the pro app's link in the market.
 */
@RunWith(RobolectricTestRunner.class)
public class GoProTest {

    @Test
    public void downloadButtonOpensTheProAppLink() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GoProFragment.newInstance()).commitNow();
        assertEquals("FULL TRAINING PLAN", ((TextView) main.findViewById(R.id.fragment_go_pro_title_1)).getText().toString());

        // Robolectric only records the intent of a started activity; getNextStartedActivity takes
        // it off the shadow's queue for the checks.
        main.findViewById(R.id.fragment_go_pro_download).performClick();

        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The expected address is built on ServerConfig.getBaseUrl, so it follows whatever base
        // the test setup configures.
        assertEquals(ServerConfig.getBaseUrl() + "/apps/android/pushups/pro?utm_source=pushups.lite&utm_medium=android&utm_campaign=gopro&utm_content=gopro_page",
                market.getDataString());
    }
}
