/*
 * Empty marker event for an aborted session; it carries no data.
 */
package com.dradatro.android.pushup.events.ui;

public class SessionAbortedEvent {

}
