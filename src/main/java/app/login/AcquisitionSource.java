/*
 * Builds the acquisition-source text sent with logins by consuming sticky UTM and attribution
 * events from the default EventBus.
 */
package app.login;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class AcquisitionSource {
    public static final AcquisitionSource INSTANCE = new AcquisitionSource();

    /**
     * Kept for the process lifetime; each event adds to it only once, because the event is removed
     * from the bus after use.
     */
    private static String acquisitionSource = "";

    private AcquisitionSource() {
    }

    @NotNull
    public static String getAcquisitionSource() {
        final UtmParametersEvent utmParametersEvent = EventBus.getDefault().getStickyEvent(UtmParametersEvent.class);
        if (utmParametersEvent != null) {
            acquisitionSource += utmParametersEvent.parametersData;
            EventBus.getDefault().removeStickyEvent(utmParametersEvent);
        }
        final AttributionChangedEvent attributionChangedEvent = EventBus.getDefault().getStickyEvent(AttributionChangedEvent.class);
        if (attributionChangedEvent != null) {
            // The separator goes in only when text is already there: utm a=1 then attribution b=2
            // gives a=1&b=2, while attribution alone gives b=2.
            if (acquisitionSource.length() != 0) {
                acquisitionSource += "&";
            }
            acquisitionSource += attributionChangedEvent.attributionData;
            EventBus.getDefault().removeStickyEvent(attributionChangedEvent);
        }
        return acquisitionSource;
    }
}
