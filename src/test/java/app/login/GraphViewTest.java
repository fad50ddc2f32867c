/*
 * Checks that GraphView maps a tap to the bar under it, including taps just inside the outer edges
 * of the first and last bars. The helpers draw the view onto a bitmap-backed Canvas and read what
 * was drawn from Robolectric's ShadowCanvas. drawnBars collects the round rectangles taller than 2
 * px, tooltipAfterTap taps, redraws and takes the last text drawn, and tapAt sends one ACTION_DOWN
 * at mid-height and returns selectedIndex.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping a bar shows that bar's total, right up to the edges of the first and the last bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {

    @Test
    public void tapsAtTheEdgesOfTheFirstAndLastBarShowTheirTotals() {
        // 31 daily bars: day d holds 9 + d training reps, and day 31 also 100 record reps.
        float[][] values = new float[2][31];
        for (int i = 0; i < 31; i++) {
            // Row 0 gives bar i the value 10 + i, so the first bar holds 10 and the last one 40.
            values[0][i] = 10 + i;
        }
        // Row 1 adds 100 to the last bar only; in ADD mode the rows stack, so that bar's total is
        // 40 + 100 = 140, the top of the 0 to 140 range passed below.
        values[1][30] = 100;
        GraphView graph = new GraphView(RuntimeEnvironment.getApplication());
        graph.setXMax(31);
        graph.setValues(0, values, 0f, 140f, GraphView.ValueMode.ADD);
        // Laying out at 360 by 200 fixes the size that both the bar positions and the bitmap in
        // draw depend on.
        graph.layout(0, 0, 360, 200);

        List<RectF> bars = drawnBars(graph);
        RectF first = bars.get(0);
        // Index 30 assumes that all 31 bars pass drawnBars' height filter.
        RectF last = bars.get(30);
        // Taps 1 px inside each edge, so the whole width of a bar must map to its index.
        assertEquals("10", tooltipAfterTap(graph, first.left + 1));
        assertEquals("10", tooltipAfterTap(graph, first.right - 1));
        assertEquals("140", tooltipAfterTap(graph, last.left + 1));
        assertEquals("140", tooltipAfterTap(graph, last.right - 1));
        // Left of the plot and right of the last bar no bar is hit.
        assertTrue(tapAt(graph, 5) < 0);
        // tapAt returns selectedIndex, which is below 0 for a tap left of the plot and past 30 for
        // one right of the last bar.
        assertTrue(tapAt(graph, 359) > 30);
    }

    @Test
    public void tapBeforeAnyDataSelectsNoBar() {
        GraphView graph = new GraphView(RuntimeEnvironment.getApplication());
        graph.layout(0, 0, 360, 200);
        // Without setValues there is no data, so even a tap in the middle selects nothing.
        assertTrue(tapAt(graph, 180) < 0);
    }

    /** Draws the graph and gives the drawn bars (segments taller than the empty-bar marker). */
    static List<RectF> drawnBars(GraphView graph) {
        ShadowCanvas canvas = draw(graph);
        List<RectF> bars = new ArrayList<>();
        for (int i = 0; i < canvas.getRoundRectPaintHistoryCount(); i++) {
            RectF rect = canvas.getDrawnRoundRect(i).rect;
            if (rect.height() > 2) {
                bars.add(new RectF(rect));
            }
        }
        return bars;
    }

    /** Taps at x and gives the tooltip then drawn: the last text the graph draws. */
    static String tooltipAfterTap(GraphView graph, float x) {
        tapAt(graph, x);
        ShadowCanvas canvas = draw(graph);
        // Each call draws on a fresh Canvas, so the text history holds only this draw, and its
        // last entry is the tooltip.
        return canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text;
    }

    private static int tapAt(GraphView graph, float x) {
        // Event time and meta state are 0, and y is mid-height so that only x decides which bar is
        // hit.
        graph.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, graph.getHeight() / 2f, 0));
        return graph.selectedIndex;
    }

    private static ShadowCanvas draw(GraphView graph) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        return shadowOf(canvas);
    }
}
