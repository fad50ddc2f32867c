package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.login.MaterialDrawerActivity;

import com.dradatro.android.situp.lite.R;

/**
 * Main screen of the push-up app: the drawer activity whose content area hosts the home screen.
 */
public class MainActivity extends MaterialDrawerActivity {
    /**
     * The main screen currently created, for refresh(); null while there is none.
     */
    private static MainActivity current;

    public enum TrainingType {
        RECORD,
        TRAINING
    }

    /**
     * State the main screen's statistics are shown in; WorkoutState keeps the last one.
     */
    public interface MainState {
    }

    public enum DisplayMode implements MainState {
        MONTH,
        LEVEL,
        YEAR,
        OVERALL
    }

    /**
     * Filter of the history screen.
     */
    public enum HistoryFilter {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_drawer);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_material_drawer_toolbar));
        // The home content goes into this container, below the toolbar.
        this.mainLayout = findViewById(R.id.activity_material_drawer_fragment);
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    /**
     * Redraws the home content of the main screen, if one is created; callable from any thread.
     */
    public static void refresh() {
        final MainActivity activity = current;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment home = fragmentManager.findFragmentById(R.id.activity_material_drawer_fragment);
                if (home != null) {
                    // Detaching and attaching again rebuilds the fragment's view from current data.
                    fragmentManager.beginTransaction().detach(home).attach(home).commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
