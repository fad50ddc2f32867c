package app.login;

/**
 * Posted to the reader's handler when a tapped notification carries no message id: the open
 * can't be reported, which is logged under the request id it was given.
 */
public final class IntentMessageReader$2 implements Runnable {
    final IntentMessageReader reader;
    final String requestId;

    public IntentMessageReader$2(IntentMessageReader reader, String requestId) {
        this.reader = reader;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "Request %s not sent: no message id found", requestId);
    }
}
