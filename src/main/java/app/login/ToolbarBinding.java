/*
 * Binding base for the toolbar include layout that exposes the Toolbar view; the third superclass
 * argument is the number of observed local fields, which is zero here.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

public abstract class ToolbarBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  protected ToolbarBinding(DataBindingComponent bindingComponent, View root_, Toolbar toolbar) {
    super(bindingComponent, root_, 0);
    this.toolbar = toolbar;
  }
}
