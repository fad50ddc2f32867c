/*
 * Base binding for a text row with a root view and three text views, plus four variables: title,
 * subtitle, selected and label. Subclasses implement the setters. The base class only exposes
 * getters for title, subtitle and selected, which return whatever the subclass has stored, or null
 * until then.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class TextBinding extends ViewDataBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView tertiaryText;

    @Nullable
    public final String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Nullable
    public final Boolean getSelected() {
        return selected;
    }

    protected String title;

    protected String subtitle;

    protected Boolean selected;

    /**
     * label has a setter but no getter here, so only subclasses and the package can read it.
     */
    public abstract void setLabel(@Nullable String label);

    /**
     * Takes a Boolean, so null is allowed and is distinct from false.
     */
    public abstract void setSelected(@Nullable Boolean selected);

    protected String label;

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setTitle(@Nullable String title);

    protected TextBinding(DataBindingComponent bindingComponent, View root_, View rootView, TextView primaryText, TextView secondaryText, TextView tertiaryText) {
        super(bindingComponent, root_, 0);
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }
}
