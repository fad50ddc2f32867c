// Stand-in for the Google People API (not served): a gender of a person ("male", "female" …).
package com.google.api.services.people.v1.model;

public final class Gender {
    private String value;

    public String getValue() {
        return value;
    }
}
