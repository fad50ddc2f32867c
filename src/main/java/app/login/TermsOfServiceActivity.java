package app.login;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Opens the terms screen for viewing only, with extra_accept_required set to false.
 */
public final class TermsOfServiceActivity extends BaseTermsOfServiceActivity {

    public static final Companion companion = new Companion((byte) 0);

    public static final void start(@NonNull final Context context) {
        final Intent intent = new Intent(context, TermsOfServiceActivity.class);
        final String s2 = "extra_accept_required";
        boolean b = false;
        intent.putExtra(s2, b);
        context.startActivity(intent);
    }

    /**
     * Empty holder object. The byte constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
