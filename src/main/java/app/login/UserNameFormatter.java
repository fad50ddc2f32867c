/*
 * Joins the session's stored first and last name for display, and drops the separating space when
 * either part is empty.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

/**
 * Display name of the logged-in user: first and last name joined by a space, either may be missing.
 */
public final class UserNameFormatter {
    private UserNameFormatter() {
    }

    public static String format(Context context, UserSession session) {
        String firstName = session.firstName.get();
        String lastName = session.lastName.get();
        // Example: first "" and last "Lee" gives "Lee", and both empty gives "". A null last name
        // also gives "", so the result is never null on this path.
        if (TextUtils.isEmpty(firstName)) {
            return lastName == null ? "" : lastName;
        }
        if (TextUtils.isEmpty(lastName)) {
            return firstName;
        }
        return firstName + " " + lastName;
    }
}
