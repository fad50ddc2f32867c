/*
 * Plain bean for the Facebook "/me" profile that JSON parsing fills by field name. first_name and
 * last_name are mapped through SerializedName.
 */
package com.dradatro.android.interfaces;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * The Facebook user's profile (Graph "/me"): id, names, e-mail, gender and birthday.
 */
public class FacebookMeResponse {
    /**
     * id is a boxed Long, so a profile without an id leaves it null rather than 0.
     */
    private Long id;
    private String email;
    private String gender;
    /**
     * A Calendar, so the birthday text in the JSON has to be turned into a Calendar when the
     * profile is parsed.
     */
    private Calendar birthday;
    /**
     * Maps the JSON key "first_name" onto the camel-case field; the same holds for last_name
     * below.
     */
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Calendar getBirthday() {
        return birthday;
    }

    public void setBirthday(Calendar birthday) {
        this.birthday = birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
