/*
 * Mirrors one generated R string id under a nested class shaped like R's, so callers write
 * PhotoPickerR.string.photo_picker_error_image_load.
 */
package app.login;

/**
 * Resource ids of the photo crop screen (IntentUtils and its callbacks), pointing at the generated R.
 */
public final class PhotoPickerR {
    private PhotoPickerR() {
    }

    public static final class string {
        public static final int photo_picker_error_image_load = R.string.photo_picker_error_image_load;

        private string() {
        }
    }
}
