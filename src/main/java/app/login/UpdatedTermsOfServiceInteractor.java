/*
 * Empty class; UpdatedTermsOfServicePresenter only stores an instance.
 */
package app.login;

public final class UpdatedTermsOfServiceInteractor {
}
