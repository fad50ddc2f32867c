/*
 * Base binding for a list screen that holds a RecyclerView and a text view; it only stores them
 * and registers no observed fields.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class ListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    protected ListBinding(DataBindingComponent bindingComponent, View root_, RecyclerView recyclerView, TextView emptyText) {
        super(bindingComponent, root_, 0);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
