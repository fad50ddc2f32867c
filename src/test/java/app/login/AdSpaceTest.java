/*
 * Checks the main screen's ad space under Robolectric, starting the main activity as a new user
 * through HomeScreenTest. With no abilities the space shows a banner whose first child reads "Test
 * Ad"; with the noAds ability it is gone and empty.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.HashMap;

/**
 * The banner in the main screen's ad space: shown to a new user, hidden for a user with the
 * no-ads ability.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSpaceTest {

    @Before
    public void setUp() throws Exception {
        // Resets to fresh process state and an empty ability set, so an ability left by one test
        // cannot hide ads in the next.
        FreshProcess.reset();
        Abilities.getInstance().abilities.clear();
        // AsyncTasks then run inline on the calling thread instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        Abilities.getInstance().abilities.clear();
    }

    @Test
    public void mainScreenShowsBannerInAdSpace() {
        MainActivity main = HomeScreenTest.startAsNewUser();
        // Runs what startup posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup adSpace = main.findViewById(R.id.ad_space);
        assertEquals(View.VISIBLE, adSpace.getVisibility());
        ViewGroup banner = (ViewGroup) adSpace.getChildAt(0);
        assertEquals("Test Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void noAdsAbilityHidesAdSpace() {
        // Added before the activity starts, so it is already present when the screen is built.
        Abilities.getInstance().addAbilities(new HashMap<>(Collections.singletonMap("noAds", true)));
        MainActivity main = HomeScreenTest.startAsNewUser();

        ViewGroup adSpace = main.findViewById(R.id.ad_space);
        assertEquals(View.GONE, adSpace.getVisibility());
        assertEquals(0, adSpace.getChildCount());
    }
}
