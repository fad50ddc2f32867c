/*
 * Base class for background services that receive application events on a named dispatcher thread
 * while holding a partial wake lock. A subclass passes the thread name to the constructor and
 * declares its handlers in registerEvents. onCreate builds the dispatcher, lets the subclass
 * register, starts the dispatcher and then takes the wake lock. Events arrive from the
 * EventManager through handleEventInternally and are queued on the dispatcher, which routes them
 * to the handler method named at registration. onDestroy undoes these steps: handlers are
 * unregistered, the dispatcher is stopped and the lock is released.
 */
package com.dradatro.android.pushup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.filter.EventFilter;

public abstract class RTService extends Service {

	private String threadName;
	private EventDispatcher eventDispatcher;
	private PowerManager.WakeLock wakeLock;
	/**
	 * One binder wraps this service instance and is returned by every onBind call.
	 */
	private IBinder binder = new ServiceBinder<RTService>(this);
	
	public RTService(String threadName) {
		this.threadName = threadName;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		Logger.info("fitnessApps", "Service OnBind");
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("fitnessApps", "Service OnCreate");
		// The dispatcher must exist before registerEvents runs, because registerEventHandler calls
		// into it and would fail on a null field.
		eventDispatcher = new EventDispatcher(this, threadName);
		registerEvents();
		eventDispatcher.start();
		acquireWakeLock();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Handlers are removed while the dispatcher still exists, and only then is it stopped.
		unregisterEvents();
		eventDispatcher.stop();
		releaseWakeLock();
	}
	
	// invoked by the EventManager through its method name
	private void handleEventInternally(Event event) {
		eventDispatcher.addNewMessage(event);
	}
	
	/**
	 * The handler name is registered with the dispatcher in every case; isObserver also subscribes
	 * this service to the EventManager for eventClass. The filter may be null, as the shorter
	 * overload passes.
	 */
	protected <T extends Event> void registerEventHandler(Class<T> eventClass, String eventHandler, boolean isObserver, EventFilter<T> eventFilter) {
		if (isObserver) {
			// The method name is passed as a string, so renaming handleEventInternally breaks this
			// subscription without any compile error.
			EventManager.getInstance().registerObserver(this, "handleEventInternally", eventClass, EventManager.EventMethodCallType.SUPERCLASS_GENERIC);
		}
		eventDispatcher.registerHandler(eventClass, eventHandler, eventFilter);
	}
	
	protected <T extends Event> void registerEventHandler(Class<T> eventClass, String eventHandler, boolean isObserver) {
		registerEventHandler(eventClass, eventHandler, isObserver, null);
	}
	
	protected <T extends Event> void unregisterEventHandler(Class<T> eventClass, String eventHandler, boolean isObserver) {
		if (isObserver) {
			// Removes this service's whole EventManager subscription for the class, not just the
			// subscription for the given handler name.
			EventManager.getInstance().unregisterObserver(this, eventClass);
		}
		eventDispatcher.unregisterHandler(eventClass, eventHandler);
	}
	
	/**
	 * Reuses an existing lock and acquires it only if it is not already held, so repeated calls do
	 * not stack acquisitions. Failures are logged and never thrown, so the service still starts
	 * without a lock.
	 */
	private void acquireWakeLock() {
		try {
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			
			if (powerManager != null) {
				
				if (wakeLock == null) {
					// A partial wake lock keeps the CPU running while the screen is off; its tag
					// is the concrete subclass name.
					wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
					if (wakeLock == null) {
						Logger.error("fitnessApps", "TrackRecordingService: Could not create wake lock (null).");
						return;
					}
				}
				
				if (!wakeLock.isHeld()) {
					wakeLock.acquire();
					if (!wakeLock.isHeld()) Logger.error("fitnessApps", "TrackRecordingService: Could not acquire wake lock.");
				}
			} else {
				Logger.error("fitnessApps", "TrackRecordingService: Power manager not found!");
				return;
			}
		}
		catch (RuntimeException re) {
			Logger.error("fitnessApps", "TrackRecordingService: Caught unexpected exception: " + re.getMessage(), re); 
		}
		Logger.error("fitnessApps", "TrackRecordingService: successfully started");
	}
	
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			// Clearing the field only after a release means the next acquire creates a new lock.
			wakeLock = null;
		}
	}
	
	/**
	 * Called from onCreate after the dispatcher exists and before it starts; implementations
	 * should call registerEventHandler here.
	 */
	protected abstract void registerEvents();
	
	protected abstract void unregisterEvents();
}
