/*
 * Re-exports the login screen's resource ids as int constants in nested classes grouped by kind:
 * strings, layout, dimension and colours. Each constant copies the R field of the same name, so a
 * renamed resource must be renamed here too.
 */
package app.login;

/**
 * Login-module resource ids grouped by kind, pointing at the generated R.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * The error texts come in title and message pairs: one for a missing connection, one for a
     * failed email login and one for a generic server error.
     */
    public static final class StringIds {
        public static final int login_error_no_connection_title = R.string.login_error_no_connection_title;
        public static final int login_error_no_connection_message = R.string.login_error_no_connection_message;
        public static final int email_login_error_login_failed_title = R.string.email_login_error_login_failed_title;
        public static final int email_login_error_login_failed_message = R.string.email_login_error_login_failed_message;
        public static final int login_error_dradatro_server_generic_title = R.string.login_error_dradatro_server_generic_title;
        public static final int login_error_dradatro_server_generic_message = R.string.login_error_dradatro_server_generic_message;
        public static final int forgot_password_confirmation_message = R.string.forgot_password_confirmation_message;
        public static final int simple_dialog_button_ok = R.string.simple_dialog_button_ok;
        public static final int login_provider_dradatro = R.string.login_provider_dradatro;
    }

    public static final class Layouts {
        public static final int activity_login = R.layout.activity_login;
    }

    /**
     * Holds a dimension resource id, not a pixel value. Resolve it through Resources before using
     * it as a translation.
     */
    public static final class Dimens {
        public static final int login_form_translation_y = R.dimen.login_form_translation_y;
    }

    public static final class Colors {
        public static final int black_80_percent = R.color.black_80_percent;
        public static final int transparent = R.color.transparent;
    }
}
