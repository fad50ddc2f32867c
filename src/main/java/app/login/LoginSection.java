/*
 * BaseDrawerItem subclass whose action is the string "login"; its parameter map is null rather
 * than an empty map.
 */
package app.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class LoginSection extends BaseDrawerItem {
    @Override
    @NonNull
    public final String getAction() {
        return "login";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParams() {
        return null;
    }
}
