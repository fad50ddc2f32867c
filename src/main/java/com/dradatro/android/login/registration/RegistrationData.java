/*
 * Carries the values collected during registration in public mutable fields and implements
 * Parcelable so the object can be written to and rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel stores no field
 * names.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {
    /**
     * Android reads this static CREATOR field to rebuild instances; newArray returns an array of
     * the requested size filled with null.
     */
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public final RegistrationData createFromParcel(Parcel parcel) {
            return new RegistrationData(parcel);
        }

        @Override
        public final RegistrationData[] newArray(int i) {
            return new RegistrationData[i];
        }
    };
    public Long birthday;
    public int countryId;
    public String countryCode;
    public String email;
    public String firstName;
    public String gender;
    public String lastName;
    public String password;
    public String avatarUrl;
    public String nickname;
    public Long userId;

    /**
     * Provider data: first and last name, e-mail, birthday, gender, the provider's login type (kept
     * as countryId) and a last value kept as countryCode.
     */
    public RegistrationData(String firstName, String lastName, String email, Long birthday, String gender, int countryId, String countryCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.countryId = countryId;
        this.countryCode = countryCode;
    }

    /**
     * Leaves every reference field null and countryId at 0; fromUserData starts from this state.
     */
    public RegistrationData() {
    }

    protected RegistrationData(Parcel parcel) {
        this.email = parcel.readString();
        this.password = parcel.readString();
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        // A birthday that was null when written comes back as 0L, not null, because writeToParcel
        // stores null as 0.
        this.birthday = Long.valueOf(parcel.readLong());
        this.gender = parcel.readString();
        this.countryId = parcel.readInt();
        this.countryCode = parcel.readString();
        // userId, avatarUrl and nickname go through readValue, whose type tag lets a null that was
        // written come back as null.
        this.userId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.avatarUrl = (String) parcel.readValue(String.class.getClassLoader());
        this.nickname = (String) parcel.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.email);
        parcel.writeString(this.password);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        // Parcel.writeLong takes a primitive, so a null birthday is written as 0.
        parcel.writeLong(this.birthday != null ? this.birthday.longValue() : 0);
        parcel.writeString(this.gender);
        parcel.writeInt(this.countryId);
        parcel.writeString(this.countryCode);
        parcel.writeValue(this.userId);
        parcel.writeValue(this.avatarUrl);
        parcel.writeValue(this.nickname);
    }

    /**
     * Copies only gender and birthday from userData, and the other fields keep their defaults. A
     * null userData throws NullPointerException.
     */
    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.gender = userData.getGender();
        registrationData.birthday = userData.getBirthday();
        return registrationData;
    }
}
