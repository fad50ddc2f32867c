/*
 * Drives the avatar flow through real activities, with native graphics so bitmaps are really
 * encoded and decoded, against a server started once for the whole class. Helpers write a
 * solid-colour JPEG with an optional EXIF orientation, answer the picker's chooser with it, and
 * open the crop screen (IntentUtils) and wait until it has loaded or given up. Each test then
 * checks its result by decoding either what the server serves at the user's avatar address or what
 * the crop screen wrote to its output file.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.dradatro.android.webservice.CallResult;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The avatar: picked on the registration form, cropped to a square, uploaded after sign-up and
 * shown on the records screen, where a tap takes a new one; the crop screen's decode and crop
 * rules; the picker's size check and a denied camera permission.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    /**
     * A single server serves all tests of the class, so users and uploads from one test stay on it
     * for the next.
     */
    @ClassRule
    public static final StandInServerRule server = new StandInServerRule();

    /** A JPEG photo of the given size (and EXIF orientation, 0 for none), as a file uri. */
    private static Uri writePhoto(int width, int height, int exifOrientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // The file name carries only the size, so a later photo of the same size overwrites an
        // earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after compressing, in place in the same file, because
        // Bitmap.compress writes no EXIF orientation.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return Uri.fromFile(file);
    }

    /** Taps the form's avatar and answers the picker with the photo; returns what started next. */
    private static ShadowActivity.IntentForResult pick(RegistrationActivity form, Uri photo) {
        // The tap must open a chooser. Answering it with the photo makes the form either start the
        // crop screen or refuse the photo and start nothing, so the returned value may be null.
        form.findViewById(R.id.registration_avatar).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return shadowOf(form).getNextStartedActivityForResult();
    }

    private static IntentUtils openCropScreen(Intent cropIntent) throws Exception {
        IntentUtils crop = Robolectric.buildActivity(IntentUtils.class, cropIntent).setup().get();
        // Waits until the image is loaded or the screen is closing, which covers both a successful
        // load and a refusal.
        SocialTestSupport.waitFor(() -> crop.imageLoaded || crop.isFinishing());
        return crop;
    }

    private static Bitmap decode(InputStream in) throws Exception {
        // The resource block closes the stream, whether it comes from a file or from the server,
        // even when decoding returns null.
        try (InputStream stream = in) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    @Test
    public void registerWithPickedPhotoUploadsAndShowsTheAvatar() throws Exception {
        LoginActivity login = LoginScreenTest.openLoginFromDrawer();
        ShadowActivity shadowLogin = shadowOf(login);
        // Sign-up first starts another activity for result. Answering it with OK makes the login
        // screen start the registration form next.
        login.binding.loginButtons.signupButton.performClick();
        shadowLogin.receiveResult(shadowLogin.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent registration = shadowLogin.getNextStartedActivityForResult().intent;
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();

        // A 400 x 400 photo from the gallery opens the crop screen; its default square is accepted.
        ShadowActivity.IntentForResult cropScreen = pick(form, writePhoto(400, 400, 0));
        // 400 pixels a side passes the 300-pixel minimum, so the crop screen is started and no
        // toast is shown.
        assertEquals(IntentUtils.class.getName(), cropScreen.intent.getComponent().getClassName());
        IntentUtils crop = openCropScreen(cropScreen.intent);
        shadowOf(crop).clickMenuItem(R.id.photo_picker_crop_done);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Passing the crop screen's result intent back to the form is what makes the form keep the
        // cropped file for the upload after sign-up.
        shadowOf(form).receiveResult(cropScreen.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        ((EditText) form.findViewById(R.id.registration_first_name)).setText("Pia");
        ((EditText) form.findViewById(R.id.registration_last_name)).setText("Kern");
        ((EditText) form.findViewById(R.id.registration_email)).setText("pia@example.org");
        ((EditText) form.findViewById(R.id.registration_password)).setText("secret1");
        form.findViewById(R.id.registration_submit).performClick();
        // Submitting finishes the form. The avatar address reaches the session only later, so it
        // is waited for separately below.
        SocialTestSupport.waitFor(form::isFinishing);

        // The server keeps the cropped square (3/4 of the photo's side) and the session its address.
        UserSession session = UserSession.getInstance();
        // Built from the user id the session received at sign-up.
        String avatarUrl = server.get().getBaseUrl() + "/users/" + session.userId.get() + "/avatar";
        SocialTestSupport.waitFor(() -> avatarUrl.equals(session.avatarUrl.get()));
        Bitmap uploaded = decode(new URL(avatarUrl).openStream());
        // The default crop is 3/4 of the short side: 400 × 3/4 = 300.
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());

        // The records screen shows it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GamificationFragment records = GamificationFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        // Waits until Glide has put the loaded avatar into the view.
        SocialTestSupport.waitFor(() -> records.avatarView.getDrawable() instanceof GlideDrawable);

        // Tapping it there takes a new photo (500 x 500 from the gallery), which is uploaded at once.
        records.avatarView.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The photo picked here goes up without a crop screen. Until the upload lands, the server
        // still serves the 300-pixel image, so the test keeps decoding until it sees the full
        // 500-pixel width.
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(writePhoto(500, 500, 0)));
        SocialTestSupport.waitFor(() -> {
            Bitmap served = decode(new URL(avatarUrl).openStream());
            return served != null && served.getWidth() == 500;
        });
    }

    @Test
    public void cameraThatSavesNoPhotoKeepsTheAvatar() throws Exception {
        SocialTestSupport.startAppOnMainScreen();
        // Returns the new user's id, which builds the avatar address below.
        long userId = SocialTestSupport.logIn("ida@example.org", "AT");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GamificationFragment records = GamificationFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        String avatarUrl = server.get().getBaseUrl() + "/users/" + userId + "/avatar";

        // A 500 x 500 photo from the gallery becomes the avatar.
        records.avatarView.performClick();
        // The chooser is answered directly, without checking its action as the registration test
        // does.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(writePhoto(500, 500, 0)));
        SocialTestSupport.waitFor(() -> avatarUrl.equals(UserSession.getInstance().avatarUrl.get()));

        // The camera answers OK but leaves its photo file empty; a later request finds the avatar kept.
        records.avatarView.performClick();
        // With null data the result carries no gallery uri, and the test expects that to leave the
        // server's avatar unchanged.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        CallResult call = new CallResult();
        Webservice.fetchMe(CallResult.json(new MeRequest(), MeResponse.class), call);
        // await blocks until the profile call has completed, so the avatar is read back only after
        // one more full round trip to the server.
        call.await();
        Bitmap served = decode(new URL(avatarUrl).openStream());
        assertNotNull(served);
        // Still the 500-pixel gallery photo, not replaced by the empty camera result.
        assertEquals(500, served.getWidth());
    }

    /**
     * An xxhdpi screen of 360 × 640 dp is 1080 × 1920 pixels, the bound the decoded preview is
     * checked against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cropScreenTurnsRotatedPhotosUprightCropsInSourcePixelsAndRefusesSmallOnes() throws Exception {
        // The form only supplies a context and a cache directory for building crop intents.
        Activity host = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        File output = new File(host.getCacheDir(), "cropped.jpg");

        // Stored 2400 x 1600, EXIF "rotate 90": shown upright, decoded smaller than the 1080 x 1920 screen.
        IntentUtils crop = openCropScreen(IntentUtils.createCropIntent(host, writePhoto(2400, 1600, ExifInterface.ORIENTATION_ROTATE_90), Uri.fromFile(output)));
        assertTrue(crop.imageLoaded);
        Drawable shown = crop.cropView.getDrawable();
        assertTrue(shown.getIntrinsicWidth() <= 1080);
        // A 90-degree rotation swaps the sides, so the upright preview is taller than it is wide.
        assertTrue(shown.getIntrinsicHeight() > shown.getIntrinsicWidth());
        // The source size is given in upright original pixels (1600 wide, 2400 high), independent
        // of the downscaled preview.
        assertEquals(1600, crop.cropView.sourceWidth);
        assertEquals(2400, crop.cropView.sourceHeight);
        shadowOf(crop).clickMenuItem(R.id.photo_picker_crop_done);
        // The result hands back, under "photoPath", the same output uri that was passed to
        // createCropIntent.
        assertEquals(Uri.fromFile(output), shadowOf(crop).getResultIntent().getParcelableExtra("photoPath"));
        Bitmap cropped = decode(new java.io.FileInputStream(output));
        // 3/4 of the short side in source pixels, less a pixel of rounding at most, and square
        assertEquals(1200, cropped.getWidth(), 1);
        assertEquals(cropped.getWidth(), cropped.getHeight());

        // Under 300 pixels a side: the screen says so and closes.
        IntentUtils small = openCropScreen(IntentUtils.createCropIntent(host, writePhoto(299, 600, 0), Uri.fromFile(output)));
        // The width of 299 is one below the limit while the height of 600 would pass, so one short
        // side is enough for a refusal.
        assertFalse(small.imageLoaded);
        assertTrue(small.isFinishing());
        assertEquals(host.getString(R.string.photo_picker_error_image_load), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallPhotoIsRefusedAndDeniedCameraPermissionStartsNothing() throws Exception {
        // A form built without an intent is enough to drive the picker and the permission paths.
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        // A picked photo under 300 x 300 is refused before the crop screen.
        assertNull(pick(form, writePhoto(200, 200, 0)));
        // The null above means no crop screen was started; the refusal shows only as this toast.
        assertEquals(form.getString(R.string.photo_picker_error_image_too_small), ShadowToast.getTextOfLatestToast());

        // An app that declares the camera permission asks for it first; denied, nothing is started.
        shadowOf(form.getPackageManager()).getInternalMutablePackageInfo(form.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.CAMERA};
        // Once the package lists CAMERA as requested, the tap asks for the permission instead of
        // opening the chooser.
        form.findViewById(R.id.registration_avatar).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action.
        // Taking it off the queue here means the check after the denial sees only what the denial
        // itself started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(form).getNextStartedActivityForResult().intent.getAction());
        // Delivers the denial the way the system would, reusing the request's code so the form can
        // match it to its request.
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }
}
