/*
 * Draws an Android chart: six horizontal grid lines, axis titles, six value labels per visible Y
 * series, and then either stacked, animated bars for series 1 (in MODE_SINGLE) or line plots with
 * optional shaded areas for up to three series. Callers feed it through setSeries, which stores a
 * 2D array per id, rebuilds that axis's labels from the array's first row and restarts a
 * GraphAnimation whose progress scales bar heights on every frame. setXAxis or setXMax must be
 * called before any series is drawn, because onDraw stops after the grid and titles while labelsX
 * is null. A tap picks a bar index, and drawBars then shows that bar's stacked total in a bubble
 * above it.
 */
package com.dradatro.android.pushup.layout;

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

import com.dradatro.android.common.util.DisplayUtil;
import com.dradatro.android.situp.lite.R;

/**
 * A view to draw bar or line graphs with up to three Y axes and one X axis.
 */
public class GraphView extends View {

	/**
	 * Color for series 3: its title, labels and line.
	 */
	private final static int orangeColor = Color.rgb(200, 100, 70);
    private static int grayColor = Color.rgb(167, 167, 167);
    private static int gridColor = 0x22FFFFFF;
    private static int topGridColor = 0x22FFFFFF;
    /**
     * Read from resources in initPaints; being static, it is overwritten by each new instance and
     * shared by all of them.
     */
    private static int accentColor;

    private Paint gridPaint = new Paint();

    /**
     * Values for mode; initPaints sets MODE_SINGLE, under which onDraw draws series 1 as bars
     * rather than a line.
     */
    public static int MODE_MULTI = 0;
    public static int MODE_SINGLE = 1;

    // data series for first left Y axis
    private boolean showSeries1 = false;
    private String titleY1 = "";
    private Paint title1Paint = new Paint();
    private String[] labelsY1;
    private Paint labels1Paint = new Paint();
    /**
     * Each row is one stacked layer and each column one X position; drawBars reads series1[j][i],
     * while labels and line plots use only row 0.
     */
    private float[][] series1 = null;
    private ValueMode modeSeries1;
    private Style styleSeries1;

    // data series for second right Y axis
    private boolean showSeries2 = false;
    private String titleY2 = "";
    private Paint title2Paint = new Paint();
    private String[] labelsY2;
    private Paint labels2Paint = new Paint();
    private float[][] series2 = null;
    private ValueMode modeSeries2;
    private Style styleSeries2;

    // data series for third Y axis
    private boolean showSeries3 = false;
    private String titleY3 = "";
    private Paint title3Paint = new Paint();
    private String[] labelsY3;
    private Paint labels3Paint = new Paint();
    private float[][] series3 = null;
    private ValueMode modeSeries3;
    private Style styleSeries3;

    // shared data for X axis
    private String titleX = "";
    private Paint titleXPaint = new Paint();
    private String[] labelsX;
    private Paint labelsXPaint = new Paint();

    // value pointer
    private Paint valuePaint;
    /**
     * Index of the tapped bar, or -1 for none; cleared whenever new data is set.
     */
    int selectedIndex = -1;

    /**
     * Shared by all three ids: each setSeries call overwrites both, and drawBars scales series 1
     * with the latest rangeMax.
     */
    private float rangeMax;
    private float rangeMin;

    private boolean showLabelsX;

    /**
     * drawBars labels bar 1 and every bar whose 1-based number is a multiple of this, and
     * updateLabels builds this many X labels.
     */
    private int segments;

    private int mode;

    // colors/styles/animations
    int[] colors;
    private Paint barPaint;
    private Paint shadowPaint;
    private Paint highlightPaint;
    int shadowColor;
    int highlightColor;
    private int textSizeLarge;
    private int textSizeSmall;
    private int textSizeMedium;
    private float strokeWidth;
    private float thinStroke;
    private int padding;
    /**
     * Left edge of the plot, two paddings in; Y labels are right-aligned just left of it.
     */
    private int plotLeft;
    private int gap;
    /**
     * Extra inset past plotLeft before the first bar, also subtracted in onTouchEvent when mapping
     * a tap to a bar.
     */
    private int innerMargin;
    RectF rect;

    // animation
    float animationProgress = 1f;
    /**
     * Restarted by setSeries; each frame it writes animationProgress, whose initial value of 1
     * keeps bars at full height when no animation has run.
     */
    private GraphAnimation animation;

    /**
     * Must run after the constructor has converted sizes to pixels, because it copies textSize*,
     * strokeWidth and thinStroke into the paints.
     */
    private void initPaints(Context context) {

        // MODE_SINGLE makes onDraw draw series 1 as bars whenever it is visible and set.
        mode = MODE_SINGLE;

        segments = 8;

        // Used for series 1's title, labels, bars and line, and as the first stacked bar color.
        accentColor = getResources().getColor(R.color.accent);

        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStrokeWidth(thinStroke);

        title1Paint.setAntiAlias(true);
        title1Paint.setTextAlign(Align.LEFT);
        title1Paint.setTextSize(textSizeLarge);
        title1Paint.setColor(GraphView.accentColor);
        labels1Paint.setAntiAlias(true);
        labels1Paint.setTextAlign(Align.RIGHT);
        labels1Paint.setTextSize(textSizeMedium);
        labels1Paint.setColor(GraphView.accentColor);

        title2Paint.setAntiAlias(true);
        title2Paint.setTextAlign(Align.RIGHT);
        title2Paint.setTextSize(textSizeLarge);
        title2Paint.setColor(Color.GRAY);
        labels2Paint.setAntiAlias(true);
        labels2Paint.setTextAlign(Align.LEFT);
        labels2Paint.setTextSize(textSizeMedium);
        labels2Paint.setColor(Color.GRAY);

        title3Paint.setAntiAlias(true);
        title3Paint.setTextAlign(Align.CENTER);
        title3Paint.setTextSize(textSizeLarge);
        title3Paint.setColor(GraphView.orangeColor);
        labels3Paint.setAntiAlias(true);
        labels3Paint.setTextAlign(Align.RIGHT);
        labels3Paint.setTextSize(textSizeMedium);
        labels3Paint.setColor(GraphView.orangeColor);

        titleXPaint.setAntiAlias(true);
        titleXPaint.setTextAlign(Align.CENTER);
        titleXPaint.setTextSize(textSizeLarge);
        titleXPaint.setColor(GraphView.grayColor);
        labelsXPaint.setAntiAlias(true);
        labelsXPaint.setTextAlign(Align.CENTER);
        labelsXPaint.setTextSize(textSizeSmall);
        labelsXPaint.setColor(GraphView.grayColor);

        valuePaint = new Paint();
        valuePaint.setStrokeWidth(0f);
        valuePaint.setTextAlign(Align.CENTER);
        // The bubble value is drawn 1.5 times the medium text size.
        valuePaint.setTextSize(1.5f * textSizeMedium);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(strokeWidth);
        shadowColor = Color.argb(75, 0, 0, 0);
        // Translucent white that drawBars uses for the thin line marking a column with no visible
        // bar.
        highlightColor = Color.argb(100, 255, 255, 255);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setColor(shadowColor);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setColor(highlightColor);

        styleSeries1 = Style.FILL_AND_STROKE;
        styleSeries2 = Style.FILL_AND_STROKE;
        styleSeries3 = Style.FILL_AND_STROKE;

        // Two entries by default, so series 1 can stack at most two rows unless setColors supplies
        // more.
        colors = new int[] { accentColor, Color.BLACK };

        animation = new GraphAnimation();
        // A decelerating 800 ms run: bars grow fast, then settle at full height.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(800);

        rect = new RectF();
    }

    /**
     * Stored by reference; entry j colors row j of series 1's stacked bars, so it needs at least
     * as many entries as series 1 has rows.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Sets up the scale of the x axis.
     *
     * @param max the end value of the axis
     */
    public void setXMax(float max) {
        setXAxis(max, true);

    }

    /**
     * Sets up the scale of the x axis.
     *
     * @param max        end value of the axis
     * @param showLabels if the labels should be shown
     */
    public void setXAxis(float max, boolean showLabels) {
        // Read by drawBars to decide whether bar numbers are printed below the bars.
        this.showLabelsX = showLabels;

        // Id 3 selects the X branch of updateLabels, and the pair {1, max} spans 1 to max for max
        // of at least 1; e.g. max 15 with 8 segments gives 1, 3, 5 ... 15.
        updateLabels(new float[]{1, max}, 3, ValueMode.DEFAULT);

    }

    /**
     * Adds a new data series to one of the 3 Y axes.
     *
     * @param id     0 for first, 1 for second and 2 for third axis
     * @param data   the data series, an array of values, equidistant
     * @param max    maximal value for y axis
     */
    public void setSeries(int id, float[][] data, float min, float max, ValueMode mode) {

        // An old tap index may not fit the new data, so the selection is cleared.
        selectedIndex = -1;

        // These overwrite the range for every id; updateLabels and drawBars read it only for
        // series 1.
        this.rangeMin = min;
        this.rangeMax = max;

        // Ids other than 0 to 2 store nothing, but the calls below still run; an id of 3 would
        // rebuild the X labels from data[0].
        switch (id) {
            case 0:
                this.series1 = data;
                this.modeSeries1 = mode;
                break;
            case 1:
                this.series2 = data;
                this.modeSeries2 = mode;
                break;
            case 2:
                this.series3 = data;
                this.modeSeries3 = mode;
                break;
        }

        setSeriesVisible(id, true);
        // Labels come from row 0 only, so data must hold at least one row; a null or empty array
        // fails here.
        updateLabels(data[0], id, mode);

        // Restarts the grow-in from zero height; GraphAnimation updates animationProgress and
        // redraws on each frame.
        startAnimation(animation);
    }

    /**
     * Show or hide data series 1 - 3.
     *
     * @param id      the series id (from 0 - 2)
     * @param visible if the series should be visible
     */
    public void setSeriesVisible(int id, boolean visible) {
        // Ids outside 0 to 2 are ignored.
        switch (id) {
            case 0:
                showSeries1 = visible;
                break;
            case 1:
                showSeries2 = visible;
                break;
            case 2:
                showSeries3 = visible;
                break;
        }
    }

    /**
     * Set the style (line/fill/both) to draw the series:
     * Style.FILL_AND_STROKE, Style.STROKE, Style.FILL.
     *
     * @param id    the series id (from 0 - 2)
     * @param style the style to draw the series with
     */
    public void setSeriesStyle(int id, Style style) {
        // The stored style reaches drawLineSeries, where FILL and FILL_AND_STROKE also shade the
        // area under the line.
        switch (id) {
            case 0:
                styleSeries1 = style;
                break;
            case 1:
                styleSeries2 = style;
                break;
            case 2:
                styleSeries3 = style;
                break;
        }
    }

    /**
     * Builds label strings from the data's min and max. Ids 0 to 2 get six Y labels stored top
     * first, so index 0 holds the largest value and index 5 the base, matching onDraw, which draws
     * index 0 on the top grid line. Id 3 builds segments X labels in ascending order. The int cast
     * drops any fraction.
     */
    private void updateLabels(float[] data, int id, ValueMode mode) {

        float yMax = findMax(data);
        float yMin = findMin(data, mode);

        switch (id) {
            case 0:
                labelsY1 = new String[6];
                int i1 = 5;
                float step1;
                float base1 = yMin;
                // For the first axis a nonzero rangeMax set by setSeries takes priority over the
                // data's own spread, and the labels then start at rangeMin, so they match the bar
                // scale drawn in drawBars. A rangeMax of 0 falls back to the data.
                if (rangeMax != 0) {
                    step1 = (rangeMax - rangeMin) / 5f;
                    base1 = rangeMin;
                } else {
                    step1 = (yMax - yMin) / 5f;
                }
                // With rangeMin 0 and rangeMax 50, step1 is 10 and the loop fills labelsY1 from
                // index 0 to 5 as 50, 40, 30, 20, 10, 0.
                int i = 0;
                while (i1 >= 0) {
                    labelsY1[i1] = String.format("%d", (int) (base1 + i * step1));
                    i1--;
                    i++;
                }
                break;
            case 1:
                labelsY2 = new String[6];
                int i2 = 5;
                // Series 2 and 3 always use their data's own range; findMin applies the mode, so
                // with ADD their labels start at 0.
                float step2 = (yMax - yMin) / 5f;
                int j = 0;
                while (i2 >= 0) {
                    labelsY2[i2] = String.format("%d", (int) (yMin + j * step2));
                    i2--;
                    j++;
                }
                break;
            case 2:
                labelsY3 = new String[6];
                int i3 = 5;
                float step3 = (yMax - yMin) / 5f;
                int k = 0;
                while (i3 >= 0) {
                    labelsY3[i3] = String.format("%d", (int) (yMin + k * step3));
                    i3--;
                    k++;
                }
                break;
            case 3:
                labelsX = new String[segments];
                // segments - 1 steps give segments labels, the first being yMin and the last yMax.
                float stepX = (yMax - yMin) / (segments - 1);
                for (int m = 0; m < segments; m++) {
                    labelsX[m] = String.format("%d", (int) (yMin + m * stepX));
                }
                break;
        }
    }

    /**
     * Sets the text for the Y axis.
     *
     *@param title the text to display
     */
    public void setTitleY1(String title) {
        titleY1 = title;
    }

    /**
     * Sets the text for the Y axis.
     *
     * @param title the text to display
     */
    public void setTitleY2(String title) {
        titleY2 = title;
    }

    /**
     * Sets the text for the Y axis.
     *
     * @param title the text to display
     */
    public void setTitleY3(String title) {
        this.titleY3 = title;
    }

    /**
     * Sets the text for the X axis.
     *
     * @param title the text to display
     */
    public void setTitleX(String title) {
        titleX = title;
    }

    /**
     * Sets the number of segments the x axis is divided in.
     *
     * @param n number of segments
     */
    public void setNumberSegmentsX(int n) {
        // drawBars takes (i + 1) % segments, which throws for 0. The X labels that updateLabels
        // builds take their count from this value, and they are only rebuilt on the next setXAxis
        // call.
        segments = n;
    }

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Sizes are converted from dp to pixels before initPaints, which reads them.
        textSizeLarge = DisplayUtil.dipToPx(context, 12);
        textSizeSmall = DisplayUtil.dipToPx(context, 8);
        textSizeMedium = DisplayUtil.dipToPx(context, 10);

        strokeWidth = DisplayUtil.dipToPx(context, 2f);
        thinStroke = DisplayUtil.dipToPx(context, 0.33f);
        padding = DisplayUtil.dipToPx(context, 10f);
        // The plot starts two paddings from the left edge, leaving room for the left Y labels.
        plotLeft = 2 * padding;
        gap = DisplayUtil.dipToPx(context, 2f);
        innerMargin = DisplayUtil.dipToPx(getContext(), 8f);

        initPaints(context);
    }

    /**
     * Animation for values change.
     *
     */
    public class GraphAnimation extends Animation {

        public GraphAnimation() {
            super();
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // An inner class, so it writes the outer view's progress; interpolatedTime runs from 0
            // to 1 through the DecelerateInterpolator, and invalidate makes onDraw redraw the bars
            // at that fraction.
            animationProgress = interpolatedTime;
            invalidate();
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * Layers are drawn in a fixed order: grid, titles, Y labels, then bars or lines on top.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        float h = getHeight();
        float w = getWidth() - padding;
        // Two paddings above the plot hold the titles and two below hold the X labels and title;
        // e.g. a 400 x 300 px view with padding 20 gives plotHeight 220 and plotWidth 320, with
        // the plot from y 40 to y 260.
        float plotHeight = h - 4 * padding;
        float plotWidth = getWidth() - 4 * padding;

        // Grid lines start 8 px right of plotLeft, and drawGrid takes one more padding off w, so
        // they end two paddings from the right edge.
        drawGrid(canvas, plotHeight, plotLeft + 8, w);

        canvas.drawText(titleX, padding * 2 + plotWidth / 2, h - 4, titleXPaint);

        // All titles share one baseline 1.5 paddings down: series 1 left-aligned at the plot's
        // left edge, series 2 right-aligned at its right edge, series 3 centered.
        canvas.drawText(titleY1, plotLeft, (int) (padding * 1.5), title1Paint);
        canvas.drawText(titleY2, plotLeft + plotWidth, (int) (padding * 1.5),
                title2Paint);
        canvas.drawText(titleY3, plotLeft + plotWidth / 2, (int) (padding * 1.5),
                title3Paint);

        // && binds tighter than ||, so drawing stops when the X labels are missing or any visible
        // series lacks its labels, which the loop below indexes.
        if (labelsX == null || labelsY1 == null && showSeries1 || labelsY2 == null && showSeries2 || labelsY3 == null && showSeries3) {
            return;
        }

        if (showSeries1 || showSeries2 || showSeries3) {

            // updateLabels always makes six Y labels, so n is 6 whichever array is found first.
            int n = 0;
            if (labelsY1 != null) {
                n = labelsY1.length;
            } else if (labelsY2 != null) {
                n = labelsY2.length;
            } else {
                n = labelsY3.length;
            }

            for (int i = 0; i < n; i++) {
                // Row i sits at 2 * padding plus i fifths of plotHeight, the same rows as
                // drawGrid, so each label lines up with its grid line.
                float start = padding * 2 + (plotHeight / (float) (n - 1)) * i;

                // With three series, series 1 and 3 share the left side, series 1 below each line
                // and series 3 above it, and series 2 goes on the right. Each branch sets the
                // alignment because labels2Paint and labels3Paint switch sides between layouts.
                if (showSeries1 && showSeries2 && showSeries3) {
                    labels2Paint.setTextAlign(Align.LEFT);
                    labels3Paint.setTextAlign(Align.RIGHT);
                    canvas.drawText(labelsY1[i], plotLeft - gap,
                            (start + textSizeMedium), labels1Paint);
                    canvas.drawText(labelsY2[i], (plotLeft + plotWidth) + gap,
                            (start + (int) (textSizeMedium / 2.5)),
                            labels2Paint);
                    canvas.drawText(labelsY3[i], plotLeft - gap,
                            (start - gap), labels3Paint);
                } else if (showSeries1 && showSeries2) {
                    labels2Paint.setTextAlign(Align.LEFT);
                    // Adding textSizeMedium / 2.5 lowers the baseline by 40% of the text size, so
                    // the digits sit across the grid line.
                    canvas.drawText(labelsY1[i], plotLeft - gap,
                            (start + (int) (textSizeMedium / 2.5)), labels1Paint);
                    canvas.drawText(labelsY2[i], (plotLeft + plotWidth) + gap,
                            start + (int) (textSizeMedium / 2.5), labels2Paint);
                } else if (showSeries1 && showSeries3) {
                    labels3Paint.setTextAlign(Align.LEFT);
                    canvas.drawText(labelsY1[i], plotLeft - gap,
                            (start + (int) (textSizeMedium / 2.5)), labels1Paint);
                    canvas.drawText(labelsY3[i], (plotLeft + plotWidth) + gap,
                            start + (int) (textSizeMedium / 2.5), labels3Paint);
                } else if (showSeries2 && showSeries3) {
                    labels2Paint.setTextAlign(Align.RIGHT);
                    labels3Paint.setTextAlign(Align.LEFT);
                    canvas.drawText(labelsY2[i], plotLeft - gap,
                            (start + (int) (textSizeMedium / 2.5)), labels2Paint);
                    canvas.drawText(labelsY3[i], (plotLeft + plotWidth) + gap,
                            start + (int) (textSizeMedium / 2.5), labels3Paint);
                } else if (showSeries1) {
                    canvas.drawText(labelsY1[i], plotLeft - gap,
                            (start + (int) (textSizeMedium / 2.5)), labels1Paint);
                } else if (showSeries2) {
                    labels2Paint.setTextAlign(Align.RIGHT);
                    canvas.drawText(labelsY2[i], plotLeft - gap,
                            (start + (int) (textSizeMedium / 2.5)), labels2Paint);
                } else if (showSeries3) {
                    labels3Paint.setTextAlign(Align.RIGHT);
                    canvas.drawText(labelsY3[i], plotLeft - gap,
                            (start + (int) (textSizeMedium / 2.5)), labels3Paint);
                }
            }
        }

        // When bars are drawn, no line plots are, so series 2 and 3 still get labels but no data.
        if (mode == MODE_SINGLE && showSeries1 && series1 != null) {
            drawBars(canvas, GraphView.accentColor, series1, plotWidth, 0, rangeMax, plotHeight, styleSeries1);
        } else {

            if (showSeries1) {
                // Each line is scaled between its series' own min (by its ValueMode) and max,
                // passed as a min and a span; only row 0 is plotted.
                drawLineSeries(canvas, GraphView.accentColor, series1[0], w,
                        findMin(series1[0], modeSeries1),
                        findMax(series1[0]) - findMin(series1[0], modeSeries1), plotHeight,
                        styleSeries1);
            }

            if (showSeries2) {
                drawLineSeries(canvas, Color.GRAY, series2[0], w,
                        findMin(series2[0], modeSeries2),
                        findMax(series2[0]) - findMin(series2[0], modeSeries2), plotHeight,
                        styleSeries2);
            }

            if (showSeries3) {
                drawLineSeries(canvas, GraphView.orangeColor, series3[0], w,
                        findMin(series3[0], modeSeries3),
                        findMax(series3[0]) - findMin(series3[0], modeSeries3), plotHeight,
                        styleSeries3);
            }

        }
    }

    private void drawGrid(Canvas canvas, float plotHeight, float plotLeft,
                          float plotRight) {

        // Six lines bound the five label intervals; i = 5 is the bottom line at 2 * padding +
        // plotHeight.
        for (int i = 0; i < 6; i++) {
            float h = (plotHeight / 5) * i;

            float y = 2 * padding + h;

            if (i == 5) {
                gridPaint.setColor(topGridColor);
            } else {
                gridPaint.setColor(gridColor);
            }

            canvas.drawLine(plotLeft, y, (plotRight - padding), y, gridPaint);
        }
    }


    /**
     * Only ACTION_DOWN selects a bar and is consumed. Returning true keeps the gesture's later
     * events coming here, where any action but ACTION_UP clears the selection without a redraw, so
     * the bubble stays until the next invalidate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // A tap maps to a bar by its share of the width past plotLeft + innerMargin: with a
            // 1000 px view, plotLeft 60 and innerMargin 24, w is 916, and a tap at x 542 gives 458
            // / 916 = 0.5, which with 10 bars selects index 5.
            int sum = (int) event.getX() - plotLeft - innerMargin;
            int w = (int) (getWidth() - plotLeft - innerMargin);
            float percentage = (float) sum / (float) w;

            // Without series1 no bar is selected. Taps left of the plot give a
            // negative index, and taps at the far right can give an index past the end. Neither
            // matches any bar, so no bubble is drawn.
            int selection = series1 != null ? (int) (series1[0].length * percentage) : -1;

            selectedIndex = selection;

            invalidate();

            return true;

        } else {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                selectedIndex = -1;
            }
        }

        return false;
    }

    /**
     * Draws series 1 as stacked bars, one column per element of a row, with row j in colors[j],
     * scaled so yMax fills plotHeight. It also prints bar numbers below the plot and the bubble
     * for the tapped bar.
     */
    private void drawBars(Canvas canvas, int color, float[][] values, float plotWidth, float yMin, float yMax, float plotHeight, Style style) {

        float gapBetweenBars = DisplayUtil.dipToPx(getContext(), 5);

        float innerGap = gapBetweenBars;
        // Each slot is plotWidth / count wide less the 5 dp gap; e.g. plotWidth 320 with 10 bars
        // and a 10 px gap gives bars 22 px wide.
        float w = plotWidth / (float) values[0].length - innerGap;
        float outerGap = w / 2;

        float h = plotHeight;
        float barHeight = 0;

        boolean selection = false;
        int selectedValue = 0;
        int selectedX = 0;
        int selectedY = 0;

        for (int i = 0; i < values[0].length; i++) {

            // The first bar starts innerMargin plus a quarter bar width past plotLeft, and each
            // later one sits one bar plus one gap further right.
            float left = plotLeft + (i * (innerGap + w))
                    + innerMargin + (outerGap / 2);
            float right = left + w;

            int lastHeight = 0;
            float sum = 0;
            // top starts on the baseline, so a column with nothing drawn still has a top for the
            // highlight and bubble.
            float top = h + 2 * padding;

            // A yMax of 0 or less draws no bars and leaves sum at 0, so no bubble either; X labels
            // are still drawn.
            if (yMax > 0) {
                for (int j = 0; j < values.length; j++) {

                    barPaint.setColor(colors[j]);

                    float v = values[j][i];
                    sum += v;

                    // Scaled to plotHeight and then by animationProgress; e.g. v 30, yMax 50 and h
                    // 200 at progress 0.5 give 60 px.
                    barHeight = (v / yMax) * h * animationProgress;

                    if (barHeight != 0) {
                        top = 2 * padding + h - lastHeight - barHeight;
                        float bottom = 2 * padding + h - lastHeight;

                        rect.set(left, top, right, bottom);

                        canvas.drawRoundRect(rect, 1, 1, barPaint);
                        // The compound assignment truncates to int, and each segment adds 1.5 px
                        // less than its height, so the next row starts slightly inside the one
                        // below; e.g. a 60 px segment leaves lastHeight at 58.
                        lastHeight += barHeight - 0.5f - 1;
                    }
                }

                // lastHeight stays 0 when every row is 0 or each segment is under 2.5 px; a 1 px
                // highlight line is then drawn just above top to mark the column.
                if (lastHeight == 0) {

                    rect.set(left + 1, top - 2, right - 1, top - 1);

                    canvas.drawRoundRect(rect, 1, 1, highlightPaint);
                }

            }

            // The bubble shows the column's stacked sum at the horizontal centre of the bar, above
            // its topmost segment; a zero sum shows nothing.
            if (selectedIndex == i) {
                if (sum != 0) {
                    selection = true;
                    selectedValue = (int) sum;
                    selectedX = (int) (left + (right - left) / 2);

                    selectedY = (int) top;
                }
            }

            // Labels are 1-based: bar 1 plus each bar whose number is a multiple of segments, e.g.
            // 24 bars with 8 segments give 1, 8, 16 and 24. A first or last label wider than a bar
            // is aligned to start at its left edge or end at its right edge.
            if (showLabelsX) {
                float height = getHeight();
                if (i == 0) {
                    float width = labelsXPaint.measureText("1");
                    if ((int) width < w) {
                        labelsXPaint.setTextAlign(Align.CENTER);
                        canvas.drawText("1", (left + (right - left) / 2),
                                height - padding - gap + 2, labelsXPaint);
                    } else {
                        labelsXPaint.setTextAlign(Align.LEFT);
                        canvas.drawText("1", left, height - padding
                                - gap + 2, labelsXPaint);
                    }

                } else {
                    // segments must not be 0 here, or the modulo throws.
                    if ((i + 1) % segments == 0) {

                        String string = String.valueOf(i + 1);

                        if (i == values[0].length - 1) {

                            float width = labelsXPaint.measureText(string);

                            if ((int) width < w) {

                                labelsXPaint.setTextAlign(Align.CENTER);
                                canvas.drawText(string,
                                        (left + (right - left) / 2), height
                                                - padding - gap + 2, labelsXPaint);
                            } else {
                                labelsXPaint.setTextAlign(Align.RIGHT);
                                canvas.drawText(string, right, height - padding
                                        - gap + 2, labelsXPaint);
                            }
                        } else {
                            labelsXPaint.setTextAlign(Align.CENTER);
                            canvas.drawText(string, (left + (right - left) / 2),
                                    height - padding - gap + 2, labelsXPaint);
                        }
                    }
                }
            }

        }

        if (selection) {
            // Drawn after every bar, so the bubble lies on top of them.
            drawValueBubble(canvas, selectedX, selectedY, selectedValue, 12);
        }
    }

    /**
     * Draws value as text in a translucent white rounded box centred on x, placed above y with
     * bubbleSize padding around the text.
     */
    private void drawValueBubble(Canvas canvas, int x, int y, int value,
                                 int bubbleSize) {

        String textWithUnit = "" + value;

        Rect bounds = new Rect();
        valuePaint.getTextBounds(textWithUnit, 0, textWithUnit.length(), bounds);
        // bounds.top is negative, since text rises above its baseline, so b lies the text height
        // plus bubbleSize plus 5 px above y; e.g. y 300, top -20 and size 12 give 263. Near the
        // top of the view b is raised to 2 * bubbleSize.
        int b = bounds.top - bubbleSize - 5 + y;
        if (b < bubbleSize) {
            b = bubbleSize * 2;
        }

        // Moves the text box so it is centred on x with its top at b, then grows it by bubbleSize
        // on each side to form the bubble.
        bounds.offsetTo(x - ((bounds.right - bounds.left) / 2), b);
        bounds.inset(-bubbleSize, -bubbleSize);

        valuePaint.setColor(Color.argb(150, 255, 255, 255));
        rect.set(bounds);
        canvas.drawRoundRect(rect, 2, 2, valuePaint);

        valuePaint.setColor(Color.BLACK);
        // The baseline is the box's bottom less the inset, which is the text box's bottom; centre
        // alignment puts the text on x.
        canvas.drawText(textWithUnit, x, (bounds.bottom - bubbleSize),
                valuePaint);
    }

    /**
     * Plots values as connected segments scaled between yMin and yMin + yMax, so yMax is the span,
     * not the top value. For fill styles it also shades the area between the line and the baseline
     * with a translucent path.
     */
    private void drawLineSeries(Canvas canvas, int color, float[] values,
                                float w, float yMin, float yMax, float height, Style style) {

        float max = findMax(values);

        // If the highest value equals yMin the span is zero, and returning here keeps it out of
        // the division below.
        if (max == yMin) {
            return;
        }

        // Points are spaced evenly across w less three paddings and set half a step in, so point i
        // sits at plotLeft + 1 + (i + 0.5) * gap.
        float gap = (w - 3 * padding) / (float) values.length;
        float plotGap = gap / 2f;

        float lastValue = 0;

        Path path = new Path();

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(style);
        for (int i = 0; i < values.length; i++) {

            // Height above the baseline: with yMin 2, span 4 and height 200, a value of 4 gives
            // 100 px, drawn at y = 2 * padding + 100.
            float value = height * ((values[i] - yMin) / yMax);

            if (i > 0) {
                float workingGap = plotGap;

                float sx = (i - 1) * gap + (plotLeft + 1) + workingGap;
                float sy = padding - lastValue + height + padding;
                float ex = i * gap + (plotLeft + 1) + workingGap;
                float ey = padding - value + height + padding;

                // Each step runs from the previous point to this one; points that would fall below
                // the baseline, from values under yMin, are clamped to it.
                if (sy > 2 * padding + height) {
                    sy = 2 * padding + height;
                }

                if (ey > 2 * padding + height) {
                    ey = 2 * padding + height;
                }

                // A negative value drops the fill to the baseline and ends the plot, so later
                // values are not drawn.
                if (values[i] < 0) {
                    path.lineTo(ex, 2 * padding + height);
                    break;
                } else {

                    // segments with a coordinate rounding to 0 are skipped
                    if (Math.round(sx) != 0 && Math.round(ex) != 0 && Math.round(sy) != 0 && Math.round(ey) != 0) {
                        // The fill path starts on the baseline under the first point and follows
                        // each segment's start; on the last index it adds the final point and
                        // drops back to the baseline to close the area.
                        if (i == 1) {
                            path.moveTo(sx, (2 * padding + height));
                        }

                        path.lineTo(sx, sy);

                        if (i == values.length - 1) {
                            path.lineTo(ex, ey);
                            path.lineTo(ex, (2 * padding + height));
                        }

                        canvas.drawLine(sx, sy, ex, ey, strokePaint);
                    }

                }

            }

            lastValue = value;

        }

        // STROKE leaves only the lines; fill styles also paint the path at alpha 110 of 255 after
        // the lines are drawn.
        if (style != Style.FILL && style != Style.FILL_AND_STROKE) {
            return;
        }

        strokePaint.setAlpha(110);
        canvas.drawPath(path, strokePaint);

    }

    /**
     * Returns 0 for an empty array; otherwise it starts from Integer.MIN_VALUE so any value
     * replaces it, e.g. {-3, 7, 2} gives 7.
     */
    private float findMax(float[] values) {

        float max = 0f;

        if (values.length != 0) {
            max = Integer.MIN_VALUE;
            for (int i = 0; i < values.length; i++) {
                if (values[i] > max) {
                    max = values[i];
                }
            }
        } else {
            max = 0;
        }

        return max;
    }

    /**
     * ADD or an empty array gives 0. DEFAULT returns the smallest non-negative value and IGNORE
     * the smallest positive one, e.g. {0, 3, -1} gives 0 and 3. When nothing qualifies the result
     * stays Integer.MAX_VALUE as a float.
     */
    private float findMin(float[] values, ValueMode mode) {

        float min = 0f;

        if (values.length == 0 || mode == ValueMode.ADD) {
            min = 0;
        } else {
            min = Integer.MAX_VALUE;
            for (int i = 0; i < values.length; i++) {
                if (values[i] < min) {
                    if ((mode == ValueMode.DEFAULT && values[i] >= 0) || (mode == ValueMode.IGNORE && values[i] > 0)) {
                        min = values[i];
                    }

                }
            }
        }

        return min;
    }

    /**
     * Chooses how findMin sets an axis's lower bound, and so where its labels and line scale
     * start.
     */
    public enum ValueMode {
        DEFAULT, IGNORE, ADD
    }
}
