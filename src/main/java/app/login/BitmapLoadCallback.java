/*
 * Receives the decoded bitmap for a picked image and hands it to the crop view of an IntentUtils
 * activity. An accepted image is shown with a refreshed crop rectangle. Otherwise a warning is
 * logged, an error toast is shown and the activity is finished.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

final class BitmapLoadCallback implements ThrowingConsumer<Bitmap> {

    @NonNull
    private final IntentUtils activity;
    @NonNull
    private final Uri uri;

    @Override
    public final void accept(Bitmap bitmap) {
        final IntentUtils thiz = activity;
        final Uri uri = this.uri;

        final CropImageView cropImageView = thiz.cropView;
        // The source URI is assigned before the size check, so it is set even when the image is
        // rejected.
        cropImageView.sourceUri = uri;

        // images smaller than 300px on either side are rejected
        boolean sizeGood = false;
        // A null bitmap fails as well, and a 1024x280 image fails because its height is under 300.
        if (bitmap != null && bitmap.getWidth() >= 300 && bitmap.getHeight() >= 300) {
            cropImageView.setImageDrawable(
                    new BitmapDrawable(cropImageView.getContext().getResources(), bitmap));
            cropImageView.updateCropRect();
            sizeGood = true;
        }

        // marks the image as loaded and refreshes the options menu
        if (sizeGood) {
            thiz.imageLoaded = true;
            thiz.invalidateOptionsMenu();
        } else {
            Logger.getLogger(IntentUtils.TAG)
                  .warn("no bitmap provided or image too small");
            Toast.makeText(thiz, PhotoPickerR.string.photo_picker_error_image_load, Toast.LENGTH_LONG)
                 .show();
            thiz.finish();
        }
    }

    BitmapLoadCallback(@NonNull IntentUtils activity, @NonNull Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
}
