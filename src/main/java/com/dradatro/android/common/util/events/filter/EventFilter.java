/*
 * Contract for typed event filters: a per-event relevance test, a one-time flag and a reset hook.
 */
package com.dradatro.android.common.util.events.filter;

import com.dradatro.android.common.util.events.Event;

public interface EventFilter<T extends Event>
{

    public void reset();

    public boolean isRelevantEvent(T event);

    public boolean isOneTimeEvent();
}
