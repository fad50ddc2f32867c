package app.login;

import android.net.Uri;

/**
 * Receives the photo PhotoPickerUtils picked, scaled and (if asked) cropped.
 */
public interface ImagePickCallback {
    /** The final JPEG, as a file uri. */
    void onImagePicked(Uri uri);

    /** Prefix of the file names the picked photo is saved under. */
    String getFilePrefix();
}
