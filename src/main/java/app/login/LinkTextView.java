/*
 * Shows a caption in a 16sp light-gray TextView over a translucent black rectangle painted in
 * onDraw. The constructor builds the view; onBind wires the click. A tap on the text posts a
 * ClickEvent on the bound context's event bus, then runs a click tracker built for the ad unit.
 */
package app.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Ad view that shows a text with a click-through link
 */
public final class LinkTextView extends AdContainerView {
    private final String clickUrl;
    private final String adUnit;
    private final Context context;
    private final TextView textView;
    private final Paint backgroundPaint;
    private final RectF bounds;

    public LinkTextView(final Context context, final String clickUrl, final String adUnit, final String caption) {
        super(context);
        this.context = context;
        this.clickUrl = clickUrl;
        this.adUnit = adUnit;

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        textView = new TextView(getContext());
        textView.setTextColor(0xFFCCCCCC);
        textView.setTextSize(16f);

        // Padding is 6dp horizontally and 4dp vertically. The int cast truncates, e.g. density 1.5
        // gives 9px and 6px.
        textView.setPadding(
                (int) (6 * metrics.density),
                (int) (4 * metrics.density),
                (int) (6 * metrics.density),
                (int) (4 * metrics.density)
        );

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFF000000);
        backgroundPaint.setAlpha(178);

        bounds = new RectF();

        // The view's own background is transparent; the visible backdrop comes from
        // backgroundPaint in onDraw.
        setBackgroundColor(0x0);
        textView.setText(caption);
        addView(textView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected final void onBind(final AdEventContext context) {
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final Uri uri = Uri.parse(clickUrl);
                // The bus event is posted before any tracking. A null tracker from the factory
                // only skips tracking.
                context.eventBus.post(new ClickEvent(uri));
                ClickTracker tracker = ClickTrackerFactory.create(getContext(), adUnit, uri, new HashMap<String, Object>());
                if (tracker != null) {
                    tracker.execute();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view area with corner radii of 0, so the corners are square. It draws
        // before super.onDraw so the base drawing lands on top.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, 0, 0, backgroundPaint);
        super.onDraw(canvas);
    }
}
