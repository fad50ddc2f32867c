/*
 * Runs FitnessAppVoiceFeedbackService with Robolectric's fake media player and records every clip
 * it plays, named after its asset. Setup creates the content provider and StartActivity, maps the
 * beep and every English clip by their offset in the resource apk, and makes each clip 50 ms long.
 * Tests post events from a worker thread and let the player and main looper run with awaitPlayed.
 * They then compare takePlayed with the expected clips; takePlayed also empties the list, so each
 * check sees only new clips.
 */
package com.dradatro.android.pushup.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.contentProvider.FitnessAppContentProvider;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.voicefeedback.event.VoiceFeedbackEvent;
import com.dradatro.android.voicefeedback.event.VoiceFeedbackNumberEvent;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FitnessAppVoiceFeedbackServiceTest {

    /**
     * The media info provider adds to this list on the player's thread while the test thread takes
     * from it, so both lock on the list.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Maps the start offset of each asset's descriptor to its clip name: the file name without
     * .mp3.
     */
    private final Map<Long, String> assetsByOffset = new HashMap<>();
    private ServiceController<FitnessAppVoiceFeedbackService> service;

    @Before
    public void startAppAndService() throws Exception {
        // Creates the content provider under this authority before the app starts.
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create("com.dradatro.android.situp.lite.contentProvider.SQLite");
        // Running the launcher once performs the app's start-up before the service is created.
        Robolectric.buildActivity(StartActivity.class).setup();
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        nameByOffset(assets, "audio/beep.mp3", "beep");
        for (String file : assets.list("audio/en1")) {
            nameByOffset(assets, "audio/en1/" + file, file.replace(".mp3", ""));
        }
        // Assets are played through a descriptor into the resource apk: its offset names the clip.
        DataSource.setFileDescriptorTransform((fd, offset) -> assetsByOffset.get(offset));
        // Each prepared source is recorded and reported as 50 ms long with no preparation delay,
        // so clips end quickly under the paused clock.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            synchronized (played) {
                played.add(dataSource);
            }
            return new ShadowMediaPlayer.MediaInfo(50, 0);
        });
        // Only create() runs; the tests reach the service by posting on EventBus.
        service = Robolectric.buildService(FitnessAppVoiceFeedbackService.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    @Test
    public void trainingEventsArePlayedInOrderAndNothingWhenMuted() throws Exception {
        // Seven events give nine clips. The to-go event speaks 12, pushUps and toGo1, the push
        // event speaks 3, and the crack event speaks finalBurst without its number.
        post(new GetReadyEvent(), new PushUpsToGoSpeakEvent(12), new PushSpeakEvent(3), new CrackSpeakEvent(5),
                new RestNowSpeakEvent(), new AwardEvent(), new TrainingCompletedEvent());
        List<DataSource> expected = clips("getReady", "12", "pushUps", "toGo1", "3", "finalBurst", "rest",
                "theAward", "trainingCompleted");
        awaitPlayed(expected.size());
        assertEquals(expected, takePlayed());

        // The beep plays alone, after the earlier clips have ended.
        post(new PushButtonEvent());
        awaitPlayed(1);
        assertEquals(clips("beep"), takePlayed());

        // With voice feedback off, awaitPlayed(1) waits its full time and the list must still be
        // empty.
        VoiceFeedbackSettings.get().enabled.set(false);
        post(new GetReadyEvent(), new PushSpeakEvent(7));
        awaitPlayed(1);
        assertTrue(takePlayed().isEmpty());
    }

    @Test
    public void promptsAndNumbersPlayOnRequestAndDemosEvenWhenMuted() throws Exception {
        post(new VoiceFeedbackNumberEvent(25));
        awaitPlayed(1);
        post(new VoiceFeedbackEvent("record", true));
        // The count runs from the last takePlayed, so 2 waits for the second clip.
        awaitPlayed(2);
        assertEquals(clips("25", "record"), takePlayed());

        VoiceFeedbackSettings.get().enabled.set(false);
        VoiceFeedbackEvent demo = new VoiceFeedbackEvent("getReady");
        demo.setDemo(true);
        // When muted, the plain rest event is dropped and only the demo plays.
        post(new VoiceFeedbackEvent("rest"), demo);
        awaitPlayed(2);
        assertEquals(clips("getReady"), takePlayed());
    }

    @Test
    @Config(qualifiers = "ja")
    public void aJapaneseDeviceWithNoJapanesePackIsCoachedInEnglish() throws Exception {
        // The device locale is Japanese, yet the number still plays the English clip 25.
        post(new VoiceFeedbackNumberEvent(25));
        awaitPlayed(1);
        assertEquals(clips("25"), takePlayed());
    }

    /**
     * Posts from a background thread, so the service's background handlers run before it returns.
     */
    private void post(Object... events) throws InterruptedException {
        // join makes post return only after the worker thread has delivered every event.
        Thread poster = new Thread(() -> {
            for (Object event : events) {
                EventBus.getDefault().post(event);
            }
        });
        poster.start();
        poster.join();
    }

    private void nameByOffset(AssetManager assets, String asset, String clip) throws IOException {
        // Not closed: closing a descriptor needs reflection that Java 17 refuses here.
        AssetFileDescriptor afd = assets.openFd(asset);
        assetsByOffset.put(afd.getStartOffset(), clip);
    }

    /**
     * Lets the player thread and the main looper run until count clips were played (or 4 s), and
     * once more so the last clip has ended (while a clip plays, a beep is skipped).
     */
    private void awaitPlayed(int count) {
        // At most 200 rounds of settle, about 4 s of real sleep.
        for (int i = 0; i < 200 && played.size() < count; i++) {
            settle();
        }
        settle();
    }

    private void settle() {
        try {
            // Gives the player thread 20 ms of real time, then advances the paused main looper by
            // 100 ms of clock time. That runs timed callbacks such as the end of a 50 ms clip.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt status instead of losing it.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static List<DataSource> clips(String... names) {
        List<DataSource> result = new ArrayList<>();
        for (String name : names) {
            // A DataSource made from the name equals one whose descriptor the transform turned
            // into that name, so lists compare by clip name.
            result.add(DataSource.toDataSource(name));
        }
        return result;
    }

    private List<DataSource> takePlayed() {
        synchronized (played) {
            // Copies and clears under the lock, so a clip recorded meanwhile goes into the next
            // take.
            List<DataSource> result = new ArrayList<>(played);
            played.clear();
            return result;
        }
    }
}
