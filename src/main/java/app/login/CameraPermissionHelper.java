/*
 * Single-instance gate that holds back camera capture and uri reads until runtime permissions are
 * granted. The request methods store the pending work in fields and issue a permission request
 * with the shared code 5050. onPermissionResult, fed from the activity's permission callback,
 * reads those fields to resume: a pending uri starts cropping, and otherwise it opens the photo
 * picker or launches camera capture. The pending fields live on the one instance, so only the
 * latest request's details survive until the result arrives.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.photopicker.PhotoContentProvider;

import java.io.IOException;
import java.io.InputStream;

public enum CameraPermissionHelper {
    INSTANCE;
    /**
     * The camera and storage requests share this code. onPermissionResult tells them apart only by
     * whether pendingUri is set.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 5050;
    private boolean pendingCropFlag;
    private String pendingPath;
    private boolean pendingRetakeFlag;
    private ImagePickCallback pendingCallback;
    private Uri pendingUri;

    /**
     * Returns true when capture may go ahead now: CAMERA is not declared in the manifest, so no
     * request is made, or it is already granted. Returns false after starting a request, and the
     * caller must then wait for onPermissionResult.
     */
    public final boolean requestCameraPermission(Activity activity, boolean sendToCropActivity, String path, boolean retake) {
        if (!hasCameraPermissionInManifest(activity)) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            return true;
        }
        this.pendingCropFlag = sendToCropActivity;
        this.pendingPath = path;
        this.pendingRetakeFlag = retake;
        // Clearing pendingUri marks this as a camera request, so the result path does not start
        // cropping an older uri.
        this.pendingUri = null;
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, CAMERA_PERMISSION_REQUEST_CODE);
        return false;
    }

    public final void onPermissionResult(Activity ctx, int requestCode, @NonNull int[] grantResults) {
        // Only the first grant result is checked. On denial nothing happens and the pending fields
        // keep their values.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == 0) {
            if (this.pendingUri == null) {
                if (this.pendingCropFlag) {
                    PhotoPickerUtils.startPhotoIntent(ctx, this.pendingPath, this.pendingRetakeFlag);
                    return;
                }
                int startActivityResult;
                boolean retake = this.pendingRetakeFlag;
                Intent takePictureIntent;
                PhotoPickerUtils.checkAuthority(ctx);
                // This check now passes because the permission was just granted. If it did not,
                // the call would store fresh pending values and ask again.
                if (INSTANCE.requestCameraPermission(ctx, false, null, retake)) {
                    PhotoPickerUtils.resetLastAddedPhoto(ctx);
                    takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    takePictureIntent.putExtra("output", PhotoContentProvider.PHOTO_URI);
                    // When no installed app handles the capture intent, nothing is started.
                    if (takePictureIntent.resolveActivity(ctx.getPackageManager()) == null) {
                        takePictureIntent = null;
                    }
                    if (takePictureIntent != null) {
                        // A retake uses request code 7346 and a first capture uses 7345, so the
                        // activity result can tell them apart.
                        if (retake) {
                            startActivityResult = 7346;
                        } else {
                            startActivityResult = 7345;
                        }
                        ctx.startActivityForResult(takePictureIntent, startActivityResult);
                    }
                }
                return;
            }
            PhotoPickerUtils.startCropIntent(ctx, this.pendingUri, this.pendingCallback);
        }
    }

    private static boolean hasCameraPermissionInManifest(Context ctx) {
        String packageName = ctx.getPackageName();
        try {
            // 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions. Null or
            // empty means nothing is declared.
            String[] requiredPermissions = ctx.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
            if (requiredPermissions == null || requiredPermissions.length <= 0) {
                return false;
            }
            for (String p : requiredPermissions) {
                if (p.equals("android.permission.CAMERA")) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Returns true when a storage permission request was started and the caller must wait. Returns
     * false when the uri can be read now. A cached success in PermissionStateHolder skips the
     * probe.
     */
    public final boolean requestStorageAccess(Activity activity, Uri uri, ImagePickCallback callback) {
        boolean permissionGranted = PermissionStateHolder.INSTANCE.readExternalPermissionState.get().booleanValue();
        boolean needsProbe = true;
        if (permissionGranted || ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            needsProbe = false;
        }
        if (needsProbe) {
            // probe the uri; a SecurityException means the storage permission is really needed
            try {
                InputStream inputStream = BitmapUtils.openInputStreamOrNull(uri, activity);
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (SecurityException e) {
                this.pendingUri = uri;
                this.pendingCallback = callback;
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, CAMERA_PERMISSION_REQUEST_CODE);
                return true;
            } catch (IOException e2) {
            }
            // The success is cached, so later calls skip the probe.
            PermissionStateHolder.INSTANCE.readExternalPermissionState.set(Boolean.TRUE);
            needsProbe = false;
        }
        return needsProbe;
    }
}
