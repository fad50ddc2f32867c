/*
 * Deferred action that forwards a login call, with its enabled flag, to one of three provider
 * logins of a LoginStateHolder, chosen by actionType.
 */
package app.login;

final class FlagDispatchAction implements ThrowingRunnable {
    private final LoginStateHolder target;
    private final int actionType;
    private final boolean enabled;

    // Start of Constructors
    FlagDispatchAction(LoginStateHolder target, int actionType, boolean enabled) {
        this.target = target;
        this.actionType = actionType;
        this.enabled = enabled;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final void run() {
        LoginStateHolder holder = this.target;
        int flag = this.actionType;
        boolean enabled = this.enabled;

        // Only 6, 5 and 2 are routed, and any other value does nothing. The value 5 reaches the
        // Docomo login, matching what DocomoLoginController passes to its base.
        switch (flag) {
            case 6:
                holder.secondaryProviderLogin.login(enabled);
                return;
            case 5:
                holder.docomoLogin.login(enabled);
                return;
            case 2:
                holder.primaryProviderLogin.login(enabled);
        }
    }
    // End of Inner Methods
}
