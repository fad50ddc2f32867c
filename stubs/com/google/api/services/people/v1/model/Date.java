// Stand-in for the Google People API (not served): a date whose parts may be missing.
package com.google.api.services.people.v1.model;

public final class Date {
    private Integer year;
    private Integer month;
    private Integer day;

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }
}
