/*
 * Chooses the launch screen: StageChooseActivity until the shared settings record that a stage was
 * chosen, MainActivity after that, with the application instance as the intent's context.
 */
package app.login;

import android.content.Intent;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.activities.MainActivity;

public final class LaunchIntentProvider extends AppStartConfig {
    @Override
    public final Intent createIntent() {
        Class<?> cls;
        DradatroBaseApplication instance = DradatroBaseApplication.getInstance();
        // The shared settings are created on demand, as AppInitializer also does.
        if (MotionDetectorHolder.settings == null) {
            MotionDetectorHolder.settings = new AppSettings();
        }
        if (!MotionDetectorHolder.settings.stageChosen.get().booleanValue()) {
            cls = StageChooseActivity.class;
        } else {
            cls = MainActivity.class;
        }
        return new Intent(instance, cls);
    }
}
