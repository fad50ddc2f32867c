package app.login;

/**
 * What a Mobile Engage login is made with besides config and device: the contact (state) and the
 * push token (null until Firebase gives one).
 */
public final class RequestContext {
    public final IntentMessageReader.Parameters state;
    public final String pushToken;

    public RequestContext(IntentMessageReader.Parameters state, String pushToken) {
        this.state = state;
        this.pushToken = pushToken;
    }
}
