/*
 * Serializable data for one Google login attempt, kept by GoogleLoginInteractor. The birthday is
 * in epoch milliseconds, and the constructor arguments follow the order firstName, lastName,
 * password, userName, email, birthday, country.
 */
package app.login;

import java.io.Serializable;

public final class RegistrationData2 implements Serializable {
    String country;
    public String email;
    String firstName;
    String gender;
    String password;
    String userName;
    long birthday;
    String lastName;

    public RegistrationData2(String firstName, String lastName, String password, String userName, String email, long birthday, String country) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.userName = userName;
        this.email = email;
        this.birthday = birthday;
        this.country = country;
    }
}
