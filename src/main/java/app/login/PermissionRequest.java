/*
 * Activity-bound PermissionRequester that asks through ActivityCompat, using the requestCode field
 * that PermissionManager fills in, and checks grants with ContextCompat. It remembers the last
 * permissions asked so requestAll can ask again, until onComplete clears them.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * A runtime-permission request made from an activity; its result comes back to that activity's
 * onRequestPermissionsResult with the request id as request code.
 */
public final class PermissionRequest extends PermissionRequester {

    /**
     * Package-private so PermissionManager can compare it with the activity that received the
     * answer.
     */
    final Activity activity;
    /**
     * Empty until requestPermissions runs and again after onComplete; requestAll then asks for
     * nothing.
     */
    private String[] permissions = new String[0];

    public PermissionRequest(Activity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    boolean isReady() {
        // A missing or finishing activity is not asked, and PermissionManager then drops the
        // request.
        return this.activity != null && !this.activity.isFinishing();
    }

    @Override
    void requestAll() {
        // Repeats the last set asked, with the current requestCode.
        requestPermissions(this.permissions);
    }

    @Override
    boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    void requestPermissions(@NonNull String[] permissions) {
        // Stored before asking so requestAll can repeat the same set.
        this.permissions = permissions;
        // The answer arrives later in the activity's onRequestPermissionsResult, which must
        // forward it to PermissionManager.
        ActivityCompat.requestPermissions(this.activity, permissions, this.requestCode);
    }

    /** Forgets the permissions once the answer is in. */
    @Override
    void onComplete() {
        this.permissions = new String[0];
    }

    @Override
    Context getContext() {
        return this.activity;
    }
}
