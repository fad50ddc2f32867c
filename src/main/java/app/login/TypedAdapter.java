/*
 * Abstract BaseTypedModel whose model class is fixed to AdapterModel for every subclass.
 */
package app.login;

public abstract class TypedAdapter extends BaseTypedModel<AdapterModel> {
    @Override
    public final Class<AdapterModel> getModelClass() {
        return AdapterModel.class;
    }

    public TypedAdapter() {
        super();
    }
}
