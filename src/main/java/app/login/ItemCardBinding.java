/*
 * Base binding for a card layout with an image view, a title and a description; it keeps the
 * CardView and those three views as final fields and registers no observed fields.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

public abstract class ItemCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CardImageView imageInclude;

    /**
     * Parameters start with the image view, unlike the field order above.
     */
    protected ItemCardBinding(DataBindingComponent bindingComponent, View root_, CardImageView imageInclude, CardView cardView, TextView descriptionText, TextView titleText) {
        super(bindingComponent, root_, 0);
        this.imageInclude = imageInclude;
        this.cardView = cardView;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
    }
}
