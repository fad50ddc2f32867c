/*
 * The single entry point for registering RxJava global hooks; implementations choose which ones.
 */
package app;

/**
 * Process-wide RxJava hooks, installed once when the application is created.
 */
public interface RxHooks {
    void install();
}
