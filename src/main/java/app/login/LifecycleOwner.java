/*
 * Declares a type that exposes a non-null architecture-components Lifecycle.
 */
package app.login;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

public abstract interface LifecycleOwner
{
  @NonNull
  public abstract Lifecycle getLifecycle();
}
