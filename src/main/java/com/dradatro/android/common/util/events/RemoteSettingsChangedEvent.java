/*
 * Empty marker type; unlike FacebookLoggedInEvent it does not extend Event.
 */
package com.dradatro.android.common.util.events;

public class RemoteSettingsChangedEvent
{
}
