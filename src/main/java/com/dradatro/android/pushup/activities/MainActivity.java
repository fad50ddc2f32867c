/*
 * Runs the home screen. onCreate lays out the drawer activity, fills the shared drawer item list
 * when it is empty, sets up the drawer, stores itself in current and may fire the interstitial
 * rule. The static refresh reaches whichever instance current holds and rebuilds its content
 * fragment on the UI thread. onDestroy clears current only while it still points at this instance.
 * The toolbar shows the statistics display modes only while a StatisticsFragment fills the content
 * container. The start button chooses between the day's training and the stage chooser from the
 * flags in TrainingPreferences.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.login.MainScreenInterstitialRule;
import app.login.DrawerItem;
import app.login.DrawerSection;
import app.login.GamificationFragment;
import app.login.GoProFragment;
import app.login.MainFragment;
import app.login.MaterialDrawerActivity;
import app.login.PushUpHelper;
import app.login.RuleEngine;
import app.login.ServiceRegistry;
import app.login.StageChooseActivity;
import app.login.StatisticsFragment;
import app.login.TrainingPreferences;

import com.dradatro.android.common.ProjectConfiguration;

import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;

import org.greenrobot.eventbus.Subscribe;

import com.dradatro.android.situp.lite.R;

import java.util.ArrayList;

/**
 * Main screen of the push-up app: the drawer activity whose content area hosts the home screen.
 */
public class MainActivity extends MaterialDrawerActivity {
    /**
     * The main screen currently created, for refresh(); null while there is none.
     */
    private static MainActivity current;

    /**
     * Passed to PushUpHelper.startTrainingActivity: RECORD for a record attempt, TRAINING for the
     * plan's day.
     */
    public enum TrainingType {
        RECORD,
        TRAINING
    }

    /**
     * State the main screen's statistics are shown in; WorkoutState keeps the last one.
     */
    public interface MainState {
    }

    /**
     * Period the statistics cover; onOptionsItemSelected maps each toolbar item to one of these
     * values.
     */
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
        // The sections are added before setupDrawer runs, so they are already in the shared list
        // while the drawer is set up.
        addDrawerSections();
        setupDrawer(savedInstanceState);
        // Set only after the drawer is set up, so refresh never reaches a half-built screen; a
        // second instance replaces the first here.
        current = this;
        // No interstitial right after a training.
        if (!getIntent().getBooleanExtra("preventInterstitialAd", false)) {
            // The extra defaults to false, so an intent without it, such as a normal launch, lets
            // the rule fire.
            RuleEngine.getInstance(this).fire(new MainScreenInterstitialRule(this));
        }
    }

    /**
     * The drawer's sections, added once per process: the training plan (home screen), the
     * statistics, the records and badges, and Go Pro for users without pro.
     */
    private static void addDrawerSections() {
        ArrayList<DrawerItem> drawerItems = ProjectConfiguration.getInstance().getDrawerItems();
        // The list is held by ProjectConfiguration, not by the activity, so it outlives a
        // recreated screen; the empty check keeps a new instance from adding the sections a second
        // time.
        if (drawerItems.isEmpty()) {
            drawerItems.add(new DrawerSection(R.drawable.ic_drawer_home, R.string.drawer_home, MainFragment.class));
            drawerItems.add(new DrawerSection(R.drawable.ic_drawer_statistics, R.string.drawer_statistics, StatisticsFragment.class));
            drawerItems.add(new DrawerSection(R.drawable.ic_drawer_gamification, PushUpHelper.getGamificationTitleStringId(), GamificationFragment.class));
            // Go Pro is added last, so the first three sections keep their positions with or
            // without it.
            if (!ProjectConfiguration.getInstance().isPro()) {
                drawerItems.add(new DrawerSection(R.drawable.ic_drawer_go_pro, R.string.settings_go_pro, GoProFragment.class));
            }
        }
    }

    /**
     * The home screen's start button: the day's training; once the stage (or the whole plan) is
     * done, the stage chooser, to go on with the next stage or another one.
     */
    public void onStartTrainingClick(View view) {
        // The preferences are created lazily, and the instance stored in ServiceRegistry is reused
        // by every later click.
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        TrainingPreferences trainingPreferences = ServiceRegistry.trainingPreferences;
        // Either flag is enough to open the chooser: stageUpgraded true with trainingPlanCompleted
        // false still opens StageChooseActivity instead of a training.
        if (trainingPreferences.stageUpgraded.get() || trainingPreferences.trainingPlanCompleted.get()) {
            startActivity(new Intent(this, StageChooseActivity.class));
        } else {
            PushUpHelper.startTrainingActivity(this, TrainingType.TRAINING);
        }
    }

    /**
     * The home screen's record button: a record attempt.
     */
    public void onTryRecordClick(View view) {
        PushUpHelper.startTrainingActivity(this, TrainingType.RECORD);
    }

    /**
     * "Exit" in the settings closes the main screen too (MaterialDrawerActivity registers this
     * screen with the EventBus).
     */
    @Subscribe
    public void onExitApplication(ExitApplicationEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a newer instance has already stored itself, it is left in place; only this instance's
        // own reference is cleared.
        if (current == this) {
            current = null;
        }
    }

    /**
     * Redraws the home content of the main screen, if one is created; callable from any thread.
     */
    public static void refresh() {
        // Read once into a local, so an onDestroy that clears current meanwhile cannot make the
        // runnable see null.
        final MainActivity activity = current;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may start finishing between posting and running, and its fragments
                // are then left alone.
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

    /**
     * The toolbar menu: settings, and while the statistics are shown the chooser of their view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // True only while the content container holds a StatisticsFragment; onAttachFragment
        // invalidates the menu, so this runs again when the section changes.
        menu.setGroupVisible(R.id.menu_main_display_modes, getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment) instanceof StatisticsFragment);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A section's fragment came in: the chooser shows or hides with the statistics.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment);
        // Stays null for settings and for any item not listed, and those unlisted items go to the
        // superclass.
        DisplayMode mode = null;
        switch (item.getItemId()) {
            case R.id.menu_main_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_main_level:
                mode = DisplayMode.LEVEL;
                break;
            case R.id.menu_main_month:
                mode = DisplayMode.MONTH;
                break;
            case R.id.menu_main_year:
                mode = DisplayMode.YEAR;
                break;
            case R.id.menu_main_overall:
                mode = DisplayMode.OVERALL;
                break;
        }
        // A mode item chosen while another section is shown is not consumed here and also goes to
        // the superclass.
        if (mode != null && shown instanceof StatisticsFragment) {
            ((StatisticsFragment) shown).setDisplayMode(mode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty overrides: sliding and state changes of the drawer need no handling on this screen.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
