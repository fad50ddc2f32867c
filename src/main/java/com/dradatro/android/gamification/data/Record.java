/*
 * A record type with its value, filled through setters. Until set, the type is null and the value
 * is 0.
 */
package com.dradatro.android.gamification.data;

/**
 * One gamification record of an app branch, e.g. the most repetitions in one session.
 */
public class Record
{
    public enum RecordType
    {
        Repetitions
    }

    private RecordType type;

    private int value;

    public void setType(RecordType type)
    {
        this.type = type;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
