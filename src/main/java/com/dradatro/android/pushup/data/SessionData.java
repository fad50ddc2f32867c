package com.dradatro.android.pushup.data;

/**
 * Data of a running training session, carried to the voice feedback by a SessionDataEvent.
 */
public class SessionData {
}
