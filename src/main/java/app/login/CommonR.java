/*
 * Re-exports a few string resource ids of the generated R under CommonR.string.
 */
package app.login;

/**
 * Resource ids of the common module, pointing at the generated R.
 */
public final class CommonR {

    private CommonR() {
    }

    /**
     * The lowercase nested class mirrors R's own shape, so call sites read CommonR.string.ok just
     * like R.string.ok.
     */
    public static final class string {
        public static final int error_share_social_networks_general = R.string.error_share_social_networks_general;
        public static final int facebook = R.string.facebook;
        public static final int login_not_successful = R.string.login_not_successful;
        public static final int ok = R.string.ok;

        private string() {
        }
    }
}
