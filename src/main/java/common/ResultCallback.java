/*
 * Receives a task's progress in percent, then its final result or an error code.
 */
package common;

/**
 * Outcome of a long-running task that reports its progress: progress in percent, then a result or
 * an error code.
 */
public interface ResultCallback {
    void onProgress(int progress);

    void onResult(int resultCode, Object result);

    void onError(int resultCode, Exception exception, String message);
}
