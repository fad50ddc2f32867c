package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.pushup.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.locks.LockSupport;

/**
 * The login screen as a logged-out user opens it from the drawer header: background video, the
 * start buttons, and the e-mail form revealed, hidden with back and revealed again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Leaves the login screen that the start opens for a logged-out user with "remind me later";
     * returns the screen the start opens then.
     */
    public static Intent remindMeLater(Activity start) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Intent loginIntent = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = open(loginIntent);
        login.binding.loginButtons.rememberMeButton.performClick();
        assertTrue(login.isFinishing());
        shadowOf(start).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return shadowOf(start).getNextStartedActivity();
    }

    /** Starts the app as a new user, picks the first stage and opens login from the drawer header. */
    static LoginActivity openLoginFromDrawer() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StageChooseActivity chooser = Robolectric.buildActivity(StageChooseActivity.class,
                remindMeLater(start)).setup().get();
        ListView stages = chooser.findViewById(R.id.activity_stage_choose_list);
        stages.performItemClick(stages.getAdapter().getView(0, null, stages), 0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();

        // The header's click handler (the header's own click listener is set once MainActivity
        // binds its drawer with setupDrawer).
        main.onAvatarClick(main.findViewById(R.id.activity_material_drawer_header));
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        return open(loginIntent);
    }

    /**
     * Starts the login screen and waits for its presenter, which a loader hands over from a
     * background thread; until then its buttons do nothing.
     */
    static LoginActivity open(Intent loginIntent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        for (int i = 0; i < 1000 && login.presenter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void drawerHeaderOpensLoginWithItsRevealAndVideo() {
        LoginActivity login = openLoginFromDrawer();
        ActivityLoginBinding binding = login.binding;
        assertEquals(View.VISIBLE, binding.videoView.getVisibility());
        assertTrue(binding.videoView.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, binding.loginButtons.loginButton.getVisibility());
        assertEquals("Your training, saved", binding.titleText.getText().toString());

        binding.loginButtons.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, binding.loginFormContainer.getVisibility());
        assertEquals(1f, binding.contentView.getAlpha(), 0f);
        assertNotNull(login.loginFragment.binding);

        // Back hides the form; opening it again shows it again.
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, binding.contentView.getVisibility());
        binding.loginButtons.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, binding.contentView.getVisibility());
        assertEquals(1f, binding.loginFormContainer.getAlpha(), 0f);
    }
}
