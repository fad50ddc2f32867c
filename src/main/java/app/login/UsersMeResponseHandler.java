/*
 * Consumer that takes a server "me" response and hands it to the shared ProjectConfiguration, then
 * refreshes the UI for the stored application.
 */
package app.login;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;

public final class UsersMeResponseHandler implements ThrowingConsumer {

    private final DradatroBaseApplication application;

    public UsersMeResponseHandler(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public final void accept(Object result) {
        DradatroBaseApplication application = this.application;
        // The result must be a MeResponse; any other type throws ClassCastException before any
        // state changes.
        MeResponse meResponse = (MeResponse) result;
        ProjectConfiguration instance = ProjectConfiguration.getInstance();
        // The response is applied before updateUi, so the refresh sees the new user data.
        instance.handleUsersMeResponse(meResponse);
        instance.updateUi(application);
    }
}
