/*
 * One-shot layout listener: once the content view exists, it unregisters itself, sizes the header
 * to the content's measured height and then calls the owner's onContentMeasured.
 */
package app.login;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FormErrorHandler owner;

    @Override
    public final void onGlobalLayout() {
        if (this.owner.views.content != null) {
            this.owner.views.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.owner.views.header.getLayoutParams().height = this.owner.views.content.getHeight();
            this.owner.onContentMeasured();
        }
    }

    LayoutListener(FormErrorHandler formErrorHandler) {
        this.owner = formErrorHandler;
    }
}
