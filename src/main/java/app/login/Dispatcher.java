/*
 * Forwards behaviour ids to the rule engine of the running application. A page view counts the
 * same way as any other behaviour: trackPage passes its id straight on to dispatch.
 */
package app.login;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Reports user behaviours (a page seen, an action done) to the rule engine, which counts them for
 * the behaviour rules.
 */
public final class Dispatcher {

    private Dispatcher() {
    }

    /** The page with this behaviour id was opened once more. */
    public static void trackPage(long pageId) {
        dispatch(pageId);
    }

    /** The behaviour with this id happened once more. */
    public static void dispatch(long behaviourId) {
        // The engine is looked up on every call through the application instance, so callers need
        // no Context of their own; the id is passed on unchecked.
        RuleEngine.getInstance(RtApplication.getInstance()).countBehaviour(behaviourId);
    }
}
