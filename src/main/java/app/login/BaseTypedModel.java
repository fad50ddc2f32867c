/*
 * Subclasses report their model class and their entity class as Class objects.
 */
package app.login;

/**
 * Base of a model typed by the model class T it works with.
 */
public abstract class BaseTypedModel<T> {
    public abstract Class<T> getModelClass();

    public abstract Class<T> getEntityClass();
}
