/*
 * Click handler for the debug account screen that starts SsoMultiUserActivity, with the enclosing
 * fragment as the launching context.
 */
package app.login;

import android.content.Intent;
import android.view.View;

final class DebugAccountFragment$4 implements View.OnClickListener {
    final DebugAccountFragment outer;

    DebugAccountFragment$4(final DebugAccountFragment a)
    {
        super();
        this.outer = a;
    }

    @Override
    public final void onClick(final View view) {
        this.outer.startActivity(new Intent(this.outer, SsoMultiUserActivity.class));
    }
}
