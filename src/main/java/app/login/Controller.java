/*
 * Contract for something that reports its current AdType and can be refreshed.
 */
package app.login;

public interface Controller {
    AdType getState();

    void refresh();
}
