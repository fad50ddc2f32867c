package app.login;

/**
 * Base of the models (DefaultModel, RecordModel, Size).
 */
public class BaseModel {
}
