/*
 * Restarts the app at StartActivity when clicked, using the owner's context. NEW_TASK together
 * with CLEAR_TASK discards the existing task and its back stack, so StartActivity becomes the only
 * activity.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.appstart.StartActivity;

final class StartAppClickListener implements View.OnClickListener {
    private final ProviderBase owner;

    @Override
    public final void onClick(View v) {
        Context ctx = owner.getContext();
        Intent intent = new Intent(ctx, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    StartAppClickListener(ProviderBase owner) {
        this.owner = owner;
    }
}
