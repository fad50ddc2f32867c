package app.login;

/**
 * State of the rest countdown of the running training: whether a rest has started and still
 * runs, and when its countdown last ticked (-1 before the first tick).
 */
public final class RestTimerState {
    public static RestTimerState instance;

    public boolean restStarted;
    public boolean restRunning;
    public long lastTickTime = -1L;
}
