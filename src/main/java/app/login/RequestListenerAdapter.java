/*
 * Passes Glide's ready and failed events for a Drawable load to a LoadCallback and hands the
 * callback's boolean back to Glide.
 */
package app.login;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class RequestListenerAdapter implements RequestListener {
    final ImageRequestBase.LoadCallback loadCallback;

    RequestListenerAdapter(ImageRequestBase.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override  // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable, which matches the Drawable requests that load2 builds;
        // returning true stops Glide from setting the image on the target itself.
        return this.loadCallback.onLoadImageSuccess((Drawable) resource);
    }

    @Override  // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // A null exception throws NullPointerException here, so the callback is never called with
        // null.
        if (exception == null) {
            Intrinsics.throwNpe();
        }
        return this.loadCallback.onLoadImageFail(exception);
    }
}
