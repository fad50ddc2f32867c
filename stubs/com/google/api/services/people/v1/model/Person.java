// Stand-in for the Google People API (not served): the fields of a person the request asked for; null when not shared.
package com.google.api.services.people.v1.model;

import java.util.List;

public final class Person {
    private List<Gender> genders;
    private List<Birthday> birthdays;

    public List<Gender> getGenders() {
        return genders;
    }

    public List<Birthday> getBirthdays() {
        return birthdays;
    }
}
