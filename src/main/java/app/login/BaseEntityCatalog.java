/*
 * Fixes the typed model's entity class to Size for every subclass.
 */
package app.login;

public abstract class BaseEntityCatalog extends BaseTypedModel<Size> {

    @Override
    public final Class<Size> getEntityClass() {
        return Size.class;
    }

}
