/*
 * Adapts Glide to the ImageRequestBase contract by turning an ImageRequestBuilder into a Glide
 * request held on the instance. load2 builds a Drawable request into imageRequest. into then sends
 * it to an ImageView, or start submits it with no view. download2 builds a File request into
 * fileRequest, and getFilePath waits on it. into and start each need load2 to have run first, and
 * getFilePath needs download2 first; otherwise Kotlin's uninitialized-property exception is
 * thrown, while clear and the two memory methods forward straight to Glide and use neither field.
 */
package app.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class GlideImageRequest extends ImageRequestBase {
    /**
     * Set only by download2 and read only by getFilePath, so it stays null until a download has
     * been prepared.
     */
    private RequestBuilder<File> fileRequest;
    /**
     * Set once by load2, which then keeps adding options to this same field; into and start only
     * read it.
     */
    private RequestBuilder<Drawable> imageRequest;

    @Override
    public final void clear(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Glide.with(view.getContext()).clear(view);
    }

    @Override
    public final ImageLoader2 download2(ImageRequestBuilder imageRequestBuilder) {
        Intrinsics.checkParameterIsNotNull(imageRequestBuilder, "builder");
        // download resolves the url to a file in Glide's cache rather than a decoded image; no
        // work starts until getFilePath submits it.
        RequestBuilder<File> download = Glide.with(imageRequestBuilder.context).download(imageRequestBuilder.url);
        Intrinsics.checkExpressionValueIsNotNull(download, "Glide.with(builder.conte…ownload(builder.getUrl())");
        this.fileRequest = download;
        // Returns this instance so the caller can chain getFilePath straight after.
        return this;
    }

    @Override
    public final String getFilePath() throws InterruptedException, ExecutionException {
        RequestBuilder<File> requestBuilder = this.fileRequest;
        if (requestBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestFile");
        }
        // submit starts the download, and get blocks the calling thread until the file is ready,
        // rethrowing a load failure as ExecutionException.
        File file = requestBuilder.submit().get();
        Intrinsics.checkExpressionValueIsNotNull(file, "requestFile.submit().get()");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "requestFile.submit().get().absolutePath");
        return absolutePath;
    }

    @Override
    public final void into(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        RequestBuilder<Drawable> requestBuilder = this.imageRequest;
        if (requestBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        // Glide's into replaces any earlier request on the same ImageView, so loading again into a
        // recycled view drops the old load.
        requestBuilder.into(imageView);
    }

    @Override
    public final ImageLoader2 load2(ImageRequestBuilder imageRequestBuilder) {
        boolean onlyWhitespace;
        RequestBuilder<Drawable> requestBuilder;
        Intrinsics.checkParameterIsNotNull(imageRequestBuilder, "builder");
        String url = imageRequestBuilder.url;
        // urlBlank stays true when the url is null, empty or only whitespace
        boolean urlBlank = true;
        if (url != null) {
            Intrinsics.checkParameterIsNotNull(url, "$receiver");
            if (url.length() != 0) {
                Intrinsics.checkParameterIsNotNull(url, "$receiver");
                // Walks every index from 0 to length minus 1 and stops at the first character that
                // is neither whitespace nor a space char; a url of two spaces stays blank, while "
                // a" stops at index 1 and counts as not blank.
                Iterable intRange = new IntRange(0, url.length() - 1);
                Iterator it = intRange.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        onlyWhitespace = true;
                        break;
                    }
                    char charAt = url.charAt(((IntIterator) it).nextInt());
                    // isSpaceChar also catches Unicode space separators such as the no-break
                    // space, which isWhitespace alone lets through.
                    if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                        onlyWhitespace = false;
                        break;
                    }
                }
                if (!onlyWhitespace) {
                    urlBlank = false;
                }
            }
        }
        // Sources are tried in a fixed order: a non-blank url, then a non-zero resId, then a uri
        // other than Uri.EMPTY, then a non-null file; the first match wins and the later fields
        // are ignored.
        if (!urlBlank) {
            if (imageRequestBuilder.headers.isEmpty()) {
                requestBuilder = Glide.with(imageRequestBuilder.context).load(imageRequestBuilder.url);
                Intrinsics.checkExpressionValueIsNotNull(requestBuilder, "when {\n                 …ap())))\n                }");
            } else {
                // When there are headers, the url is wrapped in a GlideUrl so the headers go out
                // with the network fetch.
                requestBuilder = Glide.with(imageRequestBuilder.context).load(new GlideUrl(imageRequestBuilder.url, buildHeaders(imageRequestBuilder.headers)));
                Intrinsics.checkExpressionValueIsNotNull(requestBuilder, "when {\n                 …ap())))\n                }");
            }
        } else if (imageRequestBuilder.resId != 0) {
            requestBuilder = Glide.with(imageRequestBuilder.context).load(Integer.valueOf(imageRequestBuilder.resId));
            Intrinsics.checkExpressionValueIsNotNull(requestBuilder, "Glide.with(builder.context).load(builder.getId())");
        } else if (!Intrinsics.areEqual(imageRequestBuilder.uri, Uri.EMPTY)) {
            requestBuilder = Glide.with(imageRequestBuilder.context).load(imageRequestBuilder.uri);
            Intrinsics.checkExpressionValueIsNotNull(requestBuilder, "Glide.with(builder.context).load(builder.getUri())");
        } else if (imageRequestBuilder.file != null) {
            requestBuilder = Glide.with(imageRequestBuilder.context).load(imageRequestBuilder.file);
            Intrinsics.checkExpressionValueIsNotNull(requestBuilder, "Glide.with(builder.conte…).load(builder.getFile())");
        } else {
            // With no usable source, Glide gets a null model, so the fallback set further down is
            // what it can show.
            requestBuilder = Glide.with(imageRequestBuilder.context).load((String) null);
            Intrinsics.checkExpressionValueIsNotNull(requestBuilder, "Glide.with(builder.context).load(null as String?)");
        }
        // Every later step reads back this field instead of the local, so all options extend
        // whichever source builder was picked above.
        this.imageRequest = requestBuilder;
        // Transforms are applied in list order; an ImageTransform of any type not matched below is
        // skipped without error.
        for (ImageTransform imageTransform : imageRequestBuilder.transforms) {
            if (imageTransform instanceof CenterCropTransform) {
                RequestBuilder<Drawable> requestBuilder2 = this.imageRequest;
                if (requestBuilder2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder2.apply(RequestOptions.centerCropTransform());
            } else if (imageTransform instanceof CenterInsideTransform) {
                RequestBuilder<Drawable> requestBuilder3 = this.imageRequest;
                if (requestBuilder3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder3.apply(RequestOptions.centerInsideTransform());
            } else if (imageTransform instanceof CircleCropTransform) {
                RequestBuilder<Drawable> requestBuilder4 = this.imageRequest;
                if (requestBuilder4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder4.apply(RequestOptions.circleCropTransform());
            } else if (imageTransform instanceof CustomBitmapTransform) {
                RequestBuilder<Drawable> requestBuilder5 = this.imageRequest;
                if (requestBuilder5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                // Both bitmap transform kinds are cast to Glide's Transformation, so an object
                // that does not implement it throws ClassCastException here.
                requestBuilder5.apply(RequestOptions.bitmapTransform((Transformation) imageTransform));
            } else if (imageTransform instanceof BitmapTransform) {
                RequestBuilder<Drawable> requestBuilder6 = this.imageRequest;
                if (requestBuilder6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder6.apply(RequestOptions.bitmapTransform((Transformation) imageTransform));
            }
        }
        TransitionSpec transitionSpec = imageRequestBuilder.transition;
        RequestBuilder<Drawable> requestBuilder7 = this.imageRequest;
        if (requestBuilder7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        // Starts as null so that a null spec, or any TransitionSpec subtype other than the two
        // below, falls through to withNoTransition.
        TransitionOptions transitionOptions = null;
        if (transitionSpec instanceof NoCrossFadeTransition) {
            // Still a cross-fade options object, but its factory has cross-fading switched off.
            transitionOptions = DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(false));
            Intrinsics.checkExpressionValueIsNotNull(transitionOptions, "DrawableTransitionOption…tCrossFadeEnabled(false))");
        } else if (transitionSpec instanceof CrossFadeTransition) {
            transitionOptions = DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
            Intrinsics.checkExpressionValueIsNotNull(transitionOptions, "DrawableTransitionOption…d(true)\n                )");
        }
        if (transitionOptions == null) {
            TransitionOptions withNoTransition = GenericTransitionOptions.withNoTransition();
            Intrinsics.checkExpressionValueIsNotNull(withNoTransition, "GenericTransitionOptions.withNoTransition()");
            transitionOptions = withNoTransition;
        }
        requestBuilder7.transition(transitionOptions);
        int fallbackResId = imageRequestBuilder.fallbackResId;
        // Only positive ids are used; 0 or a negative value leaves the request with no fallback
        // image.
        if (fallbackResId > 0) {
            RequestBuilder<Drawable> requestBuilder8 = this.imageRequest;
            if (requestBuilder8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            requestBuilder8.apply(new RequestOptions().fallback(fallbackResId));
        }
        int placeholderResId = imageRequestBuilder.placeholderResId;
        // Applied for every value except 1, so a 0 here is also passed to placeholderOf.
        if (placeholderResId != 1) {
            RequestBuilder<Drawable> requestBuilder9 = this.imageRequest;
            if (requestBuilder9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            requestBuilder9.apply(RequestOptions.placeholderOf(placeholderResId));
        }
        ImageRequestBase.LoadCallback loadCallback = imageRequestBuilder.loadCallback;
        // The adapter forwards Glide's ready and failed events to this callback, and the
        // callback's boolean result tells Glide whether it should still update the target itself.
        if (loadCallback != null) {
            RequestBuilder<Drawable> requestBuilder10 = this.imageRequest;
            if (requestBuilder10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            requestBuilder10.listener(new RequestListenerAdapter(loadCallback));
        }
        // Options run in list order, so if several disk cache strategies are listed, the last one
        // applied is the one that holds.
        for (ImageOption imageOption : imageRequestBuilder.options) {
            if (imageOption instanceof SignatureKey) {
                RequestBuilder<Drawable> requestBuilder11 = this.imageRequest;
                if (requestBuilder11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                // The ObjectKey made from the key becomes part of Glide's cache key, so a new key
                // value forces a fresh load instead of a cached one.
                requestBuilder11.apply(RequestOptions.signatureOf(new ObjectKey(((SignatureKey) imageOption).key)));
            } else if (imageOption instanceof SkipMemoryCache) {
                RequestBuilder<Drawable> requestBuilder12 = this.imageRequest;
                if (requestBuilder12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder12.apply(RequestOptions.skipMemoryCacheOf(true));
            } else if (imageOption instanceof NoDiskCache) {
                RequestBuilder<Drawable> requestBuilder13 = this.imageRequest;
                if (requestBuilder13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder13.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            } else if (imageOption instanceof AllDiskCache) {
                RequestBuilder<Drawable> requestBuilder14 = this.imageRequest;
                if (requestBuilder14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder14.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL));
            } else if (imageOption instanceof ResourceDiskCache) {
                RequestBuilder<Drawable> requestBuilder15 = this.imageRequest;
                if (requestBuilder15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder15.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE));
            } else if (imageOption instanceof AutomaticDiskCache) {
                RequestBuilder<Drawable> requestBuilder16 = this.imageRequest;
                if (requestBuilder16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder16.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC));
            } else if (imageOption instanceof DataDiskCache) {
                RequestBuilder<Drawable> requestBuilder17 = this.imageRequest;
                if (requestBuilder17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                }
                requestBuilder17.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA));
            }
        }
        int width = imageRequestBuilder.width;
        int height = imageRequestBuilder.height;
        boolean hasWidth = width != 0;
        boolean hasHeight = height != 0;
        // An override is applied only when both sizes are non-zero; 300 by 200 gives
        // overrideOf(300, 200), while 300 by 0 leaves Glide to size the image from the target.
        boolean hasSize = hasHeight & hasWidth;
        if (hasSize) {
            RequestBuilder<Drawable> requestBuilder18 = this.imageRequest;
            if (requestBuilder18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
            }
            requestBuilder18.apply(RequestOptions.overrideOf(width, height));
        }
        return this;
    }

    @Override
    public final void onLowMemory2(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Asks the Glide singleton for this context to drop its memory caches.
        Glide.get(context).onLowMemory();
    }

    @Override
    public final void onTrimMemory2(Context context, int level) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Passes the system trim level on unchanged, so Glide trims its caches by as much as that
        // level asks.
        Glide.get(context).onTrimMemory(level);
    }

    @Override
    public final void start() {
        RequestBuilder<Drawable> requestBuilder = this.imageRequest;
        if (requestBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
        }
        // submit loads into a future target with no view, and the returned future is not kept, so
        // the result reaches only the load callback and Glide's caches.
        requestBuilder.submit();
    }

    /**
     * Copies each key and value pair into a LazyHeaders builder, in list order, for use with
     * GlideUrl.
     */
    private static LazyHeaders buildHeaders(List<HeaderPair<String, String>> list) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (HeaderPair<String, String> headerPair : list) {
            builder.addHeader(headerPair.key, headerPair.value);
        }
        LazyHeaders build = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "headers.build()");
        return build;
    }
}
