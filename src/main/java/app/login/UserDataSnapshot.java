/*
 * A copy of a UserDataBuilder's field values taken at build time, so later changes to the builder
 * do not reach a built snapshot. All fields are boxed and stay null where the builder left them
 * unset. toString lists only identity and contact fields, leaving out birthday, body data, flags,
 * consent and the refresh token.
 */
package app.login;

/**
 * The user's data as written into the device account (UserHelper.handleMeResponse), built with
 * UserDataBuilder.
 */
public final class UserDataSnapshot {
    public final Long userId;
    public final String uidt;
    public final String firstName;
    public final String lastName;
    public final Long birthday;
    public final String gender;
    public final Float height;
    public final Float weight;
    public final Boolean isDefaultHeight;
    public final Boolean isDefaultWeight;
    public final String email;
    public final String avatarUrl;
    public final String docomoUserId;
    public final String docomoRefreshToken;
    public final Boolean isPremiumUser;
    public final String marketingConsent;
    public final String environment;
    public final Boolean isEmailConfirmed;

    UserDataSnapshot(UserDataBuilder builder) {
        this.userId = builder.userId;
        this.uidt = builder.uidt;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.birthday = builder.birthday;
        this.gender = builder.gender;
        this.height = builder.height;
        this.weight = builder.weight;
        this.isDefaultHeight = builder.isDefaultHeight;
        this.isDefaultWeight = builder.isDefaultWeight;
        this.email = builder.email;
        this.avatarUrl = builder.avatarUrl;
        this.docomoUserId = builder.docomoUserId;
        this.docomoRefreshToken = builder.docomoRefreshToken;
        this.isPremiumUser = builder.isPremiumUser;
        this.marketingConsent = builder.marketingConsent;
        this.environment = builder.environment;
        this.isEmailConfirmed = builder.isEmailConfirmed;
    }

    @Override
    public String toString() {
        return "UserDataSnapshot{userId=" + userId + ", uidt=" + uidt + ", firstName=" + firstName + ", lastName="
                + lastName + ", email=" + email + ", avatarUrl=" + avatarUrl + ", docomoUserId=" + docomoUserId
                + ", environment=" + environment + "}";
    }

    /**
     * Collects the values of a snapshot; docomoRefreshToken is given with the user id, the rest
     * is set field by field.
     */
    public static final class UserDataBuilder {
        /**
         * userId and docomoRefreshToken are fixed by the constructor; isPremiumUser is
         * package-private, so only code in this package sets it.
         */
        final Long userId;
        final String docomoRefreshToken;
        Boolean isPremiumUser;
        public String uidt;
        public String firstName;
        public String lastName;
        public Long birthday;
        public String gender;
        public Float height;
        public Float weight;
        public Boolean isDefaultHeight;
        public Boolean isDefaultWeight;
        public String email;
        public String avatarUrl;
        public String docomoUserId;
        public String marketingConsent;
        public String environment;
        public Boolean isEmailConfirmed;

        public UserDataBuilder(Long userId, String docomoRefreshToken) {
            this.userId = userId;
            this.docomoRefreshToken = docomoRefreshToken;
        }

        /**
         * Each call makes a new snapshot from the current values, so one builder can produce
         * several.
         */
        public UserDataSnapshot build() {
            return new UserDataSnapshot(this);
        }
    }
}
