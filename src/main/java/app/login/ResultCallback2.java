package app.login;

/**
 * Result callback carrying a status code with either a parsed object or an error.
 */
public interface ResultCallback2 {
    void onError(int i, Exception exc, String str);

    void onResult(int i, Object obj);
}
