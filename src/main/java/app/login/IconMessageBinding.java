/*
 * Base binding for a layout with an icon, a title, a main message and an action button; subclasses
 * supply the four views, which are kept in final fields, and no observed fields are registered.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class IconMessageBinding extends ViewDataBinding {
    @NonNull
    public final StyledButton actionInclude;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView mainMessageText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow the field order, not slot order, so callers must pass each view by its
     * role.
     */
    protected IconMessageBinding(DataBindingComponent bindingComponent, View root_, StyledButton actionInclude, ImageView iconImage, TextView mainMessageText, TextView titleText) {
        super(bindingComponent, root_, 0);
        this.actionInclude = actionInclude;
        this.iconImage = iconImage;
        this.mainMessageText = mainMessageText;
        this.titleText = titleText;
    }
}
