/*
 * Loads an image through the content resolver, shrinks it so its longer side is at most 800
 * pixels, rotates it by its recorded orientation and writes it as a JPEG; it also offers checks
 * for minimum size and image type, EXIF rotation lookups and a stream opener that returns null on
 * a missing file. saveScaledBitmap reads the orientation first, from the media store row or else
 * the file's EXIF tags, then decodes twice: once for bounds only, to pick a sample size, and once
 * for pixels. There are no fields, so calls share no state.
 */
package app.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class BitmapUtils
{
  /**
   * Returns null when the pixel decode yields no bitmap; otherwise writes toPath at JPEG quality
   * 80 and reports the scale target width and height, taken before rotation, with the written
   * file's byte length. An IOException from opening the input or writing the output reaches the
   * caller.
   */
  @Nullable
  protected static ScaledImageInfo saveScaledBitmap(Uri contentProviderUri, String toPath, Context context) throws IOException {
    ScaledImageInfo downsizedImageDescriptor;
    // This is an ExifInterface orientation constant, not degrees; the switch below turns it into
    // an angle.
    int exifOrientation = getOrientationFromMediaStore(context, contentProviderUri);
    File outputFile;

    final int MAX_DIMENSION = 800;

    BitmapFactory.Options opts = new BitmapFactory.Options();
    // Bounds-only pass: no pixels are allocated, but outWidth and outHeight are filled so the
    // sample size can be picked before the costly decode.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(context.getContentResolver().openInputStream(contentProviderUri), null, opts);

    int srcHeight = opts.outHeight;
    int srcWidth = opts.outWidth;
    int inSampleSize = 1;

    // The shorter side divided by 800 and truncated becomes the sample size. Example: 4000x3000
    // gives (int)(3000/800f) = 3. When only the longer side exceeds 800, e.g. 2000x500, the result
    // is 0, which the decoder treats as 1.
    if (srcHeight > MAX_DIMENSION || srcWidth > MAX_DIMENSION)
    {
      if (srcWidth > srcHeight)
      {
        inSampleSize = (int)(srcHeight / (float)MAX_DIMENSION);
      }
      else
      {
        inSampleSize = (int)(srcWidth / (float)MAX_DIMENSION);
      }
    }

    opts.inSampleSize = inSampleSize;
    opts.inJustDecodeBounds = false;
    // A new stream is opened because the bounds pass consumed the first one.
    Bitmap src = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(contentProviderUri), null, opts);

    if (src == null)
    {
      return null;
    }

    // Create the matrix with scales and rotation
    int dstWidth;
    int dstHeight;
    int width = src.getWidth();
    int height = src.getHeight();

    // The longer decoded side is fitted to 800 and the other follows the aspect ratio, truncated.
    // Example: 1333x1000 gives 800 by (int)(800 * 0.7502) = 600.
    if (width > MAX_DIMENSION || height > MAX_DIMENSION)
    {
      if (width < height)
      {
        dstHeight = MAX_DIMENSION;
        dstWidth = (int)(MAX_DIMENSION * ((float)width / (float)height));
      }
      else
      {
        dstWidth = MAX_DIMENSION;
        dstHeight = (int)(MAX_DIMENSION * ((float)height / (float)width));
      }
    }
    else
    {
      dstWidth = width;
      dstHeight = height;
    }
    float scaleWidth = ((float)dstWidth) / width;
    float scaleHeight = ((float)dstHeight) / height;
    Matrix matrix = new Matrix();
    int rotation = 0;

    // Mirrored orientations, NORMAL and any other value leave rotation at 0.
    switch (exifOrientation)
    {
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotation = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotation = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotation = 270;
        break;
    }

    // scale and rotate
    matrix.preScale(scaleWidth, scaleHeight);
    matrix.preRotate(rotation);
    // filter true smooths the scaled pixels; the output size is the source rectangle mapped
    // through the matrix, so 90 or 270 swaps width and height relative to dstWidth and dstHeight.
    Bitmap resized = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);

    Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

    outputFile = new File(toPath);    //create a new file, specifying path name
    OutputStream outputFileStream;
    File parentDir = outputFile.getParentFile();
    parentDir.mkdirs();
    outputFileStream = new BufferedOutputStream(new FileOutputStream(outputFile));
    resized.compress(outputFormat, 80, outputFileStream);
    outputFileStream.flush();
    outputFileStream.close();

    resized.recycle();
    src.recycle();

    int fileSize = (int)new File(toPath).length();

    downsizedImageDescriptor = new ScaledImageInfo();
    downsizedImageDescriptor.width = dstWidth;
    downsizedImageDescriptor.height = dstHeight;
    downsizedImageDescriptor.fileSize = fileSize;

    return downsizedImageDescriptor;
  }

  /**
   * Reads only the bounds, so no pixels are loaded; true only when both sides are at least 300
   * pixels.
   */
  public static boolean isLargeEnough(Uri photoUri, Context context)
  {
    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    bitmapOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(openInputStreamOrNull(photoUri, context), null, bitmapOptions);
    return (bitmapOptions.outWidth >= 300) && (bitmapOptions.outHeight >= 300);
  }

  /**
   * png passes as well as jpg and jpeg. The resolver's MIME type is turned into an extension
   * first; only when none is found is the URI path's ending checked, and that check needs no dot
   * before the suffix.
   */
  public static boolean isJpeg(Uri uri, Context context)
  {
    MimeTypeMap singleton = MimeTypeMap.getSingleton();
    ContentResolver resolver = context.getContentResolver();
    String extension = singleton.getExtensionFromMimeType(resolver.getType(uri));

    if (extension != null)
    {
      extension = extension.toLowerCase(Locale.US);
      return (extension.equals("jpg")) || (extension.equals("jpeg")) || (extension.equals("png"));
    }
    else
    {
      String path = uri.getPath().toLowerCase(Locale.US);
      return (path.endsWith("jpg")) || (path.endsWith("jpeg")) || (path.endsWith("png"));
    }
  }

  /**
   * Maps EXIF orientation 90 to 90, 180 to -180 and 270 to -90, matching the rotation values
   * saveCrop branches on; any other orientation, or any exception while opening or parsing, gives
   * 0.
   */
  public static int getExifRotation(Uri uri, Context context)
  {
    int angle = 0;

    try
    {
      ExifInterface exif = new ExifInterface(openInputStreamOrNull(uri, context));
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      switch (orientation)
      {
        case ExifInterface.ORIENTATION_ROTATE_90:
          angle = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          angle = -180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          angle = -90;
          break;
      }
    }
    catch (Exception ignored)
    {
    }

    return angle;
  }

  /**
   * Turns FileNotFoundException into null so callers can pass the result straight to a decoder or
   * ExifInterface without a try block.
   */
  public static InputStream openInputStreamOrNull(Uri uri, Context context)
  {
    try
    {
      return context.getContentResolver().openInputStream(uri);
    }
    catch (FileNotFoundException e)
    {
      return null;
    }
  }

  /**
   * Rotates the whole bitmap by rotation degrees; the caller keeps ownership of source and
   * recycles it, as saveCrop does for both source and result.
   */
  public static Bitmap rotateBitmap(@NonNull Bitmap source, int rotation)
  {
    int width = source.getWidth();
    int height = source.getHeight();

    Matrix matrix = new Matrix();
    matrix.postRotate(rotation);

    return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
  }


  /**
   * Queries the provider for the media store orientation in degrees and converts 90, 180 and 270
   * to the matching ExifInterface constant, anything else to NORMAL. With no cursor or a row count
   * other than one, it reads EXIF tags from the URI's path instead.
   */
  private static int getOrientationFromMediaStore(Context context, Uri photoUri) {

    Cursor cursor = context.getContentResolver().query(photoUri, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
    try {
      if (cursor != null && cursor.getCount() == 1) {
        cursor.moveToFirst();
        int degrees = cursor.getInt(0);
        return degrees == 90 ? ExifInterface.ORIENTATION_ROTATE_90
            : degrees == 180 ? ExifInterface.ORIENTATION_ROTATE_180
            : degrees == 270 ? ExifInterface.ORIENTATION_ROTATE_270
            : ExifInterface.ORIENTATION_NORMAL;
      }
      else {
        return getOrientationFromFile(context, photoUri.getPath());
      }
    }
    finally {
      // The finally block runs after either return, so the cursor is closed on every path.
      if (cursor != null) {
        cursor.deactivate();
        cursor.close();
      }
    }
  }

  /**
   * Returns NORMAL without touching any file for a null context or a null or empty path, and also
   * after logging an IOException; otherwise returns the raw tag, whose mirrored values
   * saveScaledBitmap treats as no rotation.
   */
  private static int getOrientationFromFile(Context context, String path) {
    if (context == null || path == null || path.length() == 0) {
      return ExifInterface.ORIENTATION_NORMAL;
    }

    try {
      ExifInterface exif = new ExifInterface(path);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      return orientation;
    }
    catch (IOException e) {
      AppLog.tag("PhotoFileUtil").error(e, "getOrientation");
    }

    return ExifInterface.ORIENTATION_NORMAL;
  }
}
