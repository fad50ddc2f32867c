/*
 * Computes whole years of age with the device's default time zone and calendar.
 */
package app.login;

import java.util.Calendar;

/**
 * Age in full years from a birth date.
 */
public final class AgeCalculator {
    private AgeCalculator() {
    }

    /**
     * Full years between the birth date (ms since the epoch) and today.
     */
    public static int getAge(long birthdateMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdateMillis);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // Subtracts a year while this year's birthday is still ahead. Example: same month, today
        // is day 19 and the birth day is 20, so a year difference of 24 becomes 23. A birth date
        // in the future gives a negative age.
        if (todayMonth < birthMonth || (todayMonth == birthMonth
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
