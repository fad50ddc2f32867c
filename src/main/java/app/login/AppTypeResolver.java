/*
 * Answers the branch and the enabled flag from ProjectConfiguration's singleton, which it looks up
 * anew on each call.
 */
package app.login;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * The app's AppSettings2, one per process.
 */
public final class AppTypeResolver implements AppSettings2 {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final AppTypeResolver instance = new AppTypeResolver();

    private AppTypeResolver() {
    }

    public static AppTypeResolver getInstance() {
        return instance;
    }

    @Override
    public String getBranch() {
        return ProjectConfiguration.getInstance().getTargetAppBranch();
    }

    @Override
    public boolean isEnabled() {
        return ProjectConfiguration.getInstance().isNewRelicEnabled();
    }
}
