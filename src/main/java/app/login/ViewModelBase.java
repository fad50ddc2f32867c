/*
 * Base class whose onCleared hook does nothing unless overridden.
 */
package app.login;

public abstract class ViewModelBase {

    public void onCleared() {
    }
}
