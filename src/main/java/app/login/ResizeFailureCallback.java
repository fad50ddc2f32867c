/*
 * Handles a failed bitmap resize: it logs the throwable under IntentUtils.TAG, shows the
 * image-load error toast and finishes the IntentUtils activity.
 */
package app.login;

import android.widget.Toast;

final class ResizeFailureCallback implements ThrowingConsumer<Throwable> {

    private final IntentUtils activity;

    ResizeFailureCallback(IntentUtils activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable t) {
        final IntentUtils thiz = activity;

        Logger.getLogger(IntentUtils.TAG)
              .error(t, "Could not resize bitmap");
        Toast.makeText(thiz, PhotoPickerR.string.photo_picker_error_image_load, Toast.LENGTH_LONG)
             .show();
        thiz.finish();
    }
}
