package app.login;

/**
 * Model of a TypedAdapter.
 */
public class AdapterModel extends BaseModel {
}
