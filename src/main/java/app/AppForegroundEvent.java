/*
 * Supplies the fixed action key app_foreground to the event base class and has no parameter map.
 */
package app;

import java.util.Map;

import app.login.BaseDrawerItem;

/**
 * CRM event sent when the app comes to the foreground; it has no params.
 */
public final class AppForegroundEvent extends BaseDrawerItem {
    @Override
    public final String getAction() {
        return "app_foreground";
    }

    @Override
    public final Map<String, Object> getParams() {
        // Null means there are no params; callers get null, not an empty map.
        return null;
    }
}
