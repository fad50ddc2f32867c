/*
 * Click handler for the debug account screen that calls reset on the enclosing fragment's helper.
 */
package app.login;

import android.view.View;

final class DebugAccountFragment$2 implements View.OnClickListener {
    final DebugAccountFragment outer;

    DebugAccountFragment$2(final DebugAccountFragment a)
    {
        super();
        this.outer = a;
    }

    @Override
    public final void onClick(final View view) {
        this.outer.helper.reset();
    }
}
