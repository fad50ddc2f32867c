package app.login;

import android.text.TextUtils;

/**
 * Composes the text handed to another app: the server's post message, then the screen's own text
 * on a new line when there is one.
 */
public final class ShareTextBuilder {

    private ShareTextBuilder() {
    }

    public static String build(String message, String text) {
        if (TextUtils.isEmpty(text)) {
            return message == null ? "" : message;
        }
        if (TextUtils.isEmpty(message)) {
            return text;
        }
        return message + "\n" + text;
    }
}
