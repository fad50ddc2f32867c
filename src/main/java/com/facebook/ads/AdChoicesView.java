/*
 * Builds a small ad-disclosure badge for a native ad: an optional icon plus a one-line label that
 * starts collapsed behind the icon. The first tap widens the badge to show the label, and it
 * shrinks back three seconds later. A tap while the badge is wide opens the ad's disclosure link.
 * The constructor wires the touch listener, creates the label and icon, and sets the layout
 * params. The touch listener and both width animations share the expanded flag, which decides
 * whether a tap expands the badge or opens the link.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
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

import app.login.AdClickTracker;
import app.login.DebugLog2;

public final class AdChoicesView extends RelativeLayout {
    final Context context;
    final NativeAdImage nativeAd;
    final DisplayMetrics displayMetrics;
    String adChoicesText;
    /**
     * True while a tap should open the link: the label is shown, or the badge started without an
     * icon. False only while collapsed behind the icon.
     */
    boolean expanded = false;
    TextView textView;

    public AdChoicesView(Context context, NativeAdImage nativeAdImage, boolean useLink) {
        super(context);
        this.context = context;
        this.nativeAd = nativeAdImage;
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        // When the ad reports AdChoices and its icon value is non-empty, the badge is hidden and
        // none of the children, listeners or params below are set up.
        if (this.nativeAd.hasAdChoices() && !this.nativeAd.getAdChoicesIcon().isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            this.adChoicesText = this.nativeAd.getAdChoicesText();
            // A null or empty label text falls back to the default word.
            if (TextUtils.isEmpty(this.adChoicesText)) {
                this.adChoicesText = "AdChoices";
            }
            final NativeAdImage.NativeAdImageListener adChoicesImageInfo = this.nativeAd.getAdChoicesImageInfo();
            final RelativeLayout.LayoutParams thisParams = new RelativeLayout.LayoutParams(-2, -2);
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is consumed by returning true; other actions return false
                    // and are left to other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // In the expanded state a tap opens the link, but only when the ad
                        // supplies a non-empty link URL.
                        if (AdChoicesView.this.expanded) {
                            if (!TextUtils.isEmpty(AdChoicesView.this.nativeAd.getAdChoicesLinkUrl())) {
                                new AdClickTracker();
                                DebugLog2.openUrl(AdChoicesView.this.context, Uri.parse(AdChoicesView.this.nativeAd.getAdChoicesLinkUrl()), nativeAdImage.getAdId());
                            }
                        } else {
                            final int width = AdChoicesView.this.getWidth();
                            Paint paint = new Paint();
                            paint.setTextSize(AdChoicesView.this.textView.getTextSize());
                            // The target width is the current width plus the measured label text
                            // plus 4dp of padding. For example, width 40px, text 60px and density
                            // 2 give 40 + round(60 + 8) = 108.
                            final int expandedWidth = width + Math.round(paint.measureText(AdChoicesView.this.adChoicesText) + AdChoicesView.this.displayMetrics.density * 4.0F);
                            // The flag is set before the animation starts, so a second tap during
                            // widening opens the link instead of starting another expansion.
                            AdChoicesView.this.expanded = true;
                            Animation anim = new Animation() {
                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                    // Linear interpolation from the collapsed to the expanded
                                    // width. At interpolatedTime 0.5 with the numbers above, the
                                    // badge is 40 + 68 * 0.5 = 74px and the label gets 74 - 40 =
                                    // 34px, which is whatever exceeds the collapsed width.
                                    int newWidth = (int)((float)width + (float)(expandedWidth - width) * interpolatedTime);
                                    AdChoicesView.this.getLayoutParams().width = newWidth;
                                    AdChoicesView.this.requestLayout();
                                    AdChoicesView.this.textView.getLayoutParams().width = newWidth - width;
                                    AdChoicesView.this.textView.requestLayout();
                                }

                                // Returning true tells the framework that each frame changes the
                                // view's bounds.
                                public boolean willChangeBounds() {
                                    return true;
                                }
                            };
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                public void onAnimationStart(Animation animation) {
                                }

                                public void onAnimationEnd(Animation animation) {
                                    (new Handler()).postDelayed(new Runnable() {
                                        public void run() {
                                            if (AdChoicesView.this.expanded) {
                                                AdChoicesView.this.expanded = false;
                                                Animation anim = new Animation() {
                                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                                        // The reverse interpolation ends with the label at
                                                        // width 0, so only the collapsed icon area remains.
                                                        int newWidth = (int)((float)expandedWidth + (float)(width - expandedWidth) * interpolatedTime);
                                                        AdChoicesView.this.getLayoutParams().width = newWidth;
                                                        AdChoicesView.this.requestLayout();
                                                        AdChoicesView.this.textView.getLayoutParams().width = newWidth - width;
                                                        AdChoicesView.this.textView.requestLayout();
                                                    }

                                                    public boolean willChangeBounds() {
                                                        return true;
                                                    }
                                                };
                                                anim.setDuration(300L);
                                                // fillAfter keeps the final transformation applied
                                                // after the animation ends.
                                                anim.setFillAfter(true);
                                                AdChoicesView.this.startAnimation(anim);
                                            }

                                        }
                                    }, 3000L);
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            anim.setDuration(300L);
                            anim.setFillAfter(true);
                            AdChoicesView.this.startAnimation(anim);
                        }

                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // The label is created after the listener is registered but still inside the
            // constructor, before any touch can arrive, so the listener's textView references are
            // set when they are used.
            this.textView = new TextView(this.context);
            this.addView(this.textView);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(-2, -2);
            // With useLink and icon info, the badge starts collapsed at the icon's size. Otherwise
            // it starts expanded with wrap-content size, so the first tap opens the link directly.
            if (useLink && adChoicesImageInfo != null) {
                ImageView imageView = new ImageView(this.context);
                this.addView(imageView);
                // Icon dimensions from the image info are scaled to pixels by screen density. Rule
                // 9 aligns the icon to the parent's left and rule 15 centers it vertically.
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(Math.round((float)adChoicesImageInfo.width * this.displayMetrics.density), Math.round((float)adChoicesImageInfo.height * this.displayMetrics.density));
                imageViewParams.addRule(9);
                imageViewParams.addRule(15, -1);
                imageViewParams.setMargins(Math.round(4.0F * this.displayMetrics.density), Math.round(2.0F * this.displayMetrics.density), Math.round(2.0F * this.displayMetrics.density), Math.round(2.0F * this.displayMetrics.density));
                imageView.setLayoutParams(imageViewParams);
                NativeAdImage.loadImage(adChoicesImageInfo, imageView);
                // The label starts at zero width, so it stays hidden until the expand animation
                // widens it.
                textViewParams.addRule(11, imageView.getId());
                textViewParams.width = 0;
                // The collapsed badge is the icon plus 4dp horizontally and 2dp vertically. For
                // example, a 16x16 icon at density 2 gives 40x36 px.
                thisParams.width = Math.round((float)(adChoicesImageInfo.width + 4) * this.displayMetrics.density);
                thisParams.height = Math.round((float)(adChoicesImageInfo.height + 2) * this.displayMetrics.density);
                this.expanded = false;
            } else {
                this.expanded = true;
            }

            this.setLayoutParams(thisParams);
            textViewParams.addRule(15, -1);
            this.textView.setLayoutParams(textViewParams);
            this.textView.setSingleLine();
            this.textView.setText(this.adChoicesText);
            this.textView.setTextSize(10.0F);
            this.textView.setTextColor(-4341303);
        }
    }
}
