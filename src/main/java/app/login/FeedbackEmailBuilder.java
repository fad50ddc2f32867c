/*
 * Two-step email setup: the Builder creates a plain send intent and collects the chooser title,
 * then build() copies the builder's references into the immutable result that a caller starts.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A feedback email ready to send: the email intent, the context that starts it and the title of
 * the app chooser.
 */
public final class FeedbackEmailBuilder {

    public final Context context;
    public final Intent intent;
    public final String chooserTitle;

    /**
     * Copies references only, so the intent object is shared with the builder and any later change
     * to builder.intent shows in the built object too.
     */
    FeedbackEmailBuilder(Builder builder) {
        this.context = builder.context;
        this.intent = builder.intent;
        this.chooserTitle = builder.chooserTitle;
    }

    /** Collects the email's extras on a plain-text send intent. */
    public static final class Builder {
        final Context context;
        public final Intent intent;
        /**
         * Stays null unless the caller sets it before build().
         */
        public String chooserTitle;

        public Builder(Activity activity) {
            this.context = activity;
            this.intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type makes Android offer email apps for ACTION_SEND.
            this.intent.setType("message/rfc822");
        }

        public FeedbackEmailBuilder build() {
            return new FeedbackEmailBuilder(this);
        }
    }
}
