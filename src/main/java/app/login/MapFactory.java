/*
 * Builds request payloads in layers. createPayload holds the application code and the optional
 * contact field, createLastActivityMap adds the hardware id, and createLoginMap adds the device
 * details and push token. Each layer starts from the new HashMap returned by the one below, so
 * callers get their own map and can change it.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;

/**
 * Payloads of Mobile Engage requests. A contact field is sent only when it has a value, so an
 * anonymous contact sends none.
 */
public final class MapFactory {
    private MapFactory() {
    }

    public static Map<String, Object> createPayload(Config config, Integer fieldId, String fieldValue) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("application_id", config.applicationCode);
        // Depends on the value alone: when fieldValue is null, fieldId is left out too, even if it
        // is set.
        if (fieldValue != null) {
            payload.put("contact_field_id", fieldId);
            payload.put("contact_field_value", fieldValue);
        }
        return payload;
    }

    public static Map<String, Object> createLastActivityMap(Config config, DeviceInfo deviceInfo,
                                                            IntentMessageReader.Parameters state) {
        Map<String, Object> payload = createPayload(config, state.fieldId, state.fieldValue);
        payload.put("hardware_id", deviceInfo.hardwareId);
        return payload;
    }

    public static Map<String, Object> createLoginMap(Config config, DeviceInfo deviceInfo,
                                                     RequestContext requestContext, String contactFieldValue) {
        Map<String, Object> payload = createLastActivityMap(config, deviceInfo, requestContext.state);
        // A given contactFieldValue replaces the state's value but keeps the state's fieldId; for
        // example, a state value of null plus "x" here sends the state's id with "x". Null leaves
        // whatever createPayload put.
        if (contactFieldValue != null) {
            payload.put("contact_field_id", requestContext.state.fieldId);
            payload.put("contact_field_value", contactFieldValue);
        }
        payload.put("platform", "android");
        payload.put("language", deviceInfo.language);
        payload.put("device_model", deviceInfo.deviceModel);
        payload.put("os_version", deviceInfo.osVersion);
        // Put even when null, since HashMap accepts null values.
        payload.put("push_token", requestContext.pushToken);
        return payload;
    }
}
