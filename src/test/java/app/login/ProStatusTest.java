/*
 * Checks how the configuration derives pro and no-ads status from the shared Abilities instance in
 * the lite build. Abilities are cleared first, then "noAds" and later "pro" are added, and after
 * each step isPro and isNoAdsFeatureAvailable are read again. The instance is cleared again at the
 * end.
 */
package app.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.common.ProjectConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * Job 5's rules: the lite build is not pro, a "noAds" ability removes ads without making it pro,
 * and only the account's "pro" ability makes it pro.
 */
@RunWith(RobolectricTestRunner.class)
public class ProStatusTest {

    @Test
    public void proAndNoAdsFollowTheBuildAndTheAccountsAbilities() throws Exception {
        // The app is started first so ProjectConfiguration.getInstance holds the app's
        // FacConfiguration.
        SocialTestSupport.startAppOnMainScreen();
        FacConfiguration configuration = (FacConfiguration) ProjectConfiguration.getInstance();
        // Abilities is a shared instance, so it is emptied before the checks that rely on no
        // abilities.
        Abilities.getInstance().abilities.clear();
        assertFalse(configuration.isPro());
        assertFalse(configuration.isNoAdsFeatureAvailable());

        HashMap<String, Boolean> noAds = new HashMap<String, Boolean>();
        noAds.put("noAds", true);
        // The "noAds" ability turns on no-ads but still not pro.
        Abilities.getInstance().addAbilities(noAds);
        assertFalse(configuration.isPro());
        assertTrue(configuration.isNoAdsFeatureAvailable());

        HashMap<String, Boolean> pro = new HashMap<String, Boolean>();
        pro.put("pro", true);
        // Only the "pro" ability makes isPro true.
        Abilities.getInstance().addAbilities(pro);
        assertTrue(configuration.isPro());
        // Leaves the shared Abilities instance empty again.
        Abilities.getInstance().abilities.clear();
    }
}
