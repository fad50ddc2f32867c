/*
 * Fixes the model class of every subclass to RecordModel, final so it cannot be overridden.
 */
package app.login;

public abstract class AbstractRecordModel extends BaseTypedModel<RecordModel> {
    @Override
    public final Class<RecordModel> getModelClass() {
        return RecordModel.class;
    }
}
