/*
 * Base binding holding an image view and an included item content view, both set once in the
 * constructor, with no observed fields registered.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageItemBinding extends ViewDataBinding {
    @NonNull
    public final ItemContentView contentInclude;

    @NonNull
    public final ImageView imageView;

    /**
     * The image view comes before the content view in this parameter list.
     */
    protected ImageItemBinding(DataBindingComponent bindingComponent, View root_, ImageView imageView, ItemContentView contentInclude) {
        super(bindingComponent, root_, 0);
        this.imageView = imageView;
        this.contentInclude = contentInclude;
    }
}
