/*
 * Abstract start configuration; each subclass builds an Intent through createIntent.
 */
package app.login;

import android.content.Intent;

public abstract class AppStartConfig {
    public abstract Intent createIntent();
}
