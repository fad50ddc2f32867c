/*
 * Shows a dropdown list anchored to a view, built on a Dialog whose window is placed by hand.
 * show() records the anchor's screen position before the dialog is created. onCreate builds the
 * list, and positionPopup measures the content and places the window below the anchor, or above it
 * when there is no room below. Clicking an item dismisses the popup, marks only that item as
 * checked and reports the position to the adapter's selection listener. The back key, D-pad up and
 * any touch-down that no inner view consumes cancel the popup.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dradatro.android.common.ProjectConfiguration;

public final class DradatroPopup extends Dialog {

    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    private final View anchorView;
    private final boolean fullWidth;
    private final PopupItemAdapter adapter;

    /**
     * Filled in show() with the anchor's visible bounds in screen coordinates.
     */
    private final Rect anchorRect = new Rect();

    /**
     * The anchor's top-left corner on screen, captured in show() and read by positionPopup.
     */
    private int anchorX;
    private int anchorY;

    /**
     * The window's final bounds in screen coordinates, rebuilt on each positioning pass.
     */
    private Rect popupRect = new Rect();
    private boolean aboveAnchor;

    private ViewGroup contentRoot;
    private ListView listView;
    /**
     * Created on first use and reused as the parent passed to getView while measuring item widths.
     */
    private ViewGroup measureParent;
    private Drawable background;
    /**
     * Applied only when non-null, and then with a one-pixel divider height.
     */
    private Drawable divider;

    public DradatroPopup(Context context, View anchorView, boolean fullWidth, PopupItemAdapter adapter) {
        // fullWidth chooses between spanning the whole screen width and sizing the popup to its
        // widest item.
        super(context, AppResources3.Styles.DradatroPopup);
        this.anchorView = anchorView;
        this.fullWidth = fullWidth;
        this.adapter = adapter;
    }

    @Override
    public void show() {

        int[] loc = new int[2];
        // This must run before super.show(), because super.show() triggers onCreate and
        // onAttachedToWindow, and both call positionPopup, which reads anchorX and anchorY.
        anchorView.getLocationOnScreen(loc);
        anchorX = loc[0];
        anchorY = loc[1];
        anchorView.getGlobalVisibleRect(anchorRect);

        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repositioning on every attach means that showing the popup again uses the anchor's
        // current position.
        positionPopup();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(AppResources3.LayoutIds.popup_dradatro_content);

        contentRoot = (ViewGroup) findViewById(AppResources3.Ids.popup_dradatro_root);

        // Moves the pivot to the top-left corner so that scale animations on the content grow from
        // that corner. These pivot methods are guarded by an SDK check.
        if (Build.VERSION.SDK_INT >= 12) {
            contentRoot.setPivotX(0);
            contentRoot.setPivotY(0);
        }

        listView = (ListView) findViewById(AppResources3.Ids.popup_dradatro_list);

        // A background set before creation is kept; only a missing one gets the default drawable.
        if (background == null) {
            background = getContext().getResources().getDrawable(AppResources3.Drawables.abc_popup_background_mtrl_mult);
        }

        listView.setBackgroundDrawable(background);

        if (divider != null) {
            listView.setDivider(divider);
            listView.setDividerHeight(1);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    dismiss();
                    // mark only the clicked item as selected
                    for (int i = 0; i < adapter.getCount(); i++) {
                        adapter.getItem(i).checked = i == position;
                    }
                    // Redraws the rows so the new checked states appear.
                    adapter.notifyDataSetChanged();
                    if (adapter.selectionListener != null) {
                        OnItemSelectedListener listener = adapter.selectionListener;
                        adapter.getItem(position);
                        adapter.getItem(position);
                        // The listener runs after the dismiss and the checked-state update, and
                        // receives only the position.
                        listener.onSelected(position);
                    }
                }
            }
        });

        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // This pass runs before the window is attached; onAttachedToWindow positions the popup
        // again afterwards.
        positionPopup();

    }

    private void positionPopup() {
        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = window.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if (fullWidth) {
            // In full-width mode the content is forced to the exact screen width, and its height
            // may be anything up to the screen height.
            int popupWidthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
            int popupHeightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
            contentRoot.measure(popupWidthSpec, popupHeightSpec);
        }
        else {
            // For example, a widest item of 300 px plus 16 px padding on each side gives 332 px.
            // On a 1080 px screen the cap is 864 px, so the width is 332 px; a 1000 px item would
            // give 1032 px and be capped at 864 px.
            int listWidth = measureMaxContentWidth() + listView.getPaddingLeft() + listView.getPaddingRight();
            int maxWidth = screenWidth * 4 / 5;
            int popupWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.min(listWidth, maxWidth), View.MeasureSpec.EXACTLY);
            int popupHeightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
            contentRoot.measure(popupWidthSpec, popupHeightSpec);
        }

        // Laying the content out at its measured size lets the window size below be taken from it.
        contentRoot.layout(0, 0, contentRoot.getMeasuredWidth(), contentRoot.getMeasuredHeight());

        WindowManager.LayoutParams p = window.getAttributes();
        p.width = contentRoot.getMeasuredWidth();
        p.height = contentRoot.getMeasuredHeight();

        p.x = fullWidth ? 0 : anchorX;
        p.y = anchorY;
        // The sum is the popup's bottom edge if it were placed below the anchor. For example, with
        // a 1920 px screen, anchorY 1500, popup height 400 and anchor height 100, the sum is 2000,
        // which is at least 1920. The popup therefore goes above the anchor at y = 1100; otherwise
        // it would sit at anchorY plus the anchor height.
        aboveAnchor = p.y + p.height + anchorView.getHeight() >= screenHeight;
        if (aboveAnchor) {
            p.y -= p.height;
        }
        else {
            p.y += anchorView.getHeight();
        }

        // Top-left gravity makes x and y plain offsets from the screen's top-left corner.
        p.gravity = Gravity.TOP | Gravity.LEFT;

        if (!ProjectConfiguration.getInstance().isScreenshotMode()) {
            // Places the window in whole-screen coordinates, the same space as
            // getLocationOnScreen. Screenshot mode leaves this flag off.
            p.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        window.setAttributes(p);

        popupRect = new Rect(p.x, p.y, p.x + p.width, p.y + p.height);
    }

    /**
     * Measures every item without limits and returns the widest. One view is recycled across items
     * of the same view type.
     */
    private int measureMaxContentWidth() {
        int popupWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int popupHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int maxWidth = 0;
        int count = adapter.getCount();
        View view = null;
        int viewType = 0;

        for (int i = 0; i < count; i++) {

            int thisViewType = adapter.getItemViewType(i);
            if (thisViewType != viewType) {
                viewType = thisViewType;
                // A view of a different type must not be handed back to getView, so recycling
                // restarts whenever the type changes.
                view = null;
            }

            if (measureParent == null) {
                // A throwaway parent lets getView inflate item layouts with proper layout
                // parameters.
                measureParent = new FrameLayout(getContext());
            }

            view = adapter.getView(i, view, measureParent);
            view.measure(popupWidthSpec, popupHeightSpec);
            int width = view.getMeasuredWidth();

            maxWidth = Math.max(maxWidth, width);
        }

        return maxWidth;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (super.onKeyDown(keyCode, event)) {
            return true;
        }
        // D-pad up cancels the popup only when the dialog's default key handling did not already
        // consume the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                cancel();
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            // Touches that no view inside the popup consumes reach the dialog here, so a touch
            // outside the list cancels the popup.
            case MotionEvent.ACTION_DOWN:
                cancel();
                return true;
        }
        return false;
    }
}
