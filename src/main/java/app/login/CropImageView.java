/*
 * An image view that lays a square crop box over the displayed picture and writes that region of
 * the full-size source image to a JPEG. onDraw calls updateCropRect, which measures where the
 * image matrix places the drawable and, whenever that matrix changes, centres a default box three
 * quarters the size of the shorter displayed side. onTouchEvent lets the user drag the box or
 * resize it from its bottom-right handle, clamped against the displayed image. saveCrop turns the
 * box into fractions of the displayed image, scales them by sourceWidth and sourceHeight, maps
 * them through rotation and decodes only that region from sourceUri. These four package-visible
 * fields must be set by the caller before drawing and saving.
 */
package app.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class CropImageView
  extends AppCompatImageView
{
  private Paint borderPaint;
  /**
   * Crop box in view pixels; empty until updateCropRect first runs with a drawable, and rebuilt
   * there whenever the image matrix changes.
   */
  private Rect cropRect;
  private int handleRadius;
  /**
   * Touch target centred on the box's bottom-right corner, four handle radii on a side; moved only
   * on release and in updateCropRect, not during a resize.
   */
  private Rect handleBounds;
  private Paint handlePaint;
  /**
   * Gesture modes set on press and cleared on release; at most one is set, with resizing taking
   * priority.
   */
  private boolean isResizing;
  private boolean isDragging;
  /**
   * Area the drawable covers on screen, from the image matrix; null until updateCropRect first
   * runs with a drawable.
   */
  private Rect imageBounds;
  /**
   * Matrix values from the last layout, used to skip recomputation while layout is unchanged.
   */
  private float[] imageMatrixValues;
  /**
   * Smallest box side in view pixels that a resize allows.
   */
  private int minCropSize;
  private Paint shadePaint;
  private Paint gridPaint;
  /**
   * Full-size image that saveCrop decodes from. sourceWidth and sourceHeight are its upright size,
   * which the crop fractions and minCropSize scale against; rotation says how the stored pixels
   * are turned: 0, 90, -180, or any other value handled as a quarter turn the other way.
   */
  Uri sourceUri;
  int sourceWidth;
  int sourceHeight;
  int rotation;
  /**
   * Finger position and box top-left captured at press; each move offsets dragOrigin by the
   * finger's distance from touchDown.
   */
  private Point touchDown;
  private Point dragOrigin;

  /**
   * Every constructor calls init, since drawing and touch handling use the paints and rectangles
   * it creates.
   */
  public CropImageView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    init();
  }

  public CropImageView(Context context)
  {
    super(context);
    init();
  }

  public CropImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }

  /**
   * Returns false with no drawable or an empty box, or after logging any exception from mapping,
   * decoding or writing; true once the JPEG is written at quality 100. Only the chosen region of
   * the source is decoded, so the full image never has to be loaded.
   */
  @SuppressFBWarnings(value={"REC_CATCH_EXCEPTION"}, justification="We want to catch any exception, since some devices might behave unexpected.")
  public final boolean saveCrop(File outputFile)
  {
    // A non-empty crop means updateCropRect has already set imageBounds, so this check runs
    // before any fraction is computed.
    if ((getDrawable() == null) || (cropRect.isEmpty()))
    {
      return false;
    }

    // Each edge is made relative to the displayed image and divided by its size, giving a fraction
    // from 0 to 1.
    float left = cropRect.left - imageBounds.left;
    float cropLeft = left / imageBounds.width();
    float right = cropRect.right - imageBounds.left;
    float cropRight = right / imageBounds.width();
    float top = cropRect.top - imageBounds.top;
    float cropTop = top / imageBounds.height();
    float bottom = cropRect.bottom - imageBounds.top;
    float cropBottom = bottom / imageBounds.height();

    try
    {
      // Example: image shown at x 100..500 and box left 200 give cropLeft 0.25, so with
      // sourceWidth 2000 the region starts at 500.
      int cropRegionLeft = (int)(sourceWidth * cropLeft);
      int cropRegionTop = (int)(sourceHeight * cropTop);
      int cropRegionRight = (int)(sourceWidth * cropRight);
      int cropRegionBottom = (int)(sourceHeight * cropBottom);
      int cropRegionWidth = cropRegionRight - cropRegionLeft;
      int cropRegionHeight = cropRegionBottom - cropRegionTop;

      // When width and height differ, the excess is removed by moving the top or left edge inward,
      // keeping bottom and right. Example: 500 wide by 502 tall moves the top down by 2.
      if (cropRegionWidth != cropRegionHeight)
      {
        int cropRegionDelta = Math.abs(cropRegionWidth - cropRegionHeight);
        if (cropRegionWidth < cropRegionHeight)
        {
          cropRegionTop += cropRegionDelta;
        }
        else
        {
          cropRegionLeft += cropRegionDelta;
        }
      }

      Rect cropRegion;
      // These branches map the upright box into the frame of the stored pixels, which rotateBitmap
      // later turns upright. Example for 90: upright 0..100 on both axes in a 1000-wide frame
      // becomes left 0, top 900, right 100, bottom 1000.
      if (rotation == 0)
      {
        cropRegion = new Rect(cropRegionLeft, cropRegionTop, cropRegionRight, cropRegionBottom);
      }
      else if (rotation == 90)
      {
        cropRegion = new Rect(cropRegionTop, sourceWidth - cropRegionRight, cropRegionBottom, sourceWidth - cropRegionLeft);
      }
      else if (rotation == -180)
      {
        cropRegion = new Rect(sourceWidth - cropRegionRight, sourceHeight - cropRegionBottom, sourceWidth - cropRegionLeft, sourceHeight - cropRegionTop);
      }
      else
      {
        cropRegion = new Rect(sourceHeight - cropRegionBottom, cropRegionLeft, sourceHeight - cropRegionTop, cropRegionRight);
      }

      // The nested finally blocks recycle the decoder and close the stream even when decoding
      // throws.
      InputStream imageInputStream = getContext().getContentResolver().openInputStream(sourceUri);
      Bitmap outputBitmap;
      try
      {
        // isShareable true lets the decoder keep a reference to the input instead of copying it.
        BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(imageInputStream, true);
        try
        {
          outputBitmap = bitmapRegionDecoder.decodeRegion(cropRegion, null);
        }
        finally
        {
          bitmapRegionDecoder.recycle();
        }
      }
      finally
      {
        imageInputStream.close();
      }

      // With rotation 0 the region is written as decoded; otherwise a rotated copy is written and
      // recycled, and the decoded region is recycled in both cases.
      if (rotation == 0)
      {
        OutputStream outputFileStream = new FileOutputStream(outputFile);
        outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStream);
        outputFileStream.close();
      }
      else
      {
        Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(outputBitmap, rotation);
        OutputStream outputFileStream = new FileOutputStream(outputFile);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStream);
        outputFileStream.close();
        rotatedBitmap.recycle();
      }

      outputBitmap.recycle();
      postInvalidateOnAnimation();
      return true;
    }
    catch (Exception ex)
    {
      AppLog.tag("CropView").error(ex, "crop");
    }

    return false;
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace)
  {
    return super.onCreateDrawableState(extraSpace);
  }

  /**
   * Returns true for every event so the view gets the rest of each gesture; a press outside both
   * handle and box sets no mode, so its moves change nothing.
   */
  @Override
  public boolean onTouchEvent(MotionEvent motionEvent)
  {
    int touchPointAbsX = (int)motionEvent.getX();
    int touchPointAbsY = (int)motionEvent.getY();

    switch(motionEvent.getAction())
    {
      // ACTION_DOWN. The handle is tested first, so a press where the handle area and box overlap
      // resizes instead of dragging.
      case 0:
      {
        if (handleBounds.contains(touchPointAbsX, touchPointAbsY))
        {
          isResizing = true;
        }
        else if (cropRect.contains(touchPointAbsX, touchPointAbsY))
        {
          isDragging = true;
          touchDown.x = touchPointAbsX;
          touchDown.y = touchPointAbsY;
          dragOrigin.x = cropRect.left;
          dragOrigin.y = cropRect.top;
        }
        break;
      }
      // ACTION_UP. Ends either mode and re-centres the handle's touch area on the box's new
      // bottom-right corner.
      case 1:
      {
        isResizing = false;
        isDragging = false;

        // update the handle position
        handleBounds.left = cropRect.right - handleRadius * 2;
        handleBounds.right = cropRect.right + handleRadius * 2;
        handleBounds.top = cropRect.bottom - handleRadius * 2;
        handleBounds.bottom = cropRect.bottom + handleRadius * 2;
        break;
      }
      // ACTION_MOVE, acted on only while a mode is active.
      case 2:
      {
        if (isResizing)
        {
          // make sure the crop stays inside the image
          if (!imageBounds.contains(touchPointAbsX, touchPointAbsY))
          {
            // Each coordinate is clamped to the image edges on its own; the resize stays anchored
            // at the box's top-left.
            touchPointAbsX = Math.max(imageBounds.left, Math.min(imageBounds.right, touchPointAbsX));
            touchPointAbsY = Math.max(imageBounds.top, Math.min(imageBounds.bottom, touchPointAbsY));
          }

          // keep the crop rect square
          int rectSize = Math.min(touchPointAbsX - cropRect.left, touchPointAbsY - cropRect.top);

          // set the right & bottom of the rect
          boolean updated = false;
          // rectSize is the finger's smaller distance from the left and top edges, raised to
          // minCropSize by Math.max. Example: box at 100,100 and finger at 400,350 give rectSize
          // 250, so right and bottom both become 350. Each edge moves only when the finger
          // coordinate plus rectSize lies past the box's left or top.
          if (touchPointAbsX + rectSize > cropRect.left)
          {
            updated = true;
            cropRect.right = cropRect.left + Math.max(rectSize, minCropSize);
          }
          if (touchPointAbsY + rectSize > cropRect.top)
          {
            updated = true;
            cropRect.bottom = cropRect.top + Math.max(rectSize, minCropSize);
          }

          if (updated)
          {
            postInvalidateOnAnimation();
          }
        }
        else if (isDragging)
        {
          // Offsets are measured from the press, not the previous move, and each axis is clamped
          // so the whole box stays in imageBounds. Example: image x 0..600, box 200 wide starting
          // at 350, finger moved +100 gives x = min(450, 400) = 400.
          int dx = touchPointAbsX - touchDown.x;
          int dy = touchPointAbsY - touchDown.y;

          int x = Math.max(dragOrigin.x + dx, imageBounds.left);
          x = Math.min(x, imageBounds.right - cropRect.width());
          int y = Math.max(dragOrigin.y + dy, imageBounds.top);
          y = Math.min(y, imageBounds.bottom - cropRect.height());

          cropRect.offsetTo(x, y);
          postInvalidateOnAnimation();
        }
        break;
      }
    }

    return true;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Runs on every draw before the empty check, so the default box appears on the first frame
    // where a drawable and matrix exist.
    updateCropRect();

    if (isInEditMode())
    {
      int canvasEdgeMargin = (int)borderPaint.getStrokeWidth();

      // draw an X above the image to indicate that we are in "designer mode"
      canvas.drawLine(canvasEdgeMargin, canvasEdgeMargin, getWidth() - canvasEdgeMargin, getHeight() - canvasEdgeMargin, borderPaint);
      canvas.drawLine(canvasEdgeMargin, getHeight() - canvasEdgeMargin, getWidth() - canvasEdgeMargin, canvasEdgeMargin, borderPaint);
      canvas.drawRect(canvasEdgeMargin, canvasEdgeMargin, getWidth() - canvasEdgeMargin, getHeight() - canvasEdgeMargin, borderPaint);
    }

    if ((getDrawable() == null) || (cropRect.isEmpty()))
    {
      return;
    }

    // draw the crop shade bands
    canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
    // The top and bottom bands span the full width; the side bands cover only the box's own rows,
    // so no area is darkened twice.
    canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
    canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
    canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);

    // draw the lines of the "rule of thirds" grid
    int thirdsWidth = cropRect.width() / 3;
    // Integer thirds can leave the last column or row up to 2 pixels wider than the others.
    canvas.drawLine(cropRect.left + thirdsWidth, cropRect.top, cropRect.left + thirdsWidth, cropRect.bottom, gridPaint);
    canvas.drawLine(cropRect.left + thirdsWidth * 2, cropRect.top, cropRect.left + thirdsWidth * 2, cropRect.bottom, gridPaint);
    int thirdsHeight = cropRect.height() / 3;
    canvas.drawLine(cropRect.left, cropRect.top + thirdsHeight, cropRect.right, cropRect.top + thirdsHeight, gridPaint);
    canvas.drawLine(cropRect.left, cropRect.top + thirdsHeight * 2, cropRect.right, cropRect.top + thirdsHeight * 2, gridPaint);

    // draw the crop box
    canvas.drawRect(cropRect, borderPaint);

    // draw the corner grab handle
    canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, handlePaint);
  }

  /**
   * Creates every paint and rectangle that drawing and touch handling use. Stroke widths and
   * handle size are converted from dp, so they scale with screen density. cropRect starts empty,
   * which makes onDraw and saveCrop stop early until updateCropRect fills it.
   */
  private void init()
  {
    setBackgroundColor(Color.argb(10, 0, 0, 0));
    Resources res = getResources();

    shadePaint = new Paint();
    shadePaint.setColor(Color.argb(175, 0, 0, 0));
    shadePaint.setStyle(Paint.Style.FILL);

    borderPaint = new Paint();
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics()));

    handleBounds = new Rect();
    cropRect = new Rect();
    cropRect.setEmpty();

    touchDown = new Point();
    dragOrigin = new Point();

    handlePaint = new Paint();
    handlePaint.setStyle(Paint.Style.FILL);
    handlePaint.setColor(Color.WHITE);
    handlePaint.setAntiAlias(true);

    gridPaint = new Paint();
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics()));
    gridPaint.setColor(Color.argb(100, 255, 255, 255));

    // A 32dp diameter halved to a radius in pixels; at 3 pixels per dp this is 48.
    handleRadius = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, res.getDisplayMetrics()) / 2.0f);
  }

  /**
   * Does its work only when the image matrix differs from the last one seen, so a user's box
   * survives ordinary redraws but resets to the centred default whenever the image's on-screen
   * scale or position changes. sourceWidth must be set first, as minCropSize divides by it.
   */
  final void updateCropRect()
  {
    if (getDrawable() == null)
    {
      return;
    }

    // check if the position of the image in the view has changed
    float[] newImageMatrixValues = new float[9];
    getImageMatrix().getValues(newImageMatrixValues);
    if ((imageMatrixValues != null) && (Arrays.equals(imageMatrixValues, newImageMatrixValues)))
    {
      return;
    }
    imageMatrixValues = newImageMatrixValues;

    int imageLeft = Math.round(imageMatrixValues[Matrix.MTRANS_X]);
    int imageTop = Math.round(imageMatrixValues[Matrix.MTRANS_Y]);
    // Right and bottom are the translation plus the intrinsic size times the matrix scale; e.g. a
    // 1000-wide drawable at scale 0.6 starting at x 20 ends at 620.
    int imageRight = Math.round(imageLeft + getDrawable().getIntrinsicWidth() * imageMatrixValues[Matrix.MSCALE_X]);
    int imageBottom = Math.round(imageTop + getDrawable().getIntrinsicHeight() * imageMatrixValues[Matrix.MSCALE_Y]);

    imageBounds = new Rect(imageLeft, imageTop, imageRight, imageBottom);

    // The minimum crop size on screen corresponds to 300 pixels of the source image.
    minCropSize = (int)(imageBounds.width() * (300f / sourceWidth));
    // It is also at least 10% of the displayed image width or height.
    minCropSize = Math.max(minCropSize, Math.max((int)(imageBounds.width() * 0.1f), (int)(imageBounds.height() * 0.1f)));

    // calculate the default crop rect
    int imageCenterX = imageBounds.left + (imageBounds.width() / 2);
    int imageCenterY = imageBounds.top + (imageBounds.height() / 2);
    // Example: image shown at 600x400 with sourceWidth 1800 gives minCropSize max(100, 60, 40) =
    // 100 and cropRectSize max(300, 100) = 300, so the box spans 150 either side of the centre. An
    // odd size loses one pixel to the two halvings.
    int cropRectSize = Math.max(Math.min(imageBounds.width(), imageBounds.height()) * 3 / 4, minCropSize);
    cropRect.left = imageCenterX - (cropRectSize / 2);
    cropRect.right = imageCenterX + (cropRectSize / 2);
    cropRect.top = imageCenterY - (cropRectSize / 2);
    cropRect.bottom = imageCenterY + (cropRectSize / 2);

    // update the handle position
    handleBounds.left = cropRect.right - handleRadius * 2;
    handleBounds.right = cropRect.right + handleRadius * 2;
    handleBounds.top = cropRect.bottom - handleRadius * 2;
    handleBounds.bottom = cropRect.bottom + handleRadius * 2;
  }
}
