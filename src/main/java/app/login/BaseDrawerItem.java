/*
 * Base for events described by an action name and a parameter map, which the senders log.
 */
package app.login;

import java.util.Map;

public abstract class BaseDrawerItem extends CrmEvent {
    public BaseDrawerItem() {
        super((byte) 0);
    }

    public abstract String getAction();

    public abstract Map<String, Object> getParams();
}
