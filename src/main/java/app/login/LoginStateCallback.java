/*
 * Runs on each login-state change and ignores the state argument. It reads the session's uidt and,
 * when one is present, pushes it to every provider of the handler's PushRouter through a
 * UidtSetAction.
 */
package app.login;

/**
 * On every login-state change, hands the user's current tracking id (uidt) to all push providers,
 * as PushRouter.initialize does once; while there is no uidt nothing is sent.
 */
final class LoginStateCallback implements ThrowingConsumer {
    final CrmLoginHandler handler;

    LoginStateCallback(CrmLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object state) {
        Object uidtValue = UserSession.get().uidt.get();
        // Null until the session holds a uidt; a non-null value is cast to String below.
        if (uidtValue == null) {
            return;
        }
        PushRouter router = handler.router;
        PushRouter.runForAllProviders(router, new UidtSetAction(router, (String) uidtValue));
    }
}
