/*
 * Drawable that draws slider zones as horizontal bars. draw first finds the lowest start and
 * highest end over all zones, then scales each zone to pixels inside the padded bounds, with one
 * shared Paint reset for each zone. setZones, setAlpha and setColorFilter change the state and ask
 * for a redraw.
 */
package app.login;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;

import com.dradatro.android.ui.components.slider.RtSlider;

import java.util.Collections;
import java.util.List;

/**
 * Track of the RtSlider: each zone is drawn as a bar of the track height, in its colour (or a
 * gradient of its colours), across the width less the thumb padding on both sides.
 */
public final class GradientDrawable2 extends android.graphics.drawable.Drawable {
    private final int trackHeight;
    private final int thumbPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The list given to setZones is kept by reference, not copied, so later changes to it show on
     * the next draw.
     */
    private List<RtSlider.Zone> zones = Collections.emptyList();

    public GradientDrawable2(int trackHeight, int thumbPadding) {
        this.trackHeight = trackHeight;
        this.thumbPadding = thumbPadding;
    }

    public void setZones(List<RtSlider.Zone> zones) {
        this.zones = zones;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // With no zones the track is left blank.
        if (zones.isEmpty()) {
            return;
        }
        // The zones' value range maps to the whole padded width; for zones 0–50 and 50–100 it is 0
        // to 100.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (RtSlider.Zone zone : zones) {
            min = Math.min(min, zone.getStart());
            max = Math.max(max, zone.getEnd());
        }
        Rect bounds = getBounds();
        // For example, bounds 220px wide with 10px padding leave 200px for the zones.
        float width = bounds.width() - 2 * thumbPadding;
        // Centres the bar vertically: a centre of 20 and a height of 8 give top 16 and bottom 24.
        float top = bounds.exactCenterY() - trackHeight / 2f;
        for (RtSlider.Zone zone : zones) {
            // With the example values (min 0, max 100, width 200, left 0, padding 10), zone 50–100
            // runs from 10 + 50·200/100 = 110 to 210.
            float left = bounds.left + thumbPadding + (zone.getStart() - min) * width / (max - min);
            float right = bounds.left + thumbPadding + (zone.getEnd() - min) * width / (max - min);
            List<Integer> colors = zone.getColors();
            // Two or more colours make a horizontal gradient spread evenly over the zone, since no
            // stop positions are passed.
            if (colors.size() > 1) {
                int[] gradient = new int[colors.size()];
                for (int i = 0; i < gradient.length; i++) {
                    gradient[i] = colors.get(i);
                }
                paint.setShader(new LinearGradient(left, 0, right, 0, gradient, null, Shader.TileMode.CLAMP));
            } else {
                // Clearing the shader is needed because the Paint is shared, and the previous
                // zone's gradient would otherwise paint over the solid colour.
                paint.setShader(null);
                // A zone without colours gets colour 0, which is fully transparent.
                paint.setColor(colors.isEmpty() ? 0 : colors.get(0));
            }
            canvas.drawRect(left, top, right, top + trackHeight, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the areas around and between the bars stay undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
