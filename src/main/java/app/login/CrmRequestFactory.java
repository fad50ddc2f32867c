/*
 * Builds MobileEngageEvent requests for a login and for the last-mobile-activity event. Each
 * factory method checks the config and request context, fills a payload map through MapFactory,
 * sets a fixed endpoint URL, and resolves the application code from the config before building the
 * event.
 */
package app.login;

import java.util.Map;

public final class CrmRequestFactory {
    public static MobileEngageEvent createLoginRequest(Config config, DeviceInfo deviceInfo,
                                                       RequestContext requestContext,
                                                       String contactFieldValue) {
        // Only config and request context are checked here; deviceInfo and contactFieldValue are
        // passed to MapFactory as they are.
        if (config == null)
            throw new IllegalArgumentException("Config must not be null");

        if (requestContext == null)
            throw new IllegalArgumentException("RequestContext must not be null");

        Map<String, Object> payload = MapFactory
                .createLoginMap(config, deviceInfo, requestContext, contactFieldValue);

        MobileEngageEvent.EventBuilder builder = new MobileEngageEvent.EventBuilder();
        builder.url = "https://push.eservice.zenvoto.net/api/mobileengage/v2/users/login";
        builder.payload = payload;
        builder.applicationCode = ApplicationCodeResolver.resolve(config);
        return builder.build();
    }

    public static MobileEngageEvent createLastActivityRequest(Config config, DeviceInfo deviceInfo,
                                                              RequestContext requestContext) {
        if (config == null)
            throw new IllegalArgumentException("Config must not be null");

        if (requestContext == null)
            throw new IllegalArgumentException("RequestContext must not be null");

        MobileEngageEvent.EventBuilder builder = new MobileEngageEvent.EventBuilder();
        builder.url = "https://push.eservice.zenvoto.net/api/mobileengage/v2/events/ems_lastMobileActivity";
        // Unlike the login request, only the context's state goes into the payload, and there is
        // no contact field value.
        builder.payload = MapFactory.createLastActivityMap(config, deviceInfo, requestContext.state);
        builder.applicationCode = ApplicationCodeResolver.resolve(config);
        return builder.build();
    }
}
