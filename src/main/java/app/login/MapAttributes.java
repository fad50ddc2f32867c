/*
 * Attributes subtype that passes one map to the base constructor and keeps the other in its list
 * field.
 */
package app.login;

import java.util.Map;

public final class MapAttributes extends Attributes {
    public MapAttributes(Map attributes, Map map) {
        super(map);
        this.list = attributes;
    }

    final Map list;
}
