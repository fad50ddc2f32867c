/*
 * Exercises ApptimizeUtil.initialize against the Apptimize class's static appKey and
 * userAttributes map. Each test first fills UserSession and ExperimentPrefs, then reads back what
 * initialize handed over. Because userAttributes is static and shared by every test, it is cleared
 * before each one.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.apptimize.Apptimize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * A/B-test set-up: the user attributes handed to Apptimize and the enrolled experiments stored
 * once Apptimize has processed them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApptimizeTest {

    @Before
    public void clearAttributes() {
        // The map outlives a test, so without this one test's attributes could satisfy another
        // test's assertions.
        Apptimize.userAttributes.clear();
    }

    @Test
    public void theAppStartSetsApptimizeUp() {
        // Holds after application creation alone, with no explicit initialize call in this test.
        assertEquals("standin-apptimize", Apptimize.appKey);
    }

    @Test
    public void loggedInUserIsDescribedByProfileAndNoEnrolledTestClearsTheStoredExperiments() {
        UserSession session = UserSession.getInstance();
        session.loggedIn.set(true);
        session.gender.set("F");
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        // Going thirty years and one day back puts the birthday safely in the past, so the age
        // comes out as 30 and not 29 on whatever day the test runs.
        birth.add(Calendar.DAY_OF_YEAR, -1);
        session.birthdate.set(birth.getTimeInMillis());
        session.facebookState.set(2);
        // A stored experiment name that initialize is expected to remove, because no enrolled test
        // is reported.
        ExperimentPrefs.experimentNames.set("onboarding.B");

        new ApptimizeUtil().initialize(RuntimeEnvironment.getApplication());

        assertEquals("female", Apptimize.userAttributes.get("gender"));
        assertEquals("30", Apptimize.userAttributes.get("age"));
        assertEquals("logged_in", Apptimize.userAttributes.get("status"));
        assertEquals("true", Apptimize.userAttributes.get("facebookconnected"));
        assertEquals("standin-apptimize", Apptimize.appKey);
        assertNull(ExperimentPrefs.experimentNames.get());
    }

    @Test
    public void loggedOutUserIsUnknownAndInitializingTwiceSetsAttributesOnce() {
        ApptimizeUtil util = new ApptimizeUtil();
        util.initialize(RuntimeEnvironment.getApplication());
        assertEquals("unknown", Apptimize.userAttributes.get("gender"));
        assertEquals("unknown", Apptimize.userAttributes.get("age"));
        assertEquals("logged_out", Apptimize.userAttributes.get("status"));
        assertEquals("false", Apptimize.userAttributes.get("facebookconnected"));

        // Cleared by hand so that anything the second call sets would show up. The second
        // initialize on the same instance adds nothing, so the size stays 0.
        Apptimize.userAttributes.clear();
        util.initialize(RuntimeEnvironment.getApplication());
        assertEquals(0, Apptimize.userAttributes.size());
    }
}
