package app.login;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose height is fixed to the value from {@link DisplayUtils#getStatusBarHeight(Context)}.
 * It is made visible on API 21+ when that height is positive.
 */
public class SizedView extends View {
    private final int sizeLimit;

    public SizedView(Context context) {
        this(context, null);
    }

    public SizedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SizedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sizeLimit = DisplayUtils.getStatusBarHeight(context);
        // Stays at its default visibility unless the height is positive and the device runs API 21
        // or higher.
        if (sizeLimit > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent, but height is forced to exactly the stored size, so a zero
        // height collapses the view.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sizeLimit, MeasureSpec.EXACTLY));
    }
}
