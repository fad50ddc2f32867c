/*
 * Checks the two ways the training data is exposed to other apps. The first is a bound service
 * that answers a message with the bytes of the database file. The second is an exported content
 * provider queried by its authority. Both tests start the app on its main screen first, so the
 * database exists.
 */
package app.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.service.DatabaseShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: another app binds DatabaseShareService and asks for the training database; the answer
 * carries the database file's bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseShareTest {

    @Test
    public void boundClientGetsTheTrainingDatabaseBytes() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        // Closing the database first means the file is complete when it is read.
        TrainingDatabase.getInstance(main).close();
        byte[] expected = Files.readAllBytes(main.getDatabasePath("dradatroPushUp").toPath());

        // Wrapping the binder from onBind in a Messenger is how a client in another app talks to
        // the service.
        Messenger service = new Messenger(Robolectric.setupService(DatabaseShareService.class).onBind(null));
        final List<Message> replies = new ArrayList<>();
        Message request = Message.obtain(null, 1);
        // The service answers to replyTo, so this handler on the main looper collects its replies.
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });
        service.send(request);
        // Runs the request and the reply posted to the main looper before the replies are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        // The reply's data bundle carries the file under "dataBytes", equal byte for byte.
        assertArrayEquals(expected, replies.get(0).getData().getByteArray("dataBytes"));
    }

    /** Job 9: another app finds the training-data provider exported and queries it by its authority. */
    @Test
    public void otherAppsQueryTheExportedTrainingDataProvider() throws Exception {
        MainActivity main = SocialTestSupport.startAppOnMainScreen();
        String authority = "com.dradatro.android.situp.lite.contentProvider.SQLite";
        // resolveContentProvider finds the provider by its authority in the app's manifest, and
        // exported is what lets other apps reach it.
        ProviderInfo provider = main.getPackageManager().resolveContentProvider(authority, 0);
        assertTrue(provider.exported);

        // Any non-null cursor for the voiceFeedback path shows the provider answers queries there.
        Cursor cursor = main.getContentResolver().query(Uri.parse("content://" + authority + "/voiceFeedback"), null, null, null, null);
        assertNotNull(cursor);
        cursor.close();
    }
}
