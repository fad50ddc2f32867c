/*
 * Keeps the content view tracking the header: each offset places content at the header's y minus
 * the offset, e.g. a header y of 100 and an offset of 30 give 70.
 */
package app.login;

final class OffsetCallback implements OffsetTracker.OffsetListener {
    private final FormErrorHandler owner;

    @Override
    public final void onOffsetChanged(int i) {
        FormErrorHandler formErrorHandler = this.owner;
        formErrorHandler.views.content.setY(formErrorHandler.views.header.getY() - ((float) i));
    }

    OffsetCallback(FormErrorHandler formErrorHandler) {
        this.owner = formErrorHandler;
    }
}
