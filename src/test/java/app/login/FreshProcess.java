package app.login;

import java.lang.reflect.Field;

/**
 * Test support: a test process runs many app starts, while the app keeps its training database,
 * session state and the home screen's voice check once per process; reset() drops them, as a new
 * process would start without them.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() throws Exception {
        Field database = TrainingDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((TrainingDatabase) database.get(null)).close();
        }
        database.set(null, null);
        Field sessionState = AppSessionState.class.getDeclaredField("instance");
        sessionState.setAccessible(true);
        sessionState.set(null, null);
        Field voiceChecked = MainFragment.class.getDeclaredField("hasCheckedVoice");
        voiceChecked.setAccessible(true);
        voiceChecked.setBoolean(null, false);
    }
}
