package app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Custom graph rendering view.
 * Draws up to three data series as line graphs, or the first series as a
 * stacked bar chart.
 * Includes titles and labels for the axes.
 */
public class GraphView extends View {

  /////////////////////////////////////////////////////////////////
  // Public classes

  public static int MODE_LINE = 0;
  public static int MODE_BAR = 1;

  /**
   * Defines the different value modes for the Y axis.
   */
  public enum ValueMode {
    /**
     * Default mode: the minimum is the smallest value that is not negative.
     */
    DEFAULT,
    /**
     * Ignores values < 0 and 0 when finding the minimum.
     */
    IGNORE,
    /**
     * Draws interval from (0, max).
     */
    ADD
  }

  public final class ProgressAnimation extends Animation {

    @Override
    public final void initialize(int width, int height, int parentWidth,
                                 int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
                                             Transformation transformation) {
      animationProgress = interpolatedTime;
      invalidate();
    }

    @Override
    protected final void finalize() throws Throwable {
      super.finalize();
    }
  }

  /////////////////////////////////////////////////////////////////
  // Private static

  private static final int primaryColor = Color.rgb(200, 100, 70);
  private static int accentColor;
  private static int grayColor = Color.rgb(167, 167, 167);
  private static int gridColor = 587202559;
  private static int baseGridColor = 587202559;

  /////////////////////////////////////////////////////////////////
  // Private

  // X-Y Axes

  /**
   * Paint that is used to draw the grid.
   */
  private Paint gridPaint = new Paint();

  /**
   * Toggles the first series.
   */
  private boolean series0Enabled = false;

  // Y1 axis

  /**
   * Title of the Y1 axis.
   */
  private String titleY1 = "";

  /**
   * Paint that is used to draw Y1 axis title.
   */
  private Paint titleY1Paint = new Paint();

  /**
   * {@link Paint} that is used for displaying labels on y1.
   */
  private Paint labelsY1Paint = new Paint();

  // Series 1

  /**
   * First data series.
   */
  private float[][] series0Values = null;

  /**
   * {@link ValueMode} of the first series.
   */
  private ValueMode modeSeries0;

  // Y2 axis

  /**
   * Toggles the second series.
   */
  private boolean series1Enabled = false;

  /**
   * Title of the Y2 axis.
   */
  private String titleY2 = "";

  /**
   * Paint that is used to draw Y2 axis title.
   */
  private Paint titleY2Paint = new Paint();

  /**
   * {@link Paint} that is used for displaying labels on Y2 axis.
   */
  private Paint labelsY2Paint = new Paint();

  // Series 2

  /**
   * Second data series.
   */
  private float[][] series1Values = null;

  /**
   * {@link ValueMode} of the second series.
   */
  private ValueMode modeSeries1;

  // Y3 axis

  /**
   * Toggles the third series.
   */
  private boolean series2Enabled = false;

  /**
   * Title of the Y3 axis.
   */
  private String titleY3 = "";

  /**
   * Paint that is used to draw Y3 axis title.
   */
  private Paint titleY3Paint = new Paint();

  /**
   * {@link Paint} that is used for displaying labels on Y3 axis.
   */
  private Paint labelsY3Paint = new Paint();

  // Series 3

  /**
   * Third data series.
   */
  private float[][] series2Values = null;

  /**
   * {@link ValueMode} of the third series.
   */
  private ValueMode modeSeries2;

  // X axis

  /**
   * Title of the X axis.
   */
  private String titleX = "";

  /**
   * Paint that is used to draw x axis title.
   */
  private Paint titleXPaint = new Paint();

  /**
   * {@link Paint} that is used for displaying labels on x axis.
   */
  private Paint labelsXPaint = new Paint();

  // Rendered elements

  /**
   * Label in y1 axis.
   */
  private String[] labelsY1;

  /**
   * Label in y2 axis.
   */
  private String[] labelsY2;

  /**
   * Label in y3 axis.
   */
  private String[] labelsY3;

  /**
   * Labels separations in x axis.
   */
  private String[] labelsX;

  /**
   * Index of the touched bar in bar mode.
   */
  int selectedIndex = -1;

  /**
   * Text size of large labels.
   */
  private int largeTextSize;

  /**
   * Text size of small labels.
   */
  private int smallTextSize;

  /**
   * Text size of labels.
   */
  private int textSize;

  private float strokeWidth;

  /**
   * Width of the grid lines.
   */
  private float gridStrokeWidth;

  /**
   * Used for padding margins and spaces between items.
   */
  private int padding;

  /**
   * Reserve margin for the y1 axis labels.
   */
  private int leftOffset;

  /**
   * Separation between the axes and their labels.
   */
  private int labelGap;

  /**
   * Extra left offset of the bars in the bar chart.
   */
  private int barSpacing;

  /**
   * Modes of representing the series.
   *
   * @see #MODE_LINE
   * @see #MODE_BAR
   */
  private int chartMode;

  /**
   * Specifies number of segments in X axis.
   */
  private int numberSegmentsX;

  /**
   * Paint that is used to draw bars in bar graph.
   */
  private Paint barPaint;

  /**
   * Paint that is used to draw the tooltip in bar chart
   */
  private Paint tooltipPaint;

  /**
   * Paint in the shadow color.
   */
  private Paint shadowPaint;

  int shadowColor;

  /**
   * Paint that is used to draw a thin marker for empty bars in bar mode.
   */
  private Paint highlightPaint;

  int highlightColor;

  /**
   * Specifies the draw style for each series.
   */
  private Paint.Style series0Style;
  private Paint.Style series1Style;
  private Paint.Style series2Style;

  int[] colors;

  RectF rect;

  private boolean showXLabels;

  private float rangeMin;

  private float rangeMax;

  private ProgressAnimation animation;

  float animationProgress = 1f;

  /**
   * Creates the view from code.
   */
  public GraphView(Context context) {
    this(context, null);
  }

  /**
   * UI constructor used when the class is loaded from a layout resource.
   *
   * @param context
   * @param attrs
   */
  public GraphView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Creates the view and sets up its paints and the progress animation.
   *
   * @param context
   * @param attrs
   * @param defStyle
   */
  public GraphView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Initializing standard values
    largeTextSize = DisplayUtils.dpToPx(context, 12);
    smallTextSize = DisplayUtils.dpToPx(context, 8);
    textSize = DisplayUtils.dpToPx(context, 10);
    strokeWidth = DisplayUtils.dpToPx(context, 2);
    gridStrokeWidth = DisplayUtils.dpToPx(context, 0.33f);
    padding = DisplayUtils.dpToPx(context, 10);
    leftOffset = padding * 2;
    labelGap = DisplayUtils.dpToPx(context, 2);
    barSpacing = DisplayUtils.dpToPx(getContext(), 8);
    chartMode = MODE_BAR;
    numberSegmentsX = 8;
    accentColor = this.getResources().getColor(com.dradatro.android.situp.lite.R.color.accent);


    // Configuring paint items
    gridPaint.setAntiAlias(true);
    gridPaint.setColor(Color.DKGRAY);
    gridPaint.setStrokeWidth(gridStrokeWidth);

    titleY1Paint.setAntiAlias(true);
    titleY1Paint.setTextAlign(Align.LEFT);
    titleY1Paint.setTextSize(largeTextSize);
    titleY1Paint.setColor(accentColor);

    labelsY1Paint.setAntiAlias(true);
    labelsY1Paint.setTextAlign(Align.RIGHT);
    labelsY1Paint.setTextSize(textSize);
    labelsY1Paint.setColor(accentColor);

    titleY2Paint.setAntiAlias(true);
    titleY2Paint.setTextAlign(Align.RIGHT);
    titleY2Paint.setTextSize(largeTextSize);
    titleY2Paint.setColor(Color.GRAY);

    labelsY2Paint.setAntiAlias(true);
    labelsY2Paint.setTextAlign(Align.LEFT);
    labelsY2Paint.setTextSize(textSize);
    labelsY2Paint.setColor(Color.GRAY);

    titleY3Paint.setAntiAlias(true);
    titleY3Paint.setTextAlign(Align.CENTER);
    titleY3Paint.setTextSize(largeTextSize);
    titleY3Paint.setColor(primaryColor);

    labelsY3Paint.setAntiAlias(true);
    labelsY3Paint.setTextAlign(Align.RIGHT);
    labelsY3Paint.setTextSize(textSize);
    labelsY3Paint.setColor(primaryColor);

    titleXPaint.setAntiAlias(true);
    titleXPaint.setTextAlign(Align.CENTER);
    titleXPaint.setTextSize(largeTextSize);
    titleXPaint.setColor(grayColor);

    labelsXPaint.setAntiAlias(true);
    labelsXPaint.setTextAlign(Align.CENTER);
    labelsXPaint.setTextSize(smallTextSize);
    labelsXPaint.setColor(grayColor);

    tooltipPaint = new Paint();
    tooltipPaint.setStrokeWidth(0);
    tooltipPaint.setTextAlign(Align.CENTER);
    tooltipPaint.setTextSize(textSize * 1.5f);

    barPaint = new Paint();
    barPaint.setAntiAlias(true);
    barPaint.setStrokeWidth(strokeWidth);

    shadowColor = Color.argb(75, 0, 0, 0);
    highlightColor = Color.argb(100, 255, 255, 255);

    shadowPaint = new Paint();
    shadowPaint.setAntiAlias(true);
    shadowPaint.setStrokeWidth(strokeWidth);
    shadowPaint.setColor(shadowColor);

    highlightPaint = new Paint();
    highlightPaint.setAntiAlias(true);
    highlightPaint.setStrokeWidth(strokeWidth);
    highlightPaint.setColor(highlightColor);

    series0Style = Paint.Style.FILL_AND_STROKE;
    series1Style = Paint.Style.FILL_AND_STROKE;
    series2Style = Paint.Style.FILL_AND_STROKE;

    colors = new int[] {accentColor, Color.BLACK};

    // Set up progress animation
    animation = new ProgressAnimation();
    animation.setInterpolator(new DecelerateInterpolator());
    animation.setDuration(800);
    rect = new RectF();
  }

  /**
   * Set custom colors
   *
   * @param colors
   */
  public void setColors(int[] colors) {
    this.colors = colors;
  }

  public void setXMax(float maxXValue, boolean showXLabels) {
    this.showXLabels = showXLabels;
    float[] values = {1,maxXValue};
    buildLabels(values, 3, ValueMode.DEFAULT);
  }

  public void setXMax(float maxXValue) {
    setXMax(maxXValue, true);

  }

  public void setValues(int seriesIndex, float[] values) {
    setValues(seriesIndex, values, ValueMode.DEFAULT);
  }

  /**
   * Sets the data to be displayed. Existing data will be replaced.
   * <p>
   * Causes labels to be recalculated.
   * </p>
   *
   * @param seriesIndex
   *            series index to set values
   * @param values
   *            data to display
   * @param valueMode
   *            mode to use for determining min and max values
   */
  public void setValues(int seriesIndex, float[] values,
                        ValueMode valueMode) {
    float[][] array = {values};
    switch (seriesIndex) {
      case 0:
        series0Values = array;
        this.modeSeries0 = valueMode;
        break;
      case 1:
        series1Values = array;
        this.modeSeries1 = valueMode;
        break;
      case 2:
        // Without a break this case falls through into default, which does nothing, so the result
        // is the same.
        series2Values = array;
        this.modeSeries2 = valueMode;
      default:
        break;
    }
    // Setting values always enables the series, even if it was turned off earlier.
    setGraphEnabled(seriesIndex, true);
    buildLabels(array[0], seriesIndex, valueMode);

    startAnimation(animation);
  }

  /**
   * Sets values for bar chart
   * data to display
   */
  public void setValues(int seriesIndex, float[][] values, float min, float max, ValueMode valueMode) {
    // New data clears any bar selection, so a stale index never shows a tooltip for different
    // data.
    selectedIndex = -1;
    this.rangeMin = min;
    this.rangeMax = max;
    switch (seriesIndex) {
      case 0:
        series0Values = values;
        this.modeSeries0 = valueMode;
        break;
      case 1:
        series1Values = values;
        this.modeSeries1 = valueMode;
        break;
      case 2:
        series2Values = values;
        this.modeSeries2 = valueMode;
      default:
        break;
    }
    setGraphEnabled(seriesIndex, true);
    // Only the first row of a stacked data set feeds the label range. The same call also sets
    // rangeMin and rangeMax, which buildLabels uses for Y1 and which the bar chart uses as its
    // full-height value.
    buildLabels(values[0], seriesIndex, valueMode);

    startAnimation(animation);
  }

  /**
   * Allows or restricts visibility of a specified series.
   * Series are defined from 0 to 2
   * <p>
   * Default values are false.
   * </p>
   *
   * @param series
   *            the index of the series to enable
   * @param enabled
   *            condition to display item
   */
  public void setGraphEnabled(int series, boolean enabled) {
    switch (series) {
      case 0:
        series0Enabled = enabled;
        break;
      case 1:
        series1Enabled = enabled;
        break;
      case 2:
        series2Enabled = enabled;
        break;
      default:
        break;
    }
  }

  /**
   * Sets the drawing style for a specified series. Series are defined from 0 to 2
   * <p>
   * Default values are {@link Paint.Style#FILL_AND_STROKE}.
   * </p>
   *
   * @param series
   *            the series to which apply the style
   * @param style
   *            the style to use for drawing the series
   */
  public void setStyle(int series, Style style) {
    switch (series) {
      case 0:
        series0Style = style;
        break;
      case 1:
        series1Style = style;
        break;
      case 2:
        series2Style = style;
        break;
      default:
        break;
    }
  }

  /**
   * Builds the labels for each axis every time the data changes.
   *
   * @param values the data to display on the graph.
   */
  private void buildLabels(float[] values, int series, ValueMode valueMode) {
    int numLabels = 6;
    float maxValue = findMax(values);
    float minValue = findMin(values, valueMode);
    switch (series) {
      case 0:
        labelsY1 = new String[numLabels];
        float factor = 0;
        float interval = 0;
        // A non-zero rangeMax switches the Y1 step to the caller's range from the bar-chart
        // setValues, and labels then start at rangeMin. With rangeMin 0 and rangeMax 50, the
        // six labels read 50, 40, 30, 20, 10, 0.
        float base = minValue;
        if (rangeMax != 0) {
          factor = rangeMax - rangeMin;
          interval = factor/(numLabels-1);
          base = rangeMin;
        } else {
          factor = maxValue - minValue;
          interval = factor/(numLabels-1);
        }
        // Labels fill from the last index backwards, so index 0 holds the largest value and is
        // drawn at the top row in onDraw.
        for (int i = numLabels-1, j = 0; i >=0 ; i--, j++) {
          labelsY1[i] = String.format("%d", (int)(j*interval + base));
        }
        break;
      case 1:
        labelsY2 = new String[numLabels];
        factor = maxValue - minValue;
        interval = factor/(numLabels-1);
        for (int i = numLabels-1, j = 0; i >=0 ; i--, j++) {
          labelsY2[i] = String.format("%d", (int)(j*interval + minValue));
        }
        break;
      case 2:
        labelsY3 = new String[numLabels];
        factor = maxValue - minValue;
        interval = factor/(numLabels-1);
        for (int i = numLabels-1, j = 0; i >=0 ; i--, j++) {
          labelsY3[i] = String.format("%d", (int)(j*interval + minValue));
        }
        break;
      // Series index 3 is reserved for the X axis; setXMax passes the pair {1, max}, so the
      // minimum comes out as 1. With 8 segments and max 15, the step is 2 and the labels read 1,
      // 3, 5 and so on up to 15.
      case 3:
        labelsX = new String[numberSegmentsX];
        factor = maxValue - minValue;
        // A segment count of 1 divides by zero here, which gives an infinite or NaN step instead
        // of an exception.
        interval = factor/(numberSegmentsX-1);
        for (int i = 0; i < numberSegmentsX; i++) {
          labelsX[i] = String.format("%d", (int)(i*interval + minValue));
        }
        break;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float heightGraph = getHeight();
    float widthGraph = getWidth() - padding;
    float numLines = 6;
    float height = getHeight() - padding * 4;
    float width =  getWidth() - padding * 4;

    // Draw Y grid
    float smallOffset = leftOffset + 8;
    for (int i=0; i<numLines; i++) {
      float yLabel = padding * 2 + (height / (numLines - 1)) * i;
      // change color of the base grid line
      if (i == numLines-1) {
        gridPaint.setColor(baseGridColor);
      } else {
        gridPaint.setColor(gridColor);
      }
      canvas.drawLine(smallOffset, yLabel, widthGraph - padding, yLabel, gridPaint);
    }

    // Draw titles
    canvas.drawText(titleX, width/2 + leftOffset, heightGraph - 4,
            titleXPaint);
    canvas.drawText(titleY1, leftOffset, (int) (padding * 1.5),
            titleY1Paint);
    canvas.drawText(titleY2, leftOffset + width,
            (int) (padding * 1.5), titleY2Paint);

    canvas.drawText(titleY3, leftOffset + width/2,
            (int) (padding * 1.5), titleY3Paint);

    // Nothing past the titles is drawn until the X labels exist, so setXMax must be called before
    // any grid labels or data appear.
    if (labelsX == null || (series0Enabled && labelsY1 == null)
            || (series1Enabled && labelsY2 == null)
            || (series2Enabled && labelsY3 == null)) {
      return;
    }
    // Draw labels
    int count = 0;
    if (series0Enabled || series1Enabled || series2Enabled) {
      // The label count comes from the first non-null label array. When no series is enabled, this
      // block is skipped, so a null labelsY3 is never read.
      if (labelsY1 != null) {
        count = labelsY1.length;
      } else if (labelsY2 != null) {
        count = labelsY2.length;
      } else {
        count = labelsY3.length;
      }
      for (int i = 0; i < count; i++) {
        // Each label row uses the same spacing as the grid loop above, so a label sits on its grid
        // line while count equals numLines.
        float y = padding * 2 + (height / (count - 1)) * i;
        // Left labels
        if (series0Enabled && series1Enabled && series2Enabled) {
          // Y2 align to left
          labelsY2Paint.setTextAlign(Align.LEFT);
          // Y3 align to right
          labelsY3Paint.setTextAlign(Align.RIGHT);
          canvas.drawText(labelsY1[i], leftOffset - labelGap,
                  textSize + y, labelsY1Paint);
          canvas.drawText(labelsY2[i], leftOffset + width + labelGap,
                  (int) (textSize / 2.5) + y, labelsY2Paint);
          canvas.drawText(labelsY3[i], leftOffset - labelGap, y -labelGap, labelsY3Paint);
        } else if (series0Enabled && series1Enabled) {
          // Y2 align to left
          labelsY2Paint.setTextAlign(Align.LEFT);
          canvas.drawText(labelsY1[i], leftOffset - labelGap,
                  (int) (textSize / 2.5) + y, labelsY1Paint);
          canvas.drawText(labelsY2[i], leftOffset + width + labelGap,
                  (int) (textSize / 2.5) + y, labelsY2Paint);
        } else if (series0Enabled && series2Enabled) {
          // Y3 align to left
          labelsY3Paint.setTextAlign(Align.LEFT);
          canvas.drawText(labelsY1[i], leftOffset - labelGap,
                  (int) (textSize / 2.5) + y, labelsY1Paint);
          canvas.drawText(labelsY3[i], leftOffset + width + labelGap,
                  (int) (textSize / 2.5) + y, labelsY3Paint);
        } else if (series1Enabled && series2Enabled) {
          // Y2 align to right
          labelsY2Paint.setTextAlign(Align.RIGHT);
          // Y3 align to left
          labelsY3Paint.setTextAlign(Align.LEFT);
          canvas.drawText(labelsY2[i], leftOffset - labelGap,
                  (int) (textSize / 2.5) + y, labelsY2Paint);
          canvas.drawText(labelsY3[i], leftOffset + width + labelGap,
                  (int) (textSize / 2.5) + y, labelsY3Paint);
        } else if (series0Enabled) {
          canvas.drawText(labelsY1[i], leftOffset - labelGap,
                          (int) (textSize / 2.5) + y, labelsY1Paint);
        } else if (series1Enabled) {
          // Y2 align to right
          labelsY2Paint.setTextAlign(Align.RIGHT);
          canvas.drawText(labelsY2[i], leftOffset - labelGap,
                          (int) (textSize / 2.5) + y, labelsY2Paint);
        } else if (series2Enabled) {
          // Y3 align to right
          labelsY3Paint.setTextAlign(Align.RIGHT);
          canvas.drawText(labelsY3[i], leftOffset - labelGap,
                  (int) (textSize / 2.5) + y, labelsY3Paint);
        }
      }
    }

    // The bar chart draws only series 0 and stacks its rows. The other series and their line
    // graphs are skipped in this mode.
    if (chartMode == MODE_BAR && series0Enabled && series0Values != null) {
      // Setup for bar chart
      float[][] values = series0Values;
      float maxValue = rangeMax;
      float space = DisplayUtils.dpToPx(getContext(), 5);
      // Each bar's width is its share of the plot width minus a 5dp gap. For example, a width of
      // 300px with 10 bars and 15px of space gives 15px bars.
      float itemWidth = width / (float)values[0].length - space;
      float itemLeftOffset = itemWidth / 2.0f;
      float maxBarHeight = height;
      float x1, y1 = getHeight();
      float left, top, right = 0L, bottom;

      // Local vars for updating tooltip position before drawing it
      boolean displayTooltip = false;
      int offset = 0;
      int position = 0;
      int valueSum = 0;
      // Draw each bar and add text labels

      for (int i=0; i <values[0].length; i++) {
        left = i * (itemWidth + space) + leftOffset + barSpacing + itemLeftOffset / 2;
        right = left + itemWidth;
        y1 = height + padding * 2;

        int offsetItem = 0;
        float sum = 0;
        // A rangeMax of 0 or less skips bar drawing entirely, which also avoids dividing by zero
        // below.
        if (maxValue > 0) {
          // Stack one bar per row of values
          for (int k = 0; k < values.length; k++) {
            barPaint.setColor(colors[k]);

            sum += values[k][i];
            // Calculate height of bar, scaled by the animation progress
            float barHeight = ((values[k][i] / maxValue) * maxBarHeight) * animationProgress;
            if (barHeight != 0) {
              top = height + padding * 2 - offsetItem - barHeight;
              bottom = height + padding * 2 - offsetItem;
              rect.set(left, top, right, bottom);
              canvas.drawRoundRect(rect, 1, 1, barPaint);
              // Each stacked segment overlaps the one below by 1.5px, so anti-aliased edges leave
              // no visible seam.
              offsetItem += barHeight - 0.5f - 1;
              y1 = top;
            }
          }

          // The thin marker is drawn only when every segment came out zero height, and only while
          // maxValue is above 0.
          if (offsetItem == 0) {
            // Draw a thin marker for an empty bar
            rect.set(left + 1, y1 - 2, right - 1, y1 - 1);
            canvas.drawRoundRect(rect, 1, 1, highlightPaint);
          }
        }

        // The tooltip position is only recorded here. The tooltip itself is drawn after the loop
        // so it lies on top of all the bars.
        if (selectedIndex == i && sum != 0) {
          // Only calculate a few vars if we need it which we can check by selection index
          displayTooltip = true;
          offset = (int) y1;
          valueSum = (int) sum;
          position = (int)((right - left) / 2 + left);
        }

        // Draw number strings on the bottom bar
        if (showXLabels) {
          x1 = getHeight();
          String bottomLabel;
          // The first bar is always labelled, and after that every numberSegmentsX-th bar. If the
          // text is wider than the bar, it is left-aligned, or right-aligned for the last bar, so
          // the label is not clipped.
          if (i == 0) {
            bottomLabel = "1";
            if (((int)labelsXPaint.measureText(bottomLabel) < itemWidth)) {
              labelsXPaint.setTextAlign(Align.CENTER);
              canvas.drawText(bottomLabel, (right - left)/2 + left, x1 - padding - labelGap + 2,
                      labelsXPaint);
            } else {
              labelsXPaint.setTextAlign(Align.LEFT);
              canvas.drawText(bottomLabel, left, x1 - padding - labelGap + 2,
                      labelsXPaint);
            }
          } else if ((i + 1) % numberSegmentsX == 0) {
            bottomLabel = String.valueOf(i+1);
            if (i == values[0].length - 1 && !((int)labelsXPaint.measureText(bottomLabel) < itemWidth)) {
              labelsXPaint.setTextAlign(Align.RIGHT);
              canvas.drawText(bottomLabel, right, x1 - padding - labelGap + 2,
                      labelsXPaint);
            } else {
              labelsXPaint.setTextAlign(Align.CENTER);
              canvas.drawText(bottomLabel, (right - left)/2 + left,
                      x1 - padding - labelGap + 2, labelsXPaint);
            }
          }
        }
      }

      if (displayTooltip) {
        // Draw tooltip with value sum
        String sumString = String.valueOf(valueSum);
        Rect rSum = new Rect();
        tooltipPaint.getTextBounds(sumString, 0, sumString.length(), rSum);

        // Place tooltip above the selected bar
        int ySum = rSum.top - 12 - 5 + offset;
        // Tooltip may be covered by graph's title
        if (ySum < 12 ) {
          ySum = 24;
        }
        rSum.offsetTo(position - ((rSum.right - rSum.left)/2), ySum);
        // A negative inset grows the text bounds by 12px on every side to make the tooltip
        // background.
        rSum.inset(-12, -12);

        // Draw transparent white tooltip background
        tooltipPaint.setColor(Color.argb(150, 255, 255, 255));
        rect.set(rSum);
        canvas.drawRoundRect(rect, 2, 2, tooltipPaint);

        // Draw sum over tooltip
        tooltipPaint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawText(sumString, position, rSum.bottom-12, tooltipPaint);
      }
    } else {
      // Draw datasets
      if (series0Enabled) {
        // Line graphs are drawn in the order 0, 1, 2, so later series paint over earlier ones.
        drawSeries(canvas, accentColor, series0Values[0], widthGraph,
                findMin(series0Values[0], modeSeries0), findMax(series0Values[0])
                        - findMin(series0Values[0], modeSeries0), height, series0Style);
      }
      if (series1Enabled) {
        drawSeries(canvas, Color.GRAY, series1Values[0], widthGraph,
                findMin(series1Values[0], modeSeries1), findMax(series1Values[0])
                        - findMin(series1Values[0], modeSeries1), height, series1Style);
      }
      if (series2Enabled) {
        drawSeries(canvas, primaryColor, series2Values[0], widthGraph,
                findMin(series2Values[0], modeSeries2), findMax(series2Values[0])
                        - findMin(series2Values[0], modeSeries2), height, series2Style);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN && series0Values != null) {
      // Bar index is taken from the touch's position past the left offsets. The result can be
      // negative or out of range, and then it matches no bar in onDraw.
      float eventXWithoutOffsets = (float)((int)event.getX() - leftOffset - barSpacing);
      // This line reads series0Values on touch down once data has been set.
      // The slots follow onDraw's bar layout (plot width getWidth()-4*padding, bars shifted by a
      // quarter bar width); each slot reaches half a gap past either side of its bar.
      float space = DisplayUtils.dpToPx(getContext(), 5);
      float itemWidth = (getWidth() - padding * 4) / (float)series0Values[0].length - space;
      selectedIndex = (int)Math.floor((eventXWithoutOffsets - itemWidth / 4 + space / 2) / (itemWidth + space));
      invalidate();
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // keep the current selection
    } else {
      selectedIndex = -1;
    }

    return false;
  }

  /**
   * Draws the series data to the canvas.
   *
   * @param canvas the canvas used for drawing.
   * @param seriesColor the desired color for the current series.
   * @param values the data values to use for plotting the series.
   * @param width the width available for drawing.
   * @param min the minimum value to be plotted.
   * @param range the range used when normalizing the graph size.
   * @param displayHeight the graph height used for the normalization.
   * @param seriesStyle the drawing style used for the series.
   */
  private void drawSeries(Canvas canvas, int seriesColor, float[] values, float width,
                          float min, float range, float displayHeight, Style seriesStyle) {

    // If the maximum is the same as min do not draw anything
    if (findMax(values) != min) {
      // Calculate segment width
      float segmentWidth = (width - padding * 3) / values.length;

      // Calculate middle of the rectangle
      float middle = segmentWidth / 2;

      // Draw data series
      float startPointCoordY = 0;
      Path pathFill = new Path();

      Paint seriesPaint = new Paint();
      seriesPaint.setAntiAlias(true);
      seriesPaint.setColor(seriesColor);
      seriesPaint.setStrokeWidth(strokeWidth);
      seriesPaint.setStyle(seriesStyle);

      for (int i = 0; i < values.length; i++) {
        // Calculate graph point y coordinate and normalize its size to make max value stick to the top
        float y = ((values[i] - min) / range) * displayHeight;
        if (i > 0) {
          // Draw data point and connect it with the last one
          float startPointCoordX = (i - 1) * segmentWidth + (leftOffset + 1) + middle;
          // startPointCoordY holds the previous raw height, carried over from the line at the end
          // of the loop, and is turned into a screen coordinate here.
          startPointCoordY = padding - startPointCoordY + displayHeight + padding;
          float stopPointCoordX = i * segmentWidth + (leftOffset + 1) + middle;
          float stopPointCoordY = padding - y + displayHeight + padding;

          // Points below min are clamped to the baseline at padding*2 + displayHeight.
          if (startPointCoordY > padding * 2 + displayHeight) {
            startPointCoordY = padding * 2 + displayHeight;
          }

          if (stopPointCoordY > padding * 2 + displayHeight) {
            stopPointCoordY = padding * 2 + displayHeight;
          }

          // A negative value closes the fill at the baseline and stops the series at that point.
          if (values[i] < 0) {
            pathFill.lineTo(stopPointCoordX,
                    padding * 2 + displayHeight);
            break;
          }

          // Draw line, compensate for decimals
          if (Math.round(startPointCoordX) != 0 && Math.round(stopPointCoordX) != 0
                  && Math.round(startPointCoordY) != 0 && Math.round(stopPointCoordY) != 0) {

            // The fill path starts on the baseline under the first point, so filling it gives an
            // area down to the axis.
            if (i == 1) {
              pathFill.moveTo(startPointCoordX,
                      padding * 2 + displayHeight);
            }
            pathFill.lineTo(startPointCoordX, startPointCoordY);

            if (i == values.length - 1) {
              pathFill.lineTo(stopPointCoordX, stopPointCoordY);
              pathFill.lineTo(stopPointCoordX,
                      padding * 2 + displayHeight);
            }
            canvas.drawLine(startPointCoordX, startPointCoordY,
                    stopPointCoordX, stopPointCoordY, seriesPaint);
          }
        }
        startPointCoordY = y;
      }

      // Fill series with translucent color
      if (seriesStyle == Style.FILL
              || seriesStyle == Style.FILL_AND_STROKE) {
        // An alpha of 110 makes the fill translucent, and since it runs after all lines are drawn,
        // the lines stay fully opaque.
        seriesPaint.setAlpha(110);
        canvas.drawPath(pathFill, seriesPaint);
      }
    }
  }

  /**
   * Finds maximum value in the array.
   *
   * @param values the array containing the values.
   *
   * @return the maximum value.
   */
  private static float findMax(float[] values) {
    // Prevent crash when values array is empty
    if (values.length == 0) {
      return 0;
    }

    // The search starts from the int minimum as a float, so values below about -2.1e9 would never
    // be chosen as the maximum.
    float max = Integer.MIN_VALUE;
    for (int i = 0; i < values.length; i++) {
      if (values[i] > max) {
        max = values[i];
      }
    }
    return max;
  }

  /**
   * Finds minimum value in the array.
   *
   * @param values the array containing the values.
   * @param valueMode the desired {@link ValueMode}.
   *
   * @return the minimum value.
   */
  private static float findMin(float[] values, ValueMode valueMode) {
    // Prevent crash when values array is empty
    if (values.length == 0 || valueMode == ValueMode.ADD) {
      return 0;
    }

    // In DEFAULT and IGNORE modes, if no value passes the filter (for example all values
    // negative), the result stays at the int maximum cast to a float.
    float min = Integer.MAX_VALUE;
    for (int i = 0; i < values.length; i++) {
      if (values[i] < min) {
        if (valueMode == ValueMode.DEFAULT && values[i] >= 0) {
          min = values[i];
        } else if (valueMode == ValueMode.IGNORE && values[i] > 0) {
          min = values[i];
        }
      }
    }

    return min;
  }

  /**
   * Title of the y1 axis.
   */
  public void setTitleY1(String title) {
    titleY1 = title;
  }

  /**
   * Title of the y2 axis.
   */
  public void setTitleY2(String title) {
    titleY2 = title;
  }

  /**
   * Title of the y3 axis.
   *
   * @param title of the y3 axis
   */
  public void setTitleY3(String title) {
    titleY3 = title;
  }

  /**
   * Title of the x axis.
   */
  public void setTitleX(String title) {
    titleX = title;
  }

  /**
   * Set number of segments in x axis
   *
   * @param numberSegmentsX to display
   */
  public void setNumberSegmentsX(int numberSegmentsX) {
    this.numberSegmentsX = numberSegmentsX;
  }
}
