// Stand-in for Google Play services (not served): a saved sign-in (id, account type, password, name, picture), parcelable.
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class Credential implements Parcelable {
    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";
    private final String id;
    private final String accountType;
    private final String password;
    private final String name;
    private final Uri profilePictureUri;

    Credential(String id, String accountType, String password, String name, Uri profilePictureUri) {
        this.id = id;
        this.accountType = accountType;
        this.password = password;
        this.name = name;
        this.profilePictureUri = profilePictureUri;
    }

    public String getId() {
        return id;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    @Override
    public String toString() {
        return "Credential{id=" + id + ", accountType=" + accountType + ", name=" + name + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(accountType);
        dest.writeString(password);
        dest.writeString(name);
        dest.writeParcelable(profilePictureUri, flags);
    }

    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.<Uri>readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    public static final class Builder {
        private final String id;
        private String accountType;
        private String password;
        private String name;
        private Uri profilePictureUri;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setProfilePictureUri(Uri uri) {
            this.profilePictureUri = uri;
            return this;
        }

        /**
         * Builds with any mix of fields here, unlike Play services, whose build throws when both a
         * password and an account type are set or the id is empty.
         */
        public Credential build() {
            return new Credential(id, accountType, password, name, profilePictureUri);
        }
    }
}
