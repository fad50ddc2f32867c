package app.login;

import android.content.Context;

/**
 * What to load: the image url and the drawable shown while it loads or when there is none.
 */
public final class ImageRequestBuilder {
    public final Context context;
    public String url;
    public int placeholderResId;

    private ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }
}
