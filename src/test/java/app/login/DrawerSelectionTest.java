/*
 * Checks how the main screen chooses the fragment in its drawer container. The choice can come
 * from a tapped list item, from a drawer icon's id passed as "current_item" in a new intent, or
 * from saved state after recreation. An id that matches no item falls back to the home section.
 * Every test starts as a new user, and each change is followed by idling the main looper so that
 * fragment transactions posted there have run.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.situp.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Which drawer section the main screen shows: a tap, the intent's "current_item" and saved state.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerSelectionTest {

    @Before
    public void freshAppStart() throws Exception {
        // Each test starts from the same new-user state.
        HomeScreenTest.startAsNewUser();
    }

    private static Fragment shown(MainActivity main) {
        // The section shown is whatever fragment sits in the drawer's content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_material_drawer_fragment);
    }

    @Test
    public void tappedSectionIsShownAndKeptThroughRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView sections = controller.get().findViewById(R.id.activity_material_drawer_list);
        // Position 1 is the statistics section in this drawer's order.
        sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof StatisticsFragment);
        assertEquals(1, sections.getCheckedItemPosition());

        // recreate saves and restores instance state. The intent names no section, so the
        // statistics section can only come back from that saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof StatisticsFragment);
        // The action bar title is restored along with the fragment.
        assertEquals(controller.get().getString(R.string.drawer_statistics), controller.get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void currentItemOfANewIntentIsShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // "current_item" holds a drawer icon's resource id, the value the drawer items report, not
        // a list position.
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("current_item", R.drawable.ic_drawer_statistics));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof StatisticsFragment);
    }

    @Test
    public void unknownItemFallsBackToTheFirstSection() {
        // An id that no drawer item reports.
        Intent intent = new Intent().putExtra("current_item", 12345);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals(main.getString(R.string.drawer_home), main.getSupportActionBar().getTitle().toString());
    }
}
