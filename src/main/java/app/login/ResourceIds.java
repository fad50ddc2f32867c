/*
 * Copies generated R string ids into constants, so the photo picker can name its strings through
 * this one class.
 */
package app.login;

/**
 * Resource ids of the photo picker (PhotoPickerUtils), pointing at the generated R.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Groups the string ids; neither class can be instantiated.
     */
    public static final class Strings {
        public static final int photo_picker_error_image_load = R.string.photo_picker_error_image_load;
        public static final int photo_picker_error_image_crop = R.string.photo_picker_error_image_crop;
        public static final int photo_picker_error_image_too_small = R.string.photo_picker_error_image_too_small;
        public static final int flavor_contentprovider_photo = R.string.flavor_contentprovider_photo;

        private Strings() {
        }
    }
}
