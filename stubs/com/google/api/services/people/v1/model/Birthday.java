// Stand-in for the Google People API (not served): a birthday of a person.
package com.google.api.services.people.v1.model;

public final class Birthday {
    private Date date;

    public Date getDate() {
        return date;
    }
}
