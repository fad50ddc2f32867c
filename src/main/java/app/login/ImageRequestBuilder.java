/*
 * Mutable description of one image load that ImageLoader reads, where 0 in a resource field means
 * none.
 */
package app.login;

import android.content.Context;

/**
 * What to load: the image url and the drawable shown while it loads or when there is none.
 */
public final class ImageRequestBuilder {
    public final Context context;
    /**
     * Null unless set; it is passed to Glide as it is.
     */
    public String url;
    public int placeholderResId;
    /** Placeholder drawable as the leaderboard rows name it; used when placeholderResId is 0. */
    public int placeholder;
    /** Drawable shown when the image cannot be loaded; 0 for the placeholder. */
    public int errorRes;
    /** Applied in order to the loaded bitmap (e.g. a round crop). */
    public final java.util.List<com.bumptech.glide.load.Transformation<android.graphics.Bitmap>> transformations = new java.util.ArrayList<>();

    private ImageRequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * Identical to of(); both create a new, empty request bound to the context.
     */
    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }

    public static ImageRequestBuilder of(Context context) {
        return new ImageRequestBuilder(context);
    }
}
