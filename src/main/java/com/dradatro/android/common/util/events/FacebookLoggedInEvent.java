/*
 * Event subclass with a fixed priority of 1 and no extra state.
 */
package com.dradatro.android.common.util.events;

public class FacebookLoggedInEvent extends Event
{
    public FacebookLoggedInEvent()
    {
        super(1);
    }
}
