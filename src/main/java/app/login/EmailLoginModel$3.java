package app.login;

final class EmailLoginModel$3 implements ResultCallback2 {
    final EmailLoginModel model;

    // Start of Constructors
    EmailLoginModel$3(EmailLoginModel emailLoginModel) {
        model = emailLoginModel;
    }
    // End of Constructors

    // Start of Inner Methods
    @Override
    public final void onResult(int requestId, Object response) {
        model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.RESET_PASSWORD_SUCCESS));
    }

    @Override
    public final void onError(int requestId, Exception exception, String message) {
        model.loginEvents.onNext(new LoginResultHolder(LoginResultHolder.LoginResult.RESET_PASSWORD_FAILURE));
    }
    // End of Inner Methods
}
