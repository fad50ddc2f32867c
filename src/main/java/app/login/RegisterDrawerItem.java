/*
 * Drawer entry whose action is "register" and whose parameters are null rather than an empty map.
 */
package app.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class RegisterDrawerItem extends BaseDrawerItem {
    @Override
    @NonNull
    public final String getAction() {
        return "register";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParams() {
        return null;
    }
}
