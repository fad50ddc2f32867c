/*
 * Click handler for the debug account screen that dumps every stored account of the app's
 * authenticator type into the fragment's info view. For each account it reads a fixed set of
 * user-data keys from the fragment's AccountManager and writes them as labeled blocks separated by
 * blank lines, closing each account with an end marker. The whole text replaces what the info view
 * showed before, so each click shows a fresh snapshot.
 */
package app.login;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

final class DebugAccountFragment$1 implements View.OnClickListener {
    /**
     * Enclosing fragment, whose accountManager, infoView and string resources the click uses.
     */
    final DebugAccountFragment outer;

    DebugAccountFragment$1(final DebugAccountFragment a)
    {
        super();
        this.outer = a;
    }

    @Override
    public final void onClick(final View view) {
        final Account[] accountsByType = this.outer.accountManager.getAccountsByType(this.outer.getString(R.string.dradatro_authenticator_account_type));
        final StringBuilder sb = new StringBuilder();
        final int length = accountsByType.length;
        // With no accounts of this type the view shows only No accounts instead of empty text.
        if (length == 0) {
            sb.append("No accounts");
        }
        else {
            final int length2 = accountsByType.length;
            for (int i = 0; i < length2; ++i) {
                final Account account = accountsByType[i];
                // Each key is read separately; a key that was never stored comes back null, and
                // StringBuilder appends it as the text null.
                final String userData = this.outer.accountManager.getUserData(account, "environment");
                final String userData2 = this.outer.accountManager.getUserData(account, "user_id");
                final String userData3 = this.outer.accountManager.getUserData(account, "login_type");
                final String userData4 = this.outer.accountManager.getUserData(account, "uidt");
                final String userData5 = this.outer.accountManager.getUserData(account, "first_name");
                final String userData6 = this.outer.accountManager.getUserData(account, "last_name");
                final String userData7 = this.outer.accountManager.getUserData(account, "birthday");
                final String userData8 = this.outer.accountManager.getUserData(account, "gender");
                final String userData9 = this.outer.accountManager.getUserData(account, "height");
                final String userData10 = this.outer.accountManager.getUserData(account, "weight");
                final String userData11 = this.outer.accountManager.getUserData(account, "email");
                final String userData12 = this.outer.accountManager.getUserData(account, "avatar_url");
                final String userData13 = this.outer.accountManager.getUserData(account, "is_premium_user");
                final String userData14 = this.outer.accountManager.getUserData(account, "docomo_id");
                final String userData15 = this.outer.accountManager.getUserData(account, "docomo_refresh_token");
                // Output order differs from the read order: login type and the last two keys are
                // written near the end.
                sb.append("Account name:\n").append(account.name).append("\n\n");
                sb.append("Account type:\n").append(account.type).append("\n\n");
                sb.append("Environment:\n").append(userData).append("\n\n");
                sb.append("User ID:\n").append(userData2).append("\n\n");
                sb.append("Uidt:\n").append(userData4).append("\n\n");
                sb.append("First name:\n").append(userData5).append("\n\n");
                sb.append("Last name:\n").append(userData6).append("\n\n");
                // A non-empty birthday is taken as milliseconds since the epoch and shown through
                // Date's default text; null or empty shows Not saved!.
                if (!TextUtils.isEmpty((CharSequence)userData7)) {
                    sb.append("Birthday:\n").append(new Date(Long.valueOf(userData7))).append("\n\n");
                }
                else {
                    sb.append("Birthday:\n").append("Not saved!").append("\n\n");
                }
                sb.append("Gender:\n").append(userData8).append("\n\n");
                sb.append("Height:\n").append(userData9).append("\n\n");
                sb.append("Weight:\n").append(userData10).append("\n\n");
                sb.append("Email:\n").append(userData11).append("\n\n");
                sb.append("Avatar url:\n").append(userData12).append("\n\n");
                sb.append("Is premium:\n").append(userData13).append("\n\n");
                sb.append("Login type:\n").append(userData3).append("\n\n");
                sb.append("docomo ID:\n").append(userData14).append("\n\n");
                sb.append("docomo refresh token:\n").append(userData15).append("\n\n");
                // Separator between accounts so several blocks stay readable in one view.
                sb.append("\n\n").append("-- end --- of --- account --").append("\n\n\n");
            }
        }
        // Set once after the loop, so the view updates a single time per click.
        this.outer.infoView.setText((CharSequence)sb.toString());
    }
}
