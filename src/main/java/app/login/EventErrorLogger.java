/*
 * Failure callback for a single event send: it reads the action name, parameters and router from
 * the owning EventSendAction and logs them, with the error's message, as a warning.
 */
package app.login;

final class EventErrorLogger<T> implements ThrowingConsumer {
    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        String message = "Sending event with action: '" + action.event.getAction() + "' and params: "
                + action.event.getParams() + " to " + action.router + " FAILED with:\n " + error.getMessage();
        Logger.forTag("CrmManager").warn(message);
    }

    EventErrorLogger(EventSendAction action) {
        this.action = action;
    }

    final EventSendAction action;
}
