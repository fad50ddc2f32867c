/*
 * Checks how the main screen leads to the other screens: drawer sections, the toolbar's settings
 * action and the statistics view chooser. Before each test FreshProcess.reset runs and
 * HomeScreenTest.startAsNewUser returns the main screen the tests work on. openSection clicks a
 * drawer row found by its icon resource id and returns the fragment then in the drawer's content
 * container. toolbarMenu idles the looper first, so menu changes made by the shown section are in
 * place before items are looked up.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.SettingsActivity;
import com.dradatro.android.situp.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's ways to the other screens: the drawer's records-and-badges and Go Pro
 * sections, the toolbar's settings entry and its statistics view chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    private MainActivity main;

    @Before
    public void freshAppStart() throws Exception {
        FreshProcess.reset();
        this.main = HomeScreenTest.startAsNewUser();
    }

    /** Taps the drawer row with the section's icon id; returns the fragment then shown. */
    private Fragment openSection(int iconResId) {
        ListView drawer = this.main.findViewById(R.id.activity_material_drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Rows are matched by icon and not by position; if no row has the icon, nothing is
            // clicked and the fragment returned is whichever one was already shown.
            if (((DrawerItem) drawer.getAdapter().getItem(i)).getIconResId() == iconResId) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        // The fragment transaction started by the click runs on the looper; idling first lets
        // findFragmentById return the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return this.main.getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment);
    }

    private Menu toolbarMenu() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) this.main.findViewById(R.id.activity_material_drawer_toolbar)).getMenu();
    }

    /**
     * Reads the action bar title that the shown section set.
     */
    private String title() {
        return this.main.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void recordsAndBadgesSectionIsInTheDrawer() {
        assertTrue(openSection(R.drawable.ic_drawer_gamification) instanceof GamificationFragment);
        assertEquals(this.main.getString(PushUpHelper.getGamificationTitleStringId()), title());
    }

    @Test
    public void goProSectionIsInTheDrawerOfAUserWithoutPro() {
        assertTrue(openSection(R.drawable.ic_drawer_go_pro) instanceof GoProFragment);
        assertEquals("Go Pro", title());
    }

    @Test
    public void settingsEntryOfTheToolbarOpensTheSettingsScreen() {
        // performIdentifierAction returns true only when an item with that id exists and its
        // action was handled.
        assertTrue(toolbarMenu().performIdentifierAction(R.id.menu_main_settings, 0));
        assertEquals(SettingsActivity.class.getName(), shadowOf(this.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewChooserComesWithTheStatisticsAndSetsTheirView() {
        // The year entry is hidden on the home section and appears only while the statistics are
        // shown.
        assertFalse(toolbarMenu().findItem(R.id.menu_main_year).isVisible());
        Fragment statistics = openSection(R.drawable.ic_drawer_statistics);
        assertTrue(toolbarMenu().findItem(R.id.menu_main_year).isVisible());

        // Choosing the year view updates both the statistics filter label and the shared
        // WorkoutState mainState.
        assertTrue(toolbarMenu().performIdentifierAction(R.id.menu_main_year, 0));
        assertEquals("YEAR", ((TextView) statistics.getView().findViewById(R.id.stats_txt_filter)).getText().toString());
        assertEquals(MainActivity.DisplayMode.YEAR, WorkoutState.getInstance().mainState);

        // Going back to home hides the year entry again.
        openSection(R.drawable.ic_drawer_home);
        assertFalse(toolbarMenu().findItem(R.id.menu_main_year).isVisible());
    }
}
