/*
 * Public mutable holder of a count, a duration and a day count.
 */
package com.dradatro.android.pushup.data;

public class Statistics {

    public int count;
    public long duration;
    public int days;
}
