/*
 * Failure callback for an attributes send: it reads the attributes and router from the owning
 * AttributesSendAction and logs them, with the error's message, as a warning under the CrmManager
 * tag.
 */
package app.login;

final class AttributesErrorLogger<T> implements ThrowingConsumer {
    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable) value;
        String message = "Sending " + String.valueOf(action.attributes) + " to " + action.router
                + " FAILED with:\n " + error.getMessage();
        Logger.forTag("CrmManager").warn(message);
    }

    AttributesErrorLogger(AttributesSendAction action) {
        this.action = action;
    }

    final AttributesSendAction action;
}
