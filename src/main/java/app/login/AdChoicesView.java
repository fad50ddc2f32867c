/*
 * Builds a small rounded, translucent badge that holds a 16dp icon and a text label hidden at zero
 * width. A tap widens the badge to reveal the label, and a tap while it is widened opens the
 * configured link. AdChoicesView only wraps an AdChoicesLayout, which owns all the behavior. Its
 * constructor builds the background and the child views. Its touch listener drives the expand
 * animation, a collapse that starts 3 seconds after the expand ends, and link opening, all
 * coordinated through the shared expanded flag.
 */
package app.login;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Ad view that shows the AdChoices badge
 */
public final class AdChoicesView extends AdContainerView {
    /**
     * The single child of this container; all drawing and touch handling happen inside it.
     */
    private final AdChoicesLayout layout;

    public AdChoicesView(
            final Context context,
            final String linkUrl,
            final String trackingId,
            final float[] roundedCorners) {
        super(context);
        // The label text is always "AdChoices". roundedCorners must hold at least four dp values,
        // since indexes 0 to 3 are read.
        layout = new AdChoicesLayout(context, "AdChoices", linkUrl, roundedCorners, trackingId);
        addView(layout);
    }

    // used to show an expanding option to view the adchoices screen
    public static final class AdChoicesLayout extends RelativeLayout {
        /**
         * Set to true as soon as an expansion starts and to false when the delayed collapse
         * begins. It decides whether a down-tap opens the link or expands the badge, and it lets a
         * pending collapse return early.
         */
        boolean expanded = false;
        final String labelText;
        final String linkUrl;
        final String trackingId;
        TextView label;
        private ImageView icon;
        /**
         * Converts dp to pixels by multiplying by density, e.g. 16dp at density 2 is 32px.
         */
        final DisplayMetrics metrics;

        public AdChoicesLayout(
                final Context context,
                final String labelText,
                final String linkUrl,
                final float[] roundedCorners,
                final String trackingId) {
            super(context);
            this.labelText = labelText;
            this.linkUrl = linkUrl;
            this.trackingId = trackingId;
            metrics = context.getResources().getDisplayMetrics();

            // background is rounded corner
            final GradientDrawable gd = new GradientDrawable();
            // Opaque black combined with alpha 178 of 255 gives a backdrop at about 70% opacity.
            gd.setColor(0xFF000000);
            gd.setAlpha(178);
            // GradientDrawable wants eight radii, an x/y pair per corner in the order top-left,
            // top-right, bottom-right, bottom-left. Each dp value fills both entries of its pair,
            // scaled to px. For example {4,0,0,0} at density 2 rounds only the top-left corner, by
            // 8px.
            gd.setCornerRadii(new float[]{roundedCorners[0] * metrics.density, roundedCorners[0] * metrics.density,
                    roundedCorners[1] * metrics.density, roundedCorners[1] * metrics.density,
                    roundedCorners[2] * metrics.density, roundedCorners[2] * metrics.density,
                    roundedCorners[3] * metrics.density, roundedCorners[3] * metrics.density});
            // setBackground exists only from API 16; older devices need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(gd);
            } else {
                setBackgroundDrawable(gd);
            }

            // a tap expands the label, a tap while expanded opens the link
            setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    switch (e.getAction()) {
                        // Only ACTION_DOWN is consumed (returns true); every other action returns
                        // false.
                        case MotionEvent.ACTION_DOWN:
                            if (expanded) {
                                // A null or empty linkUrl makes a tap on the expanded badge do
                                // nothing, though the event is still consumed.
                                if (!TextUtils.isEmpty(linkUrl)) {
                                    new AdClickTracker();
                                    AdLog.openUri(getContext(), Uri.parse(linkUrl), trackingId);
                                }
                            } else {
                                // A Paint with the label's text size measures the label text in
                                // pixels, giving the width the label needs.
                                final Paint paint = new Paint();
                                paint.setTextSize(label.getTextSize());

                                final int width = getWidth();
                                final AdChoicesLayout choices = AdChoicesLayout.this;
                                // Target width is the current width plus 4dp plus the text width.
                                // For example, width 40px, density 2 and text 90px give 40 +
                                // round(8 + 90) = 138.
                                final int newWidth = width + Math.round((4 * metrics.density) +
                                        paint.measureText(labelText));
                                // Set before the animation starts, so a second down-tap during the
                                // 300 ms expand goes to the link branch instead of starting
                                // another expansion.
                                expanded = true;
                                final Animation a = new Animation() {
                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                        // Linear growth from width to newWidth; the label receives
                                        // only the added width, growing from 0. With the example
                                        // above, at time 0.5 the badge is 40 + 98 * 0.5 = 89 and
                                        // the label is 49.
                                        int furtherWidth = (int) (width + (newWidth - width) * interpolatedTime);
                                        choices.getLayoutParams().width = furtherWidth;
                                        choices.requestLayout();

                                        choices.label.getLayoutParams().width = furtherWidth - width;
                                        choices.label.requestLayout();
                                    }

                                    // Returning true tells the animation framework that this
                                    // animation changes the view's layout bounds.
                                    public boolean willChangeBounds() {
                                        return true;
                                    }
                                };
                                a.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    public void onAnimationEnd(Animation animation) {
                                        // after animation is done
                                        // wait 3 seconds and then shrink
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                // already retracted
                                                if (!expanded) {
                                                    return;
                                                }

                                                expanded = false;
                                                Animation a = new Animation() {
                                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                                        // Reverse interpolation from newWidth back to width,
                                                        // shrinking the label back to 0. It uses the widths
                                                        // captured at the expand tap, not the current
                                                        // layout.
                                                        int furtherWidth = (int) (newWidth + (width - newWidth) * interpolatedTime);
                                                        choices.getLayoutParams().width = furtherWidth;
                                                        choices.requestLayout();

                                                        choices.label.getLayoutParams().width = furtherWidth - width;
                                                        choices.label.requestLayout();
                                                    }

                                                    public boolean willChangeBounds() {
                                                        return true;
                                                    }
                                                };
                                                a.setDuration(300); // in ms
                                                // Keeps the final state after the animation ends;
                                                // the widths themselves are already written into the
                                                // layout params each frame.
                                                a.setFillAfter(true);
                                                choices.startAnimation(a);
                                            }
                                        }, 3000);
                                    }

                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                a.setDuration(300); // in ms
                                a.setFillAfter(true);
                                choices.startAnimation(a);
                            }
                            return true;

                        default:
                            break;
                    }
                    return false;
                }
            });

            // layout
            icon = new ImageView(getContext());
            icon.setImageBitmap(ImageLoader.loadIcon(getContext(), BrowserIcon.IC_AD_CHOICES));
            addView(icon);
            // The icon is 16x16dp, pinned left and centered vertically; -1 is RelativeLayout.TRUE.
            // Its margins are 4dp on the left and 2dp on the other sides.
            RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(
                    Math.round(16 * metrics.density), Math.round(16 * metrics.density)
            );
            iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            iconLayout.setMargins(
                    Math.round(4 * metrics.density), Math.round(2 * metrics.density),
                    Math.round(2 * metrics.density), Math.round(2 * metrics.density));
            icon.setLayoutParams(iconLayout);
            label = new TextView(getContext());
            addView(label);

            RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Width 0 overrides WRAP_CONTENT, so the label stays invisible until the expand
            // animation assigns it a width. The 20dp left margin places it just after the icon
            // (4dp margin plus 16dp icon).
            labelLayout.width = 0;
            labelLayout.leftMargin = (int) (20 * metrics.density);
            labelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelLayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);

            label.setLayoutParams(labelLayout);
            label.setSingleLine();
            label.setText(labelText);
            // The size is in sp, the default unit of setTextSize; the text color is light gray.
            label.setTextSize(10);
            label.setTextColor(0xFFBDC1C9);

            // The collapsed badge stays at least 20dp wide, the icon's left margin plus its width.
            setMinimumWidth(Math.round(20 * metrics.density));
            setMinimumHeight(Math.round(18 * metrics.density));
        }
    }
}
