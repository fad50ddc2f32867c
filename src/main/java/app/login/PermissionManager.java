/*
 * Process-wide singleton that maps request ids to permission names and remembers one pending
 * request at a time. requestPermission stores the request and opens the system dialog. The asking
 * activity must forward its onRequestPermissionsResult here; the answer is then matched to the
 * pending request, which is cleared. After that the activity and its support fragments that
 * implement PermissionResultListener are told the outcome. A new request replaces the pending one,
 * so only the latest request's answer is delivered.
 */
package app.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions by request id: asks for them and hands the answer to the asking activity
 * and those of its fragments that are {@link PermissionResultListener}s.
 */
public final class PermissionManager {

    /** Request id of the calendar permission (reminder calendar entries). */
    public static final int REQUEST_CALENDAR = 6;

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from creating two
     * instances.
     */
    private static PermissionManager instance;

    /** Permission name of each request id. */
    public final SparseArray<String> permissionNames = new SparseArray<>();
    /**
     * Cleared only when a matching answer arrives or is replaced by the next request.
     */
    private PermissionRequest pendingRequest;

    private PermissionManager() {
        // Only REQUEST_CALENDAR has a name. Any other id must be added here before it is
        // requested.
        this.permissionNames.put(REQUEST_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Static and independent of the pending request; it only asks the system for the current
     * grant.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(PermissionRequest request, int requestId) {
        // A missing or finishing activity gets no dialog, and the earlier pending request stays in
        // place.
        if (!request.isReady()) {
            return;
        }
        // The code is set before asking, because PermissionRequest passes its requestCode to
        // ActivityCompat.
        request.requestCode = requestId;
        this.pendingRequest = request;
        request.requestPermissions(new String[]{this.permissionNames.get(requestId)});
    }

    /** To be called from the asking activity's onRequestPermissionsResult. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Answers for another activity or code, or for a request that was replaced, are ignored
        // below.
        PermissionRequest request = this.pendingRequest;
        if (request == null || request.activity != activity || request.requestCode != requestCode) {
            return;
        }
        // Cleared before the callbacks run, so a listener can start a new request from its
        // callback without losing it.
        this.pendingRequest = null;
        request.onComplete();
        // One permission is asked per request, so only the first result counts. An empty array,
        // which means the request was cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (activity instanceof PermissionResultListener) {
            notify((PermissionResultListener) activity, requestCode, granted);
        }
        if (activity instanceof FragmentActivity) {
            // The activity is told first, then its top-level support fragments; child fragments
            // nested inside them are not visited.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PermissionResultListener) {
                    notify((PermissionResultListener) fragment, requestCode, granted);
                }
            }
        }
    }

    private static void notify(PermissionResultListener listener, int requestCode, boolean granted) {
        // A denial, including a cancelled dialog, goes to onDialogDismissed.
        if (granted) {
            listener.onPermissionResult(requestCode);
        } else {
            listener.onDialogDismissed();
        }
    }
}
