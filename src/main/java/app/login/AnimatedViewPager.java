/*
 * ViewPager whose height follows one stored value instead of its tallest page. The first measure
 * pass derives that value from the current fragment's view, and setAnimatedHeight replaces it
 * afterwards and requests a new layout.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedViewPager extends ViewPager {
    private int animatedHeight = 0;

    public AnimatedViewPager(Context context) {
        super(context);
    }

    public AnimatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Remeasures each child with an unspecified height so it reports its natural content
            // height rather than the pager's.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // The adapter must be a FragmentPagerAdapterCompat; its fragments list is indexed by the
        // current item.
        FragmentPagerAdapterCompat pagerAdapter = (FragmentPagerAdapterCompat) getAdapter();
        int currentItem = getCurrentItem();

        int height = 0;
        if (pagerAdapter.fragments != null && currentItem < pagerAdapter.fragments.size()) {
            final Fragment fragment = pagerAdapter.fragments.get(currentItem);
            if (fragment != null && fragment.getView() != null) {
                height = fragment.getView().getMeasuredHeight();
            }
        }

        height = Math.max(height, getMinimumHeight());

        // Only a pass where animatedHeight is still 0 stores the computed height. For example, a
        // 420px fragment with a 480px minimum locks in 480, and setAnimatedHeight(0) makes the
        // next pass recompute it.
        if (animatedHeight == 0) {
            animatedHeight = height;
        }
        setMeasuredDimension(getMeasuredWidth(), animatedHeight);

    }

    public void setAnimatedHeight(int animatedHeight) {
        this.animatedHeight = animatedHeight;
        requestLayout();
    }
}
