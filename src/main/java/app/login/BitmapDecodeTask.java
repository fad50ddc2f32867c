/*
 * Decodes the image behind a Uri into a Bitmap scaled down toward a target size and turned upright
 * by its EXIF rotation, for running as a Callable. As side effects it writes the rotation and the
 * upright source width and height onto the crop view. Decoding takes two passes, each on a freshly
 * opened stream: the first reads only the bounds, and the second decodes pixels with a sample size
 * worked out from those bounds.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.concurrent.Callable;

final class BitmapDecodeTask implements Callable {
    private final CropImageView cropView;
    private final int targetHeight;
    private final int targetWidth;
    private final Uri uri;

    BitmapDecodeTask(CropImageView cropView, Uri uri, int targetWidth, int targetHeight) {
        this.cropView = cropView;
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public final Object call() {
        CropImageView view = this.cropView;
        Uri source = this.uri;
        int width = this.targetWidth;
        int height = this.targetHeight;
        // The rotation is stored on the view before any decoding, because the swap of the sides
        // below and the final rotate step both read it back from the view.
        view.rotation = BitmapUtils.getExifRotation(source, view.getContext());
        // first pass only reads the image bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeStream(BitmapUtils.openInputStreamOrNull(source, view.getContext()), null, options);
        // Images under 300 px on either side are rejected, with a log entry and an exception.
        if (options.outWidth < 300 || options.outHeight < 300) {
            Logger.tag("CropView").warn("image is too small");
            throw new IllegalStateException("Image is too small");
        }
        // a rotated image reports its sides swapped
        if (view.rotation != 0 && view.rotation != -180) {
            view.sourceWidth = options.outHeight;
            view.sourceHeight = options.outWidth;
        } else {
            view.sourceWidth = options.outWidth;
            view.sourceHeight = options.outHeight;
        }
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The sample size is only above 1 when a side exceeds both targets. For example, a
        // 4000x3000 image with a 1000x800 target gives max(ceil(4.0), ceil(3.75)) = 4. The
        // unrotated bounds are compared with the targets.
        options.inSampleSize = outWidth > width && outWidth > height || outHeight > height && outHeight > width
                ? Math.max((int) Math.ceil((float) outWidth / width), (int) Math.ceil((float) outHeight / height)) : 1;
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactoryInstrumentation.decodeStream(BitmapUtils.openInputStreamOrNull(source, view.getContext()), null, options);
        // A null result from the second pass becomes an exception, so callers never receive a null
        // bitmap.
        if (decoded == null) {
            throw new IllegalArgumentException("Could not decode image");
        }
        // The decoded bitmap is recycled once its rotated copy exists, so only the copy stays in
        // memory.
        if (view.rotation != 0) {
            Bitmap rotated = BitmapUtils.rotateBitmap(decoded, view.rotation);
            decoded.recycle();
            return rotated;
        }
        return decoded;
    }
}
