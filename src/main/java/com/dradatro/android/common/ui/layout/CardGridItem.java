/*
 * Wraps a card layout with one image and one text label in a FrameLayout, so callers set the icon
 * and text through this view. Every constructor inflates the layout first, so both fields are
 * filled before any setter runs.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.dradatro.android.common.BubbleLayoutRes;
import com.dradatro.android.common.BubbleTextRes;

public class CardGridItem extends FrameLayout {

    ImageView icon;
    TextView label;

    public CardGridItem (Context context) {
        super(context);
        inflateLayout(context);
    }

    public CardGridItem (Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public CardGridItem (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * With attachToRoot true, inflate adds the layout as a child and returns this view, so both
     * lookups search this view's subtree; an ID that is not found leaves its field null and the
     * matching setter then throws.
     */
    private void inflateLayout(Context context) {
        View layout = LayoutInflater.from(context).inflate(BubbleLayoutRes.card_grid_item, this, true);
        icon = (ImageView) layout.findViewById(BubbleTextRes.card_grid_item_icon);
        label = (TextView) layout.findViewById(BubbleTextRes.card_grid_item_label);
    }

    public void setImageRessource(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setText(int resId) {
        label.setText(resId);
    }
}
