/*
 * Turns an ImageRequestBuilder into a Glide request and gives access to Glide's memory cache. load
 * only configures the request: the caller still has to start it.
 */
package app.login;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Loads images with Glide and releases Glide's memory cache when the system asks for memory.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * A missing url shows the placeholder, which Glide also shows while loading and on failure.
     */
    public static DrawableRequestBuilder<String> load(ImageRequestBuilder request) {
        // Glide.with ties the load to the lifecycle of the given context.
        DrawableTypeRequest<String> glideRequest = Glide.with(request.context).load(request.url);
        if (request.errorRes != 0) {
            glideRequest.error(request.errorRes);
        }
        // Skipped when the list is empty, so by default no transformation is applied.
        if (!request.transformations.isEmpty()) {
            glideRequest.bitmapTransform(request.transformations.toArray(new com.bumptech.glide.load.Transformation[0]));
        }
        // placeholderResId wins; placeholder is used only when it is 0, and with both at 0 no
        // placeholder is set.
        if (request.placeholderResId != 0) {
            return glideRequest.placeholder(request.placeholderResId);
        }
        if (request.placeholder != 0) {
            return glideRequest.placeholder(request.placeholder);
        }
        return glideRequest;
    }

    public static void trimMemory(Context context, int level) {
        // Passes the system's trim level straight to Glide, which decides how much to free.
        Glide.get(context).trimMemory(level);
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
