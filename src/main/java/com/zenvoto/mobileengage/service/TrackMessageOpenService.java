/*
 * Handles a tapped push notification by relaunching the app with the notification's extras and
 * reporting a message_open event for the message id found in the intent. When the intent carries
 * no message id, a logging task tagged with a random request id is posted to the reader's handler
 * instead of an event. The service stops itself after each start and asks not to be restarted by
 * the system.
 */
package com.zenvoto.mobileengage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.UUID;

import app.login.ApplicationCodeResolver;
import app.login.Diagnostics;
import app.login.EventTypeFactory;
import app.login.Globals;
import app.login.IdlingResourceHolder;
import app.login.IntentMessageReader;
import app.login.LogCategory2;
import app.login.MapFactory;
import app.login.MobileEngageEvent;

public class TrackMessageOpenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is used only through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Diagnostics.debug(LogCategory2.PUSH, "Notification was clicked");
        String packageName = getApplicationContext().getPackageName();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        // The notification's extras are copied onto the launch intent so the opened activity sees
        // the same data.
        launchIntent.putExtras(intent.getExtras());
        startActivity(launchIntent);

        // Track the message open event
        if (intent != null) {
            if (intent == null) {
                throw new IllegalArgumentException("Intent must not be null!");
            }
            IntentMessageReader messageReader = Globals.networkManager;
            Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "Argument: %s", intent);
            String messageId = IntentMessageReader.getMessageId(intent);
            Diagnostics.log(LogCategory2.MOBILE_ENGAGE, "MessageId %s", messageId);
            if (messageId != null) {
                Map<String, Object> payload = MapFactory.createPayload(messageReader.config,
                        messageReader.parameters.fieldId, messageReader.parameters.fieldValue);
                // The message id goes under the sid key of the payload built from the reader's
                // config and field id and value.
                payload.put("sid", messageId);
                MobileEngageEvent.Builder builder = new MobileEngageEvent.Builder();
                builder.type = EventTypeFactory.create("message_open");
                builder.payload = payload;
                builder.applicationCode = ApplicationCodeResolver.resolve(messageReader.config);
                MobileEngageEvent event = builder.build();
                // When the idling resource is enabled, its counter is raised before the event is
                // submitted, marking the request as pending work.
                if (IdlingResourceHolder.enabled) {
                    Diagnostics.debug(LogCategory2.IDLING_RESOURCE, "Incremented");
                    IdlingResourceHolder.instance.idlingResource.increment();
                }
                messageReader.requestManager.submit(event);
            } else {
                // Without an id no event is built; a fresh UUID tags the logged no-message-id
                // case.
                String requestId = UUID.randomUUID().toString();
                messageReader.handler.post(new IntentMessageReader.NoMessageIdLogger(messageReader, requestId));
            }
        }

        // stopSelf with this startId stops the service only if no newer start request has arrived.
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
