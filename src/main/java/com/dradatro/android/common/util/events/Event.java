/*
 * Abstract base for prioritised events. Each event carries a nullable Integer priority that sets
 * its natural ordering, plus a target object that can be set after construction.
 */
package com.dradatro.android.common.util.events;

public abstract class Event implements Comparable<Event>
{

    private Object target;
    private Integer priority;

    public Event(Integer priority)
    {
        this.priority = priority;
    }

    /**
     * Ascending priority order, e.g. priority 1 against 3 gives a negative result. A null argument
     * ranks below this event, and this event ranks first when its own priority is null.
     */
    @Override
    public int compareTo(Event otherEvent)
    {
        //avoid NPE
        if (otherEvent == null)
        {
            return 1;
        }
        else if (priority == null)
        {
            return -1;
        }

        return priority.compareTo(otherEvent.priority);
    }

    public Integer getPriority()
    {
        return this.priority;
    }

    public void setPriority(Integer priority)
    {
        this.priority = priority;
    }

    public void setTarget(Object target)
    {
        this.target = target;
    }

    public Object getTarget()
    {
        return target;
    }
}
