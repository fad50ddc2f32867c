/*
 * Single-method contract: runTask takes no input and returns nothing, so all state lives in the
 * implementing owner.
 */
package app.login;

/**
 * Owner of a task that an OwnerRunnable runs.
 */
public interface TaskHost {
    void runTask();
}
