/*
 * Empty marker interface that declares no methods, so implementing it requires nothing.
 */
package app.login;

public interface ActionMarker {
}
