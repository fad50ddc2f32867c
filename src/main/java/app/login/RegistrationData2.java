package app.login;

import java.io.Serializable;

/**
 * Serializable carrier for the data of a registration or login in progress; a birthday of 0 is one
 * the validators may reject.
 */
public final class RegistrationData2 implements Serializable {
    String country;
    public String email;
    String firstName;
    String gender;
    String password;
    String userName;
    long birthday;
    String lastName;

    /**
     * Argument order is first name, last name, password, user name, email, birthday, country.
     */
    public RegistrationData2(String str, String str2, String str3, String str4, String str5, long j, String str6) {
        this.firstName = str;
        this.lastName = str2;
        this.password = str3;
        this.userName = str4;
        this.email = str5;
        this.birthday = j;
        this.country = str6;
    }
}
