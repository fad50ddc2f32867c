/*
 * The model type that AbstractRecordModel reports, adding nothing to BaseModel.
 */
package app.login;

public class RecordModel extends BaseModel {
}
