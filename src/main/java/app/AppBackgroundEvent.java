/*
 * Supplies the fixed action key app_background to the event base class and has no parameter map.
 */
package app;

import java.util.Map;

import app.login.BaseDrawerItem;

/**
 * CRM event sent when the app goes to the background; it has no params.
 */
public final class AppBackgroundEvent extends BaseDrawerItem {
    @Override
    public final String getAction() {
        return "app_background";
    }

    @Override
    public final Map<String, Object> getParams() {
        // Null means there are no params; callers get null, not an empty map.
        return null;
    }
}
