/*
 * Looks up every view of the login layout once, in the constructor, and exposes each as a final
 * field, with the button row wrapped in its own nested binding. setShowTitle keeps the title
 * block's visibility in step with the flag. setActivity routes each button's clicks to a
 * LoginActivity method by method reference. findViewById returns null for an id the inflated
 * layout lacks, so such a field is then null.
 */
package app.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View binding of layout activity_login: the login screen's views, its login_buttons part, the
 * showTitle switch (title block shown or gone) and the activity the buttons' clicks go to.
 */
public final class ActivityLoginBinding {

    /**
     * View binding of the included layout login_buttons.
     */
    public static final class LoginButtonsBinding {
        public final LinearLayout buttonContainer;
        public final Button facebookButton;
        public final Button googleButton;
        public final Button submitButton;
        public final Button loginButton;
        public final View loginButtonSpacer;
        public final Button signupButton;
        public final Button rememberMeButton;

        /**
         * root must be the login_buttons view and must be a LinearLayout; any other view type
         * throws ClassCastException here.
         */
        LoginButtonsBinding(View root) {
            this.buttonContainer = (LinearLayout) root;
            this.facebookButton = root.findViewById(R.id.login_button_facebook);
            this.googleButton = root.findViewById(R.id.login_button_google);
            // The submit button is the view with id login_button_docomo; setActivity sends its
            // clicks to onDocomoClicked.
            this.submitButton = root.findViewById(R.id.login_button_docomo);
            this.loginButton = root.findViewById(R.id.login_button_email);
            this.loginButtonSpacer = root.findViewById(R.id.login_button_spacer);
            this.signupButton = root.findViewById(R.id.login_button_signup);
            // The rememberMeButton field holds the login_button_later button, which setActivity
            // wires to onRemindMeLaterClicked.
            this.rememberMeButton = root.findViewById(R.id.login_button_later);
        }
    }

    public final View root;
    public final ImageView backgroundImage;
    public final BackgroundVideoView videoView;
    public final TextView headerView;
    public final ImageView iconView;
    public final LinearLayout titleContainer;
    public final TextView titleText;
    public final TextView descriptionText;
    public final LoginButtonsBinding loginButtons;
    public final View overlayView;
    public final PulseView pulseView;
    public final View contentView;
    public final View loginFormContainer;
    public final ProgressBar progressView;

    /**
     * Starts false, but the title container keeps the visibility the layout gave it until
     * setShowTitle is first called.
     */
    private boolean showTitle;

    ActivityLoginBinding(View root) {
        this.root = root;
        this.backgroundImage = root.findViewById(R.id.login_background_image);
        // findViewById is generic, so its result is cast to the field's type; a view of another
        // class in the layout throws ClassCastException on this assignment.
        this.videoView = root.findViewById(R.id.login_video);
        this.headerView = root.findViewById(R.id.login_header);
        this.iconView = root.findViewById(R.id.login_icon);
        this.titleContainer = root.findViewById(R.id.login_title_container);
        this.titleText = root.findViewById(R.id.login_title);
        this.descriptionText = root.findViewById(R.id.login_description);
        // If the layout has no login_buttons view, the nested constructor calls findViewById on
        // null and throws NullPointerException.
        this.loginButtons = new LoginButtonsBinding(root.findViewById(R.id.login_buttons));
        this.overlayView = root.findViewById(R.id.login_overlay);
        this.pulseView = root.findViewById(R.id.login_pulse);
        this.contentView = root.findViewById(R.id.login_content);
        this.loginFormContainer = root.findViewById(R.id.login_form_container);
        this.progressView = root.findViewById(R.id.login_progress);
    }

    public boolean getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // Uses GONE rather than INVISIBLE, so the hidden title block also gives up its space.
        titleContainer.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the buttons' clicks to the activity's click methods.
     */
    public void setActivity(final LoginActivity activity) {
        // Each method reference captures the activity, and the buttons hold it through these
        // listeners; every target method accepts the clicked View.
        loginButtons.facebookButton.setOnClickListener(activity::onFacebookClicked);
        loginButtons.googleButton.setOnClickListener(activity::onGoogleClicked);
        loginButtons.submitButton.setOnClickListener(activity::onDocomoClicked);
        loginButtons.loginButton.setOnClickListener(activity::onLoginClicked);
        loginButtons.signupButton.setOnClickListener(activity::onSignupClicked);
        loginButtons.rememberMeButton.setOnClickListener(activity::onRemindMeLaterClicked);
    }
}
