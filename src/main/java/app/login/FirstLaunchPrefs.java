/*
 * Loads three first-launch flags from a private SharedPreferences file when constructed; each flag
 * reads as true when its key has never been stored.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

public final class FirstLaunchPrefs {

    /**
     * Starts as null and is not assigned in this class.
     */
    public static FirstLaunchPrefs instance = null;

    public SharedPreferences preferences;
    private boolean firstAppLaunch;

    public boolean showInstructionDialog;
    public boolean showUsageDialog;

    public FirstLaunchPrefs(Context context) {
        preferences = context.getSharedPreferences("store_dradatro_push_up", Context.MODE_PRIVATE);
        firstAppLaunch = preferences.getBoolean("first_app_launch", true);
        showInstructionDialog = preferences.getBoolean("show_instruction_dialog", true);
        showUsageDialog = preferences.getBoolean("show_usage_dialog", true);
    }

}
