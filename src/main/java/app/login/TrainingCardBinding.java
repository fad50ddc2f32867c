/*
 * Base binding for a training card. It holds the card's seven views and two variables, a
 * CardViewModel and a click handler, which subclasses set through the abstract setters. The views
 * are final and set once in the constructor, while the variables stay null until the setters run.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TrainingCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final CardImageView imageInclude;

    @NonNull
    public final StyledButton button1Include;

    @NonNull
    public final StyledButton button2Include;

    @NonNull
    public final TextView footerText;

    protected CardViewModel viewModel;

    protected CardBindingAdapters.ClickHandler clickHandler;

    protected TrainingCardBinding(DataBindingComponent bindingComponent, View root_, LinearLayout rootLayout, TextView titleText, TextView subtitleText, CardImageView imageInclude, StyledButton button1Include, StyledButton button2Include, TextView footerText) {
        super(bindingComponent, root_, 0);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.imageInclude = imageInclude;
        this.button1Include = button1Include;
        this.button2Include = button2Include;
        this.footerText = footerText;
    }

    /**
     * Accepts null; TrainingCardBindingImpl then binds null texts and hides the title, the second
     * button and the footer.
     */
    public abstract void setViewModel(@Nullable CardViewModel obj);

    public abstract void setClickHandler(@Nullable CardBindingAdapters.ClickHandler obj);
}
