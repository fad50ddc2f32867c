/*
 * Enumerates the app's events and binds each constant to a handler method name that starts with
 * "on". getName returns that name unchanged. The enum has no other logic. Blank lines group the
 * constants into session control, session and sensor updates, map and view state, recovery,
 * application control and voice feedback cues. The order of declaration fixes ordinal() and the
 * order of values(), so inserting a constant shifts every later ordinal.
 */
package com.dradatro.android.pushup.events;

public enum EventMethod {

    PRE_START_SESSION("onPreStartSession"),
    START_SESSION("onStartSession"),
    PAUSE_SESSION("onPauseSession"),
    RESUME_SESSION("onResumeSession"),
    STOP_SESSION("onStopSession"),
    SAVE_SESSION("onSaveSession"),

    SESSION_STARTED("onSessionStarted"),
    SESSION_PAUSED("onSessionPaused"),
    SESSION_RESUMED("onSessionResumed"),
    SESSION_STOPPED("onSessionStopped"),
    VIEW_SWITCHED("onViewSwitched"),
    SESSION_TIME_CHANGED("onSessionTimeChanged"),
    LAP_COMPLETED("onLapCompleted"),
    LOCATION_RECEIVED("onLocationReceived"),
    HEART_RATE_RECEIVED("onHeartRateReceived"),
    SPEED_RECEIVED("onSpeedReceived"),
    ALTITUDE_RECEIVED("onAltitudeReceived"),
    SENSOR_VALUE_RECEIVED("onSensorValueReceived"),
    SENSOR_AVAILABLE("onSensorAvailable"),
    RECEIVE_REMAINING_SENSOR_VALUES("onReceiveRemainingSensorValues"),
    SENSOR_CONFIGURATION_CHANGED("onSensorConfigurationChanged"),
    SENSOR_STATUS_CHANGED("onSensorStatusChanged"),
    SESSION_DISTANCE_CHANGED("onSessionDistanceChanged"),

    SESSION_DATA_RECEIVED("onSessionDataReceived"),
    SPLIT_ITEM_CHANGED("onSplitItemChanged"),
    ADD_GEOTAGGED_PHOTO("onAddGeoTaggedPhoto"),
    FREEZE_VIEWFLOW("onFreezeViewFlow"),
    MAP_SATELLITE_CLICKED("onMapSatelliteClicked"),
    MAP_LOCK_STATUS_CHANGED("onMapLockStatusChanged"),
    MAP_PIN_STATUS_CHANGED("onMapPinStatusChanged"),
    FIT_TO_MAP_STATUS_CHANGED("onFitToMapStatusChanged"),

    /**
     * The method name differs from the constant here: SESSION_RECOVERY gives onRecoverSession, not
     * onSessionRecovery.
     */
    SESSION_RECOVERY("onRecoverSession"),

    EXIT_APPLICATION("onExitApplication"),
    VIEW_FLOW_CHANGED("onViewFlowChanged"),

    BUTTON_PUSHED("onButtonPushed"),

    PUSH_SPEAK("onPushSpeak"),
    SPEAK_YOU_CAN_DO_IT("onSpeakYouCanDoIt"),
    SPEAK_CONGRATULATIONS_RECORD("onSpeakCongratulationsRecord"),
    SPEAK_REST_NOW("onSpeakRestNow"),
    SPEAK_BODY_IN_SHAPE("onSpeakBodyInShape"),
    SPEAK_PUSH_UPS_TO_GO("onSpeakPushUpsToGo"),
    SPEAK_BEAT_RECORD("onSpeakBeatRecord"),
    SPEAK_CRACK("onSpeakCrack"),
    /**
     * getName returns this string exactly as written, spelled "Speek", so anything matching on
     * names must use the same text.
     */
    SPEAK_MOTIVATION("onSpeekMotivation"),
    AWARD("onAward"),
    BADGE_SHARED("onBadgeShared"),

    TRAINING_COMPLETED("onTrainingCompleted"),

    SPEAK_PUSH_MOTIVATION("onSpeakPushMotivation"),

    SESSION_ABORTED("onSessionAborted"),

    SPEAK_GET_READY("onSpeakGetReady"),
    /**
     * The lone semicolon ends the constant list, so a new constant can be added above it with a
     * trailing comma without changing any other line.
     */
    ;

    private EventMethod(String name) {
        this.name = name;
    }

    /**
     * Assigned once by the constructor and never changed, because no setter exists.
     */
    private String name;

    public final String getName() {
        return name;
    }

}
