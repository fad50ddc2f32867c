/*
 * Performs the same restart as the provider's click listener, but takes the context from a
 * BaseGamificationFragment. NEW_TASK with CLEAR_TASK empties the current task, so StartActivity
 * starts as its sole activity.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.appstart.StartActivity;

final class StartAppOnClickListener implements View.OnClickListener {
    private final BaseGamificationFragment owner;

    @Override
    public final void onClick(View v) {
        Context ctx = owner.getContext();
        Intent intent = new Intent(ctx, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    StartAppOnClickListener(BaseGamificationFragment owner) {
        this.owner = owner;
    }
}
