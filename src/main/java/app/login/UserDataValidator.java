/*
 * Stateless checks where null fails both. Gender is case-sensitive, so "m" is invalid, and a
 * birthday of 0 counts as unset.
 */
package app.login;

/**
 * Checks of the profile data a registration needs: a birthday (set, not 0) and a gender ("M" or
 * "F").
 */
public final class UserDataValidator {
    private UserDataValidator() {
    }

    public static boolean isBirthdayValid(Long birthday) {
        return birthday != null && birthday.longValue() != 0;
    }

    public static boolean isGenderValid(String gender) {
        return "M".equals(gender) || "F".equals(gender);
    }
}
