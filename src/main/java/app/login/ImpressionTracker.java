package app.login;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for one-shot impression logging per instance.
 */
public abstract class ImpressionTracker {
    private final Context context;
    protected final TrackerState session;
    protected final ParamsProvider paramsProvider;
    private boolean impressionLogged;

    /**
     * Initializes a new instance of the ImpressionTracker class.
     * <p/>
     * @param context The context used for logging.
     * @param session The current tracking session.
     * @param paramsProvider A provider for additional parameters.
     */
    public ImpressionTracker(final Context context, final TrackerState session, final ParamsProvider paramsProvider) {
        this.context = context;
        this.session = session;
        this.paramsProvider = paramsProvider;
    }

    protected abstract void addParams(Map<String, String> params);

    /**
     * Logs the impression, only once.
     */
    public final void logImpression() {
        if (impressionLogged) {
            return;
        }

        // Clears the session before building params, so the provider sees a fresh state.
        if (session != null) {
            session.clear();
        }

        HashMap<String, String> params = new HashMap<>();

        if (paramsProvider != null) {
            paramsProvider.provideParams(params);
        }

        // Provider params are added first; subclasses can then overwrite them with their own keys.
        addParams(params);
        // Set only after params are built, so an exception thrown earlier allows a retry.
        impressionLogged = true;
        AdLog.log(context, "Impression logged " + params);
    }
}
