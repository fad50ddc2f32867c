package app.login;

import java.util.Collections;
import java.util.Map;

/**
 * CRM event for a screen the user opened, in Pushwoosh's screen-open form.
 */
public final class ScreenEvent extends BaseDrawerItem {
    final String screenName;

    public ScreenEvent(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public final String getAction() {
        return "PW_ScreenOpen";
    }

    @Override
    public final Map<String, Object> getParams() {
        return Collections.<String, Object>singletonMap("screen_name", screenName);
    }
}
