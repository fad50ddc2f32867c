/*
 * Follows a logged-in user's profile through the "me" fetch, a user data upload, and an avatar
 * upload against the class's server. fetchMe turns the callback of UserHelper.fetchUserData into a
 * blocking call. The test then clears the local first name and avatar URL, so the values seen
 * after the second fetch can only have come back from the server.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The profile after a login: "me" fills the session and the drawer header, server abilities are
 * kept, and changed user data and an avatar uploaded to the server come back with the next "me".
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * One server for the class keeps the uploaded data and avatar between requests.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /**
     * The callback runs asynchronously, so the result goes through a one-element array and the
     * latch; the main looper is then idled so UI updates the fetch posted, such as the drawer
     * header, are applied.
     */
    private static boolean fetchMe(MainActivity main) throws Exception {
        final boolean[] result = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        new UserHelper().fetchUserData(main, success -> {
            result[0] = success;
            done.countDown();
        });
        // Fails the test if the callback does not arrive within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void meFillsTheDrawerHeaderAndUploadedDataReachesTheServer() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        SocialTestSupport.logIn("ida@example.org", "AT");
        Abilities.getInstance().addAbilities(new HashMap<>(Collections.singletonMap("noAds", true)));

        assertTrue(fetchMe(main));
        UserSession session = UserSession.getInstance();
        assertEquals("ida@example.org", session.email.get());
        assertEquals("AT", session.countryCode.get());
        assertEquals("ida", main.drawerView.firstNameText.getText().toString());
        assertTrue(Abilities.getInstance().abilities.contains("noAds"));

        // Changes the first name locally, then uploads it; the callback reports whether the server
        // accepted it.
        session.firstName.set("Ida");
        final boolean[] uploaded = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        UserHelper.uploadUserDataInternal(success -> {
            uploaded[0] = success;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(uploaded[0]);

        File photo = new File(main.getCacheDir(), "me.jpg");
        // A four-byte file is enough as the avatar's contents here.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        final CountDownLatch avatarDone = new CountDownLatch(1);
        // The latch is released whatever the outcome; the upload is checked through the avatar URL
        // that the later fetch returns.
        UserHelper.uploadAvatar(main, photo, success -> avatarDone.countDown());
        assertTrue(avatarDone.await(20, TimeUnit.SECONDS));

        // Blanks both values so the assertions below can only pass with what the server returned.
        session.firstName.set("");
        session.avatarUrl.set("");
        assertTrue(fetchMe(main));
        assertEquals("Ida", main.drawerView.firstNameText.getText().toString());
        // The expected URL is the server's base URL plus "/users/", the user id and "/avatar".
        assertEquals(server.get().getBaseUrl() + "/users/" + session.userId.get() + "/avatar", session.avatarUrl.get());
    }
}
