package app.login;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base activity of the app's screens; keeps the main content view that toolbar layout code positions.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected View mainLayout;
}
