package app.login;

/**
 * Host of request-driven date pages (the leaderboard): pages report their requests' start,
 * progress and end, ask for their title, and register as listeners.
 */
public interface RequestCallbacks {
    void onRequestStart(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener);

    void onRequestProgress(int requestType, DatePageSpec datePageSpec, RequestListener2 requestListener, int numEntries, int totalCount);

    String getRequestTitle(DatePageSpec datePageSpec);

    void addListener(RequestListener2 requestListener);

    void removeListener(RequestListener2 requestListener);

    void onRequestDone(DatePageSpec datePageSpec, boolean wasCancelled);
}
