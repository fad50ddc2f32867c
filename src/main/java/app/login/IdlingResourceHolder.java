/*
 * Static switch and request counter for UI tests.
 */
package app.login;

/**
 * Mobile Engage's switch for UI tests that wait on its requests: off in the app; when on, each
 * request raises the counter before it is submitted.
 */
public final class IdlingResourceHolder {
    public static boolean enabled;
    /**
     * Null until something assigns it; the switch and the instance are set independently.
     */
    public static IdlingResourceHolder instance;

    public final Counter idlingResource = new Counter();

    public static final class Counter {
        private int count;

        /**
         * Synchronized so that requests on different threads never lose a count.
         */
        public synchronized void increment() {
            count++;
        }
    }
}
