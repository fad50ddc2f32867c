package app.login;

import android.app.Application;

import com.dradatro.android.appcontextprovider.RtApplication;

public final class EmailLoginModel {
    Application application;
    EventSource<LoginResultHolder> loginEvents;

    /**
     * Events pass through a serialized source, so emissions from callback threads reach
     * subscribers one at a time.
     */
    public EmailLoginModel() {
        application = RtApplication.getInstance();
        EventSubjectFactory subject = EventSubjectFactory.create();
        loginEvents = new SerializedEventSource<>(subject);
    }
}
