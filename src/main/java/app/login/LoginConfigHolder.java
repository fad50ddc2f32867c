/*
 * Enum singleton that, on first use of INSTANCE, checks that the running application implements
 * ProvidesRouting and supplies a non-null AppSettingsSource.
 */
package app.login;

import android.support.annotation.Nullable;

import com.dradatro.android.appcontextprovider.RtApplication;

public enum LoginConfigHolder {
    INSTANCE;

    private final AppSettingsSource loginConfig;
    @Nullable
    private final String loginComponent;

    LoginConfigHolder()
    {
        // A failed check throws during enum initialization, so the first access fails with
        // ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
        if (!(RtApplication.getInstance() instanceof ProvidesRouting)) {
            throw new IllegalStateException("Application must implement LoginConfigProvider");
        }
        this.loginConfig = ((ProvidesRouting)RtApplication.getInstance()).getAppSettingsSource();
        if (this.loginConfig == null) {
            throw new IllegalStateException("No Login Config provided");
        }
        this.loginComponent = loginConfig != null ? "not_defined.login_component" : null;
    }

}
