/*
 * A factory hook that lets an application supply its own RxHooks implementation.
 */
package app;

/**
 * Implemented by an application that supplies RxJava hooks; RtApplication installs them in
 * onCreate.
 */
public interface RxHooksProvider {
    RxHooks createRxHooks();
}
