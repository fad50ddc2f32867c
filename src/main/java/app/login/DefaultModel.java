/*
 * A BaseModel subclass that adds no fields or behaviour of its own.
 */
package app.login;

public class DefaultModel extends BaseModel {
}
