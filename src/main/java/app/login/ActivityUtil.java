/*
 * Helpers for relaunching the app and resolving its main activity class. restartApp starts
 * StartActivity through an intent. getMainActivityClass reads a class name from the application's
 * start config and loads it by reflection.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.appstart.StartActivity;

public final class ActivityUtil {

    @Deprecated
    public static void restartApp(@NonNull Context context, boolean withoutAnimation) {
        // NEW_TASK together with CLEAR_TASK clears the existing task, so StartActivity becomes its
        // root. NEW_TASK also lets a context that is not an activity start it.
        final Intent intent = new Intent(context, StartActivity.class);

        // noinspection InlinedApi
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (withoutAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    @Deprecated
    public static Class<? extends Activity> getMainActivityClass() {
        Class<? extends Activity> cls = null;
        // Requires the application instance to implement AppStartConfigProvider and the config's
        // intent to name an explicit component, whose class name is used.
        String clsStr = ((AppStartConfigProvider) RtApplication.getInstance()).getAppStartConfig()
                                                                              .createIntent()
                                                                              .getComponent()
                                                                              .getClassName();
        try {
            //noinspection unchecked
            cls = (Class<? extends Activity>) Class.forName(clsStr);
        } catch (ClassNotFoundException e) {
            Logger.getLogger("LoginCompatUtil")
                  .error(e, "ClassNotFoundException in getMainActivityClassName()");
        }
        // Stays null when the class cannot be found, after the error has been logged.
        return cls;
    }

}
