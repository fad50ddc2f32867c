/*
 * Inflates a shared base layout with a toolbar and a content container in onCreate. Subclasses
 * inflate their screen into the container and pass it to initContentView, which records it and
 * installs the toolbar as the action bar.
 */
package app.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base activity of the app's screens; keeps the main content view that toolbar layout code positions.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected View mainLayout;
    /**
     * Content area of the base layout, below its toolbar; screens inflate their content into it.
     */
    protected ViewGroup container;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens with a layout of their own replace this one through setContentView.
        setContentView(R.layout.activity_base);
        // Both views are looked up right after the base layout is inflated, before any subclass
        // code after super.onCreate runs.
        this.toolbar = findViewById(R.id.activity_base_toolbar);
        this.container = findViewById(R.id.activity_base_container);
    }

    /**
     * Takes the content inflated into the container as the main content; the base toolbar becomes
     * the action bar (the screen's theme must have none of its own).
     */
    protected void initContentView(View content) {
        this.mainLayout = content;
        // The toolbar is found only in onCreate, so calling this before super.onCreate would pass
        // null.
        setSupportActionBar(this.toolbar);
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }
}
