package app.login;

/**
 * Runnable whose body may throw checked exceptions.
 */
public interface ThrowingRunnable {
    void run() throws Exception;
}
