/*
 * Base binding for a layout with a styled button and a title text view; it stores both views as
 * final fields and declares no observed fields (the 0 passed to ViewDataBinding).
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class ButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final StyledButton buttonInclude;

    @NonNull
    public final TextView titleText;

    protected ButtonBarBinding(DataBindingComponent bindingComponent, View root_, StyledButton buttonInclude, TextView titleText) {
        super(bindingComponent, root_, 0);
        this.buttonInclude = buttonInclude;
        this.titleText = titleText;
    }
}
