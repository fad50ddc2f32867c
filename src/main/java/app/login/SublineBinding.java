/*
 * Declares the base binding for a layout with a content view, a vertical or horizontal
 * LinearLayout and a title TextView; the generated subclass stores sublineText through
 * setSublineText and binds it.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SublineBinding extends ViewDataBinding {

    @NonNull
    public final View contentView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    protected String sublineText;

    public abstract void setSublineText(@Nullable String subline);

    protected SublineBinding(DataBindingComponent bindingComponent, View root, View contentView,
                             LinearLayout contentLayout,
                             TextView titleView) {
        // 0 is the count of observable local fields, so this binding watches none.
        super(bindingComponent, root, 0);
        this.contentView = contentView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }
}
