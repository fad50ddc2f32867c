/*
 * Base binding for a summary layout with a root LinearLayout and two text views; it also declares
 * protected title and message strings but has no setters for them, and registers no observed
 * fields.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SummaryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * Both strings start as null.
     */
    protected String title;

    protected String message;

    protected SummaryBinding(DataBindingComponent bindingComponent, View root_, LinearLayout rootLayout, TextView primaryText, TextView secondaryText) {
        super(bindingComponent, root_, 0);
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
