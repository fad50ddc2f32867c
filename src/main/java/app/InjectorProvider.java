/*
 * A single factory method through which an application hands out its BaseAppLifecycle.
 */
package app;

import app.login.BaseAppLifecycle;

/**
 * Implemented by an application that supplies the lifecycle injector run once at start.
 */
public interface InjectorProvider {
    BaseAppLifecycle createInjector();
}
